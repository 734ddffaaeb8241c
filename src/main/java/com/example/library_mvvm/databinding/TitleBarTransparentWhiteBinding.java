/*
 * Abstract base for the transparent white title bar. It keeps the layout's one view, a TitleBar,
 * as a final field and passes the component, root and local-field count up to ViewDataBinding; the
 * Impl subclass supplies the view.
 */
package com.example.library_mvvm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

/**
 * Binding for R.layout.title_bar_transparent_white, whose root is the title bar itself.
 */
public abstract class TitleBarTransparentWhiteBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  protected TitleBarTransparentWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }
}
