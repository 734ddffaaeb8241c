/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the builder that sets up
 * a popup view before it is shown.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private PopupAnimation popupAnimation;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private int popupWidth;
        private Integer shadowBgColor;
        /** Kept for the popup's behaviour; the stand-in has no keyboard, dragging or reuse to tune. */
        private boolean isDestroyOnDismiss, autoOpenSoftInput, enableDrag, moveUpToKeyboard;

        public Builder(Context context) {
        }

        /** Kept for the popup's appearance; the stand-in shows popups without animation. */
        public Builder popupAnimation(PopupAnimation animation) {
            popupAnimation = animation;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder autoOpenSoftInput(boolean open) {
            autoOpenSoftInput = open;
            return this;
        }

        public Builder enableDrag(boolean enable) {
            enableDrag = enable;
            return this;
        }

        public Builder moveUpToKeyboard(boolean move) {
            moveUpToKeyboard = move;
            return this;
        }

        /** The popup content's width in px. */
        public Builder popupWidth(int width) {
            popupWidth = width;
            return this;
        }

        public Builder shadowBgColor(int color) {
            shadowBgColor = color;
            return this;
        }

        /**
         * Passes on only the back, outside-tap, width and shadow settings, unlike the library,
         * which hands the view every builder setting.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            popupView.popupWidth = popupWidth;
            if (shadowBgColor != null) {
                popupView.shadowBgColor = shadowBgColor;
            }
            return popupView;
        }
    }
}
