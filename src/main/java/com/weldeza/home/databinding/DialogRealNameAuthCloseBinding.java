/*
 * Declares the three views that dialog_real_name_auth_close exposes;
 * DialogRealNameAuthCloseBindingImpl finds them and passes them in, and each is stored once.
 */
package com.weldeza.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.dialog_real_name_auth_close: close, continue and the underlined quit.
 */
public abstract class DialogRealNameAuthCloseBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView tvQuit;

  protected DialogRealNameAuthCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnClose,
      TextView btnContinue,
      TextView tvQuit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnContinue = btnContinue;
    this.tvQuit = tvQuit;
  }
}
