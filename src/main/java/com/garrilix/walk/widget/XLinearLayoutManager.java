/*
 * Catches IndexOutOfBoundsException thrown while RecyclerView lays out children and logs it, so
 * that layout pass ends without the exception reaching the app. Other exception types still
 * propagate.
 */
package com.garrilix.walk.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager that survives the list changing during a layout pass. */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            unnamed.LogUtil.e("XLinearLayoutManager", String.valueOf(e));
        }
    }
}
