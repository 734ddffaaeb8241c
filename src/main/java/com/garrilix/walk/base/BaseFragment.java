/*
 * Tracks whether a fragment is really on screen by combining its resumed state with hidden state
 * from show and hide transactions, and turns each change into an onVisible or onInvisible call. It
 * also offers checks for whether the page may still use its activity or commit transactions.
 */
package com.garrilix.walk.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public String pageName = "";
    /** True while the page is resumed and not hidden. */
    public boolean isVisible;

    @Override
    public void onResume() {
        super.onResume();
        // A page hidden while resumed does not count as visible.
        setPageVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setPageVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setPageVisible(!hidden && isResumed());
    }

    private void setPageVisible(boolean visible) {
        // Only real changes call the hooks, so onResume after onHiddenChanged does not call
        // onVisible twice.
        if (isVisible == visible) {
            return;
        }
        isVisible = visible;
        if (visible) {
            initImmersionBar();
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /** Sets up the status and navigation bars; runs each time the page is shown. */
    public void initImmersionBar() {
    }

    public boolean isPageInvalid() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached();
    }

    public boolean isAlive() {
        return !isPageInvalid();
    }

    public boolean isStateLost() {
        // Once state is saved, a plain commit would throw, so callers can check this first.
        return isPageInvalid() || isStateSaved();
    }
}
