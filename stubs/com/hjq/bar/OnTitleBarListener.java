/*
 * Stand-in for the TitleBar library (com.hjq.bar), which no registry here serves.
 */
package com.hjq.bar;

/**
 * Declares only the left click, unlike the library's listener, which also has title and right
 * clicks.
 */
public interface OnTitleBarListener {
    void onLeftClick(TitleBar titleBar);
}
