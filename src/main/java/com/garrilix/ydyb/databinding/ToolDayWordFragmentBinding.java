/*
 * Declares the typed view references and static factories for the tool_day_word_fragment layout:
 * the included white title bar binding, the day-word image, three text views and the bound
 * ToolDayWordViewModel. The factories without a component argument pass DataBindingUtil's default
 * component to the deprecated overloads, which call inflateInternal or bind with
 * R.layout.tool_day_word_fragment. Storing the view model and the handler is left to the abstract
 * setters.
 */
package com.garrilix.ydyb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.ydyb.R;
import com.garrilix.ydyb.viewmodel.ToolDayWordViewModel;

public abstract class ToolDayWordFragmentBinding extends ViewDataBinding {

    @NonNull
    public final com.example.library_mvvm.databinding.TitleBarWhiteBinding titleBar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivDayWord;

    @NonNull
    public final TextView textViewOne;

    @NonNull
    public final TextView textViewTwo;

    @NonNull
    public final TextView textViewThree;

    /**
     * Written by the subclass's setViewModel and read when its bindings run.
     */
    @Bindable
    protected ToolDayWordViewModel mViewModel;

    /**
     * Eight views come in but only five are kept; appCompatImageView10, textView6 and textView7
     * have no field on this type.
     */
    protected ToolDayWordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.appcompat.widget.AppCompatImageView appCompatImageView10, com.example.library_mvvm.databinding.TitleBarWhiteBinding titleBar, androidx.appcompat.widget.AppCompatImageView ivDayWord, TextView textViewOne,
            TextView textViewTwo, TextView textViewThree, TextView textView6, TextView textView7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.ivDayWord = ivDayWord;
        this.textViewOne = textViewOne;
        this.textViewTwo = textViewTwo;
        this.textViewThree = textViewThree;
    }

    public abstract void setEventHandler(@Nullable com.garrilix.ydyb.fragment.ToolDayWordFragment.ProxyClick eventHandler);

    public abstract void setViewModel(@Nullable ToolDayWordViewModel viewModel);

    @NonNull
    public static ToolDayWordFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload, keeping the parent and the attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolDayWordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is not a ViewGroup, so this resolves to the (LayoutInflater,
        // Object) overload and inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ToolDayWordFragmentBinding bind(@NonNull View view) {
        // Resolves to the deprecated bind(View, Object) below, which in turn calls
        // ViewDataBinding's three-argument bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolDayWordFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ToolDayWordFragmentBinding>inflateInternal(inflater, R.layout.tool_day_word_fragment, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ToolDayWordFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ToolDayWordFragmentBinding>inflateInternal(inflater, R.layout.tool_day_word_fragment, null, false, bindingComponent);
    }

    @Deprecated
    public static ToolDayWordFragmentBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast relies on the view having been inflated from tool_day_word_fragment.
        return (ToolDayWordFragmentBinding)bind(bindingComponent, view, R.layout.tool_day_word_fragment);
    }
}
