/*
 * Declares the binding for the tool_fragment_music_play layout, with static inflate and bind
 * factories and two bindable slots for a view model and a click proxy. The constructor takes the
 * views under their layout names and stores some of them in fields with different names. For
 * example, shareDetailBtn becomes btnControl and remainTime becomes tvTime. The title bar is an
 * included layout binding from library_mvvm rather than a plain view. Subclasses implement the two
 * setters.
 */
package com.garrilix.ydyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.library_mvvm.databinding.TitleBarTransparentWhiteBinding;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolMusicPlayFragment;
import com.garrilix.ydyb.viewmodel.ToolMusicPlayViewModel;
import com.garrilix.ydyb.widget.IndicatorProgressView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ToolFragmentMusicPlayBinding extends ViewDataBinding {

  @NonNull public final Button btnControl;

  @NonNull public final ImageView ivBack;

  @NonNull public final ImageView ivCover;

  @NonNull public final ImageView ivPlay;

  @NonNull public final IndicatorProgressView indicatorProgressView;

  @NonNull public final FrameLayout frameLayout;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final TextView tvSong;

  @NonNull public final TextView tvTime;

  @NonNull public final TextView tvTitle;

  /**
   * This holds the binding of the included transparent title bar, so its own views are reached
   * through it.
   */
  @NonNull public final TitleBarTransparentWhiteBinding titleBar;

  /**
   * Written by a subclass's setViewModel and read back through getViewModel.
   */
  @Bindable protected ToolMusicPlayViewModel mViewModel;

  /**
   * Written by a subclass's setProxyClick.
   */
  @Bindable protected ToolMusicPlayFragment.ProxyClick mProxyClick;

  protected ToolFragmentMusicPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, FrameLayout frameLayout,
      ImageView guideIv, TitleBarTransparentWhiteBinding titleBar,
      MagicIndicator magicIndicator, TextView musicTitle, ImageView musicGobackIv,
      IndicatorProgressView seekProgress, ImageView musicIconTv, ImageView playImageView,
      TextView remainTime, Button shareDetailBtn, TextView songName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.frameLayout = frameLayout;
    this.titleBar = titleBar;
    // From here on, each view parameter is stored under a field name that differs from the
    // parameter name. For example, musicTitle becomes tvTitle, musicGobackIv becomes ivBack,
    // seekProgress becomes indicatorProgressView and musicIconTv becomes ivCover.
    this.tvTitle = musicTitle;
    this.ivBack = musicGobackIv;
    this.indicatorProgressView = seekProgress;
    this.ivCover = musicIconTv;
    this.ivPlay = playImageView;
    this.tvTime = remainTime;
    this.btnControl = shareDetailBtn;
    this.tvSong = songName;
  }

  @Deprecated
  @NonNull
  public static ToolFragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates tool_fragment_music_play under the given parent. attachToRoot decides whether the
    // inflated tree is added to that parent.
    return ViewDataBinding.<ToolFragmentMusicPlayBinding>inflateInternal(inflater, R.layout.tool_fragment_music_play, root, attachToRoot, component);
  }

  @NonNull
  public static ToolFragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ToolFragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // somewhere itself.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static ToolFragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolFragmentMusicPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that has already been inflated from tool_fragment_music_play, then casts the
    // result to this type.
    return (ToolFragmentMusicPlayBinding)bind(component, view, R.layout.tool_fragment_music_play);
  }

  public static ToolFragmentMusicPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(@Nullable ToolMusicPlayViewModel viewModel);

  public abstract void setProxyClick(@Nullable ToolMusicPlayFragment.ProxyClick proxyClick);

  @Nullable
  public ToolMusicPlayViewModel getViewModel() {
    // Returns null until a view model has been set.
    return mViewModel;
  }
}
