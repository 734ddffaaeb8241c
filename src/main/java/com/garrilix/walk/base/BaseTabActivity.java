/*
 * Builds a bottom bar from the subclass's tab list and switches pages by hiding and showing
 * fragments in one container. Each page is created the first time it is selected and kept
 * afterwards, so its state survives switching. Action tabs only run their action and leave the
 * current page and selection as they were. The first tab is selected at creation. If it is an
 * action tab, it runs and no page is shown.
 */
package com.garrilix.walk.base;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.walk.R;

import java.util.List;
import java.util.function.Supplier;

/** A plain bottom bar of text tabs over one page container. */
public abstract class BaseTabActivity extends BaseFragmentActivity {

    /** A tab: a page shown above the bar, or an action such as opening another screen. */
    protected static final class Tab {
        final String title;
        final Supplier<Fragment> page;
        /**
         * Exactly one of page and action is non-null, because only the two factories build tabs.
         */
        final Runnable action;

        private Tab(String title, Supplier<Fragment> page, Runnable action) {
            this.title = title;
            this.page = page;
            this.action = action;
        }

        public static Tab page(String title, Supplier<Fragment> page) {
            return new Tab(title, page, null);
        }

        public static Tab action(String title, Runnable action) {
            return new Tab(title, null, action);
        }
    }

    private List<Tab> tabs;
    /**
     * Indexed like tabs; a slot stays null until its tab is first shown.
     */
    private Fragment[] pages;
    private LinearLayout tabBar;
    /**
     * -1 until a page is shown, so the first selection has nothing to hide.
     */
    private int current = -1;

    protected abstract List<Tab> createTabs();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        tabBar = findViewById(R.id.tabBar);
        tabs = createTabs();
        pages = new Fragment[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getColorStateList(R.color.tab_text));
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            // Copied to an effectively final local so the lambda can capture it.
            int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab);
        }
        selectTab(0);
    }

    public void selectTab(int index) {
        // Out-of-range indexes and reselecting the current tab do nothing.
        if (index < 0 || index >= tabs.size() || index == current) {
            return;
        }
        Tab tab = tabs.get(index);
        if (tab.action != null) {
            tab.action.run();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        if (pages[index] == null) {
            // The supplier is called once per tab, so a page keeps its state when hidden and shown
            // again.
            pages[index] = tab.page.get();
            transaction.add(R.id.content, pages[index]);
        } else {
            transaction.show(pages[index]);
        }
        transaction.commitAllowingStateLoss();
        // Selected state drives the tab_text color list. For example, choosing index 2 of 4 marks
        // only the third view.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        current = index;
    }
}
