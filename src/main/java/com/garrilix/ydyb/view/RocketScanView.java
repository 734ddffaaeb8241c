/*
 * Builds its views in code: an image that fills the frame and, centred over it, a column holding a
 * large figure, a note and a details link. The host sets a ScanListener and then drives the view.
 * startScan turns the image, setPresent updates the figure, showResult reveals the link, and
 * animate posts one note per app. The link's visibility is the shared flag that decides whether a
 * tap on the figure starts the boost: showResult sets it and animate clears it.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.ydyb.R;
import com.garrilix.ydyb.bean.TaskInfo;

import java.util.List;

/**
 * The boost scan: a turning ring around a figure (progress, then the result). Once the result
 * shows, tapping the figure starts the boost and 详情 shows the details; animate walks through the
 * apps being cleaned.
 */
public class RocketScanView extends FrameLayout {
    public interface ScanListener {
        void onStart();

        void onDetail();
    }

    private final ImageView ring;
    protected final TextView figureText;
    protected final TextView noteText;
    private final TextView detailText;
    /**
     * May be null; both click handlers check it.
     */
    private ScanListener listener;

    public RocketScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring = new ImageView(context);
        ring.setImageResource(R.drawable.ic_charging);
        addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        figureText = text(texts, 36);
        noteText = text(texts, 14);
        detailText = text(texts, 14);
        detailText.setText("详情");
        detailText.setVisibility(GONE);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        figureText.setOnClickListener(v -> {
            // Taps before showResult, or after animate hides the link, are ignored.
            if (listener != null && detailText.getVisibility() == VISIBLE) {
                listener.onStart();
            }
        });
        detailText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetail();
            }
        });
    }

    /**
     * setTextSize(int) treats sizes as sp. Each text is appended to the column, so the order of
     * these calls sets the order on screen.
     */
    private TextView text(LinearLayout parent, int size) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        parent.addView(text);
        return text;
    }

    public void setSetViewStatus(ScanListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        // Pivots at the image's centre and turns once every 1,500 ms with linear timing and
        // endless repeats, until stopScan clears it.
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setInterpolator(new LinearInterpolator());
        turn.setDuration(1500);
        turn.setRepeatCount(Animation.INFINITE);
        ring.startAnimation(turn);
        noteText.setText("扫描中");
    }

    public void stopScan() {
        ring.clearAnimation();
    }

    public void setPresent(String figure) {
        figureText.setText(figure);
    }

    /** Shows how many apps can be boosted; the figure then starts the boost. */
    public void showResult(String count) {
        figureText.setText(count);
        noteText.setText("个应用可优化");
        detailText.setVisibility(VISIBLE);
    }

    /** Shows each app in turn, perItemMillis apart, then runs done. */
    public void animate(List<TaskInfo> tasks, int perItemMillis, Runnable done) {
        detailText.setVisibility(GONE);
        // The loop runs one step past the list so that the final post, at perItemMillis × size,
        // reports completion. Example: 3 apps at 500 ms show at 0, 500 and 1,000 ms, and done runs
        // at 1,500 ms. An empty list posts done with no delay.
        for (int i = 0; i <= tasks.size(); i++) {
            // A copy of i is needed because a lambda can only capture effectively final locals.
            int index = i;
            postDelayed(() -> {
                // The list is read when each post runs, not when it is scheduled.
                if (index < tasks.size()) {
                    noteText.setText("正在优化 " + tasks.get(index).getTitle());
                } else {
                    noteText.setText("优化完成");
                    done.run();
                }
            }, (long) perItemMillis * i);
        }
    }
}
