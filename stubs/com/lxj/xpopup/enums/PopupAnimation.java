/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: how a popup appears.
 */
package com.lxj.xpopup.enums;

/**
 * Declares only one kind, unlike the library's enum, which also has translate, scroll and other
 * animations.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter
}
