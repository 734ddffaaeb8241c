/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: a popup whose layout
 * (getImplLayoutId) sits in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected View popupContentView;
    /** The layout's root: the same view as popupContentView. */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The content's width in px (the builder's popupWidth); 0 keeps the layout's own width, within getMaxWidth. */
    protected int getPopupWidth() {
        return popupWidth;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /**
     * A 0 here sets no cap, unlike the library, whose default caps the width at a share of the
     * screen width.
     */
    protected int getMaxWidth() {
        return 0;
    }

    @Override
    protected void initPopupContent() {
        popupContentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        contentView = popupContentView;
        popupContentView.setClickable(true);
        ViewGroup.LayoutParams own = popupContentView.getLayoutParams();
        int width = getPopupWidth() != 0 ? getPopupWidth() : own.width;
        if (getMaxWidth() > 0 && (width <= 0 || width > getMaxWidth())) {
            width = getMaxWidth();
        }
        int height = getPopupHeight() != 0 ? getPopupHeight() : own.height;
        addView(popupContentView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }
}
