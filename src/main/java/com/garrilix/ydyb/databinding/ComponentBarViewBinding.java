/*
 * Holds typed references to the views of the component_bar_view layout (an image view, a text view
 * and the constraint-layout root) and creates the binding through static factories. The plain bind
 * and inflate overloads pass DataBindingUtil's default component to the deprecated variants. Those
 * variants call ViewDataBinding's inflateInternal or bind with R.layout.component_bar_view, and
 * the binding returned is cast to this type.
 */
package com.garrilix.ydyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.ydyb.R;

public abstract class ComponentBarViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView barIv;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView barTv;

  /**
   * Each view field is assigned once here from a view the caller has already found;
   * _localFieldCount goes to the base class unchanged.
   */
  protected ComponentBarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView barIv, ConstraintLayout rootLayout, TextView barTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barIv = barIv;
    this.rootLayout = rootLayout;
    this.barTv = barTv;
  }

  public static ComponentBarViewBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ComponentBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithGroupAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ComponentBarViewBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ComponentBarViewBinding>inflateInternal(inflater, R.layout.component_bar_view, root, attachToRoot, component);
  }

  @Deprecated
  public static ComponentBarViewBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from component_bar_view, since bind is
    // given that layout id.
    return (ComponentBarViewBinding)bind(component, view, R.layout.component_bar_view);
  }

  @Deprecated
  @NonNull
  public static ComponentBarViewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false leaves the inflated tree without a parent.
    return ViewDataBinding.<ComponentBarViewBinding>inflateInternal(inflater, R.layout.component_bar_view, null, false, component);
  }

  @NonNull
  public static ComponentBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
