/*
 * View binding for the centered toast layout. inflate builds the view with no parent and wraps it
 * together with its text view, and getRoot returns the root for display.
 */
package com.garrilix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilix.common.R;

/**
 * View binding for R.layout.layout_toast_center.
 */
public final class LayoutToastCenterBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView;

  private LayoutToastCenterBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false, so the layout params that the root
    // declares in XML are not applied.
    View root = inflater.inflate(R.layout.layout_toast_center, null, false);
    return new LayoutToastCenterBinding(root, root.findViewById(R.id.textView));
  }
}
