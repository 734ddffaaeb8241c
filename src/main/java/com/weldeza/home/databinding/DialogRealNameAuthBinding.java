/*
 * Declares the six views that dialog_real_name_auth exposes to callers.
 * DialogRealNameAuthBindingImpl finds them and passes them up through the constructor, which
 * stores each one once in a final field.
 */
package com.weldeza.home.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.dialog_real_name_auth: the name and ID number inputs, their labels and the two buttons.
 */
public abstract class DialogRealNameAuthBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etIdCard;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvIdCardLabel;

  @NonNull
  public final TextView tvNameLabel;

  /**
   * The views arrive in the order the fields are declared, and _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected DialogRealNameAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel,
      TextView btnConfirm,
      EditText etIdCard,
      EditText etName,
      TextView tvIdCardLabel,
      TextView tvNameLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etIdCard = etIdCard;
    this.etName = etName;
    this.tvIdCardLabel = tvIdCardLabel;
    this.tvNameLabel = tvNameLabel;
  }
}
