/*
 * Declares typed view references and factories for the tool_fragment_main_battery layout: a
 * CircleStepProgressView, three image views, three text views, a frame layout, a RecyclerView and
 * a ShapeConstraintLayout, plus a ProxyClick handler exposed by getEventHandler. The factories
 * without a component pass DataBindingUtil's default component to the deprecated ones. Those
 * inflate or bind R.layout.tool_fragment_main_battery and return the result as this type. The
 * handler and ToolMainBatteryViewModel setters are abstract.
 */
package com.garrilix.ydyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolMainBatteryFragment;
import com.garrilix.ydyb.viewmodel.ToolMainBatteryViewModel;

public abstract class ToolFragmentMainBatteryBinding extends ViewDataBinding {

    @NonNull
    public final com.garrilix.ydyb.view.CircleStepProgressView progressView;

    @NonNull
    public final ImageView imageViewOne;

    @NonNull
    public final ImageView imageViewTwo;

    @NonNull
    public final TextView textViewOne;

    @NonNull
    public final TextView textViewTwo;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final com.hjq.shape.layout.ShapeConstraintLayout shapeLayout;

    @NonNull
    public final TextView textViewThree;

    @NonNull
    public final ImageView imageViewThree;

    /**
     * Starts null; getEventHandler returns whatever was last stored. No field on this type holds
     * the view model.
     */
    @Bindable
    protected ToolMainBatteryFragment.ProxyClick eventHandler;

    /**
     * Seventeen views come in and ten are kept; appCompatImageView7, appCompatImageView6,
     * frameLayout6, linearLayout27, textView29, textView31 and textView are not stored. Several
     * fields take renamed parameters: imageView8 becomes imageViewOne, imageView9 becomes
     * imageViewTwo, textView41 becomes textViewOne, textView42 becomes textViewTwo and
     * frameLayout5 becomes frameLayout. A caller must keep the argument order exactly, because the
     * two FrameLayout parameters share a type, and swapping them would store frameLayout6 in
     * frameLayout with no compile error.
     */
    protected ToolFragmentMainBatteryBinding(Object _bindingComponent, View _root,
            int _localFieldCount, androidx.appcompat.widget.AppCompatImageView appCompatImageView7,
            androidx.appcompat.widget.AppCompatImageView appCompatImageView6,
            com.garrilix.ydyb.view.CircleStepProgressView progressView, ImageView imageView8, ImageView imageView9,
            TextView textView41, TextView textView42, FrameLayout frameLayout6, LinearLayout linearLayout27,
            FrameLayout frameLayout5, RecyclerView recyclerView, com.hjq.shape.layout.ShapeConstraintLayout shapeLayout,
            TextView textView29, TextView textView31, TextView textView, TextView textViewThree,
            ImageView imageViewThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressView = progressView;
        this.imageViewOne = imageView8;
        this.imageViewTwo = imageView9;
        this.textViewOne = textView41;
        this.textViewTwo = textView42;
        this.frameLayout = frameLayout5;
        this.recyclerView = recyclerView;
        this.shapeLayout = shapeLayout;
        this.textViewThree = textViewThree;
        this.imageViewThree = imageViewThree;
    }

    public static ToolFragmentMainBatteryBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolFragmentMainBatteryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, boolean attachToParent) {
        return inflateWithGroupAndComponent(inflater, container, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Abstract here; whether it assigns eventHandler is up to the implementing binding.
     */
    public abstract void setEventHandler(@Nullable ToolMainBatteryFragment.ProxyClick eventHandler);

    @Nullable
    public ToolMainBatteryFragment.ProxyClick getEventHandler() {
        return eventHandler;
    }

    public abstract void setViewModel(@Nullable ToolMainBatteryViewModel viewModel);

    @Deprecated
    public static ToolFragmentMainBatteryBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the view having been inflated from tool_fragment_main_battery.
        return (ToolFragmentMainBatteryBinding)bind(component, view, R.layout.tool_fragment_main_battery);
    }

    @NonNull
    public static ToolFragmentMainBatteryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, through inflateWithComponent's null container and false attach
        // flag.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolFragmentMainBatteryBinding inflateWithGroupAndComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToParent, @Nullable Object component) {
        // The container and attachToParent go straight to inflateInternal along with the layout
        // id.
        return ViewDataBinding.<ToolFragmentMainBatteryBinding>inflateInternal(inflater, R.layout.tool_fragment_main_battery, container, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ToolFragmentMainBatteryBinding inflateWithComponent(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ToolFragmentMainBatteryBinding>inflateInternal(inflater, R.layout.tool_fragment_main_battery, null, false, component);
    }
}
