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

        public Builder(Context context) {
        }

        /** Kept for the popup's appearance; the stand-in shows popups without animation. */
        public Builder popupAnimation(PopupAnimation animation) {
            popupAnimation = animation;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
