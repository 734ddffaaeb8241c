/*
 * Declares the binding for the tool_fragment_music_list layout: the views it exposes, a bindable
 * proxy slot, and static factories. Each inflate overload narrows down to the four-argument one,
 * which inflates that layout resource. Each bind overload narrows down to the two-argument one,
 * which wraps an existing view and casts the result. The default component comes from
 * DataBindingUtil whenever none is given. Subclasses supply setViewModel and setProxy.
 */
package com.garrilix.ydyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolMusicListFragment;
import com.garrilix.ydyb.viewmodel.ToolMainMusicViewModel;

public abstract class ToolFragmentMusicListBinding extends ViewDataBinding {

  @NonNull public final FrameLayout flTranslucent;

  /**
   * This holds the binding of the included bar layout rather than a View, so the bar's own views
   * are reached through it.
   */
  @NonNull public final ComponentBarViewBinding componentBarView;

  @NonNull public final RecyclerView musicListRv;

  /**
   * Written by the subclass's setProxy and read back through getProxy.
   */
  @Bindable protected ToolMusicListFragment.ProxyClick mProxy;

  protected ToolFragmentMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flTranslucent, ImageView imageView10, ComponentBarViewBinding componentBarView,
      RecyclerView musicListRv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTranslucent = flTranslucent;
    this.componentBarView = componentBarView;
    this.musicListRv = musicListRv;
  }

  @Deprecated
  @NonNull
  public static ToolFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates tool_fragment_music_list under the given parent. attachToRoot decides whether the
    // inflated tree is added to that parent.
    return ViewDataBinding.<ToolFragmentMusicListBinding>inflateInternal(inflater, R.layout.tool_fragment_music_list, root, attachToRoot, component);
  }

  @NonNull
  public static ToolFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ToolFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // somewhere itself.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static ToolFragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolFragmentMusicListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that has already been inflated from tool_fragment_music_list, then casts the
    // result to this type.
    return (ToolFragmentMusicListBinding)bind(component, view, R.layout.tool_fragment_music_list);
  }

  public static ToolFragmentMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(@Nullable ToolMainMusicViewModel viewModel);

  public abstract void setProxy(@Nullable ToolMusicListFragment.ProxyClick proxy);

  @Nullable
  public ToolMusicListFragment.ProxyClick getProxy() {
    return mProxy;
  }
}
