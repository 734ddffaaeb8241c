/*
 * Shows a centred modal dialog with a transparent background that the user can close only with its
 * confirm or close view, because cancelling is turned off and the back key is consumed. A caller
 * registers a confirm listener, which runs after the dialog is dismissed when the confirm view is
 * tapped. Either button also fires dismissCallback if one is set. show first removes this fragment
 * from the manager and falls back to showAllowingStateLoss if the normal show throws; that
 * fallback sets the DialogFragment's shown flags by reflection before committing the add.
 */
package com.garrilix.ydyb.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.ydyb.R;

import java.lang.reflect.Field;

import unnamed.DismissCallback;
import unnamed.StatisticsUtil;

public class RequestFlowPermissionDialogFragment extends DialogFragment implements View.OnClickListener{

    private View.OnClickListener confirmListener;
    private TextView okButton;

    private DismissCallback dismissCallback;
    private Activity activity;
    private Dialog dialog;

    public RequestFlowPermissionDialogFragment(){

    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    /**
     * Both buttons close the dialog through here, so dismissCallback fires on confirm and on close
     * alike.
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
        if(dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }
    private void initViews(View view) {

        okButton = view.findViewById(R.id.btn_ok);
        View closeIv = view.findViewById(R.id.closeIv);

        okButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        // Logs a show event each time the view is built, using the activity captured in
        // onCreateView.
        StatisticsUtil.getInstance().onEvent(activity, "count_show_syqx");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok){
            dismissDialog();
            if(confirmListener != null) {
                // Dismissal happens first, so the listener runs after the close has begun; it
                // receives okButton, which is the clicked view.
                confirmListener.onClick(okButton);
            }
        }else if (id == R.id.closeIv) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);//禁止点击空白处取消
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_request_flow_permission, container, false);
        initViews(view);
        // Returning true consumes the back key, so together with setCancelable(false) only the two
        // buttons close the dialog; other keys get default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {     //监听返回按钮
                    return true ;
                }else {
                    return false;
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Drops this fragment from the manager before super.show adds it again; if either step
            // throws, the add is retried with state loss allowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }
    //通过反射重置 DialogFragment 的显示状态后，以允许状态丢失的方式提交
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets the private flags the way the normal show path does, so a later dismiss treats
            // this instance as shown; a missing or inaccessible field is only printed and the add
            // still goes ahead.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Lets the add go through even after the host's state has been saved, where a plain commit
        // would throw.
        ft.commitAllowingStateLoss();
    }
}
