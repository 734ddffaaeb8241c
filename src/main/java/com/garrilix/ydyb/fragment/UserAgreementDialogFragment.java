/*
 * Shows a modal agreement dialog that can't be closed by tapping outside it or by pressing back.
 * It must be opened through showWithBean so that the title and description exist before its views
 * are built. The description gets clickable spans at fixed character offsets; these open the user
 * agreement, the privacy policy or the third-party SDK page in the web-view activity. Agree and
 * refuse report to the PermissionCallback and then dismiss the dialog, and agreeing also writes a
 * preference flag and logs an event. show falls back to a reflective add that tolerates state loss
 * when the normal show throws.
 */
package com.garrilix.ydyb.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.garrilix.common.app.App;
import com.garrilix.common.bean.AgreementBean;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.FullWebViewActivity;

import java.lang.reflect.Field;

import unnamed.PermissionCallback;
import unnamed.PreferenceUtil;
import unnamed.StatisticsUtil;

/**
 * 用户协议弹框
 *
 */
public class UserAgreementDialogFragment extends DialogFragment implements View.OnClickListener{


    private TextView contentView;

    /**
     * 用户协议bean
     */
    private AgreementBean agreementBean;
    private Activity activity;
    private PermissionCallback listener;

    /**
     * True from the moment the content views are bound until the dialog is dismissed; isAgreed
     * returns this value.
     */
    private boolean agreed;

    /**
     * The arguments are an empty bundle; the bean is supplied later through showWithBean, not
     * through arguments.
     */
    public static UserAgreementDialogFragment newInstance() {
        UserAgreementDialogFragment fragment = new UserAgreementDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();

        // Window styling is skipped when there is no dialog or the fragment has no activity.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);//点击其他地方不可以关闭对话框
            dialog.setCancelable(false);//点击返回键不可以关闭对话框
            //下面的代码将弹框居中，并把背景色修改为透明色
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_usergreement, container, false);
        initViews(view);

        // Consumes the back key so it never goes further, on top of setCancelable(false).
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return view;
    }

    private void initViews(View view) {
        // Without a bean nothing is bound: no title, no wired buttons, no content text, and agreed
        // stays false.
        if (agreementBean == null) {
            return;
        }
        agreed = true;
        //标题
        TextView titleTv = view.findViewById(R.id.titleTv);

        //同意
        TextView btn_agree = view.findViewById(R.id.btn_agree);
        //拒绝
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        contentView = view.findViewById(R.id.contentTv);


        titleTv.setText(agreementBean.getTitle());

        btn_agree.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        setupContentSpans();
    }

    private void setupContentSpans() {
        // The spans below sit at fixed character positions, so the description must be at least
        // 467 characters long or setSpan throws IndexOutOfBoundsException. A different text moves
        // the links away from their words.
        String content = agreementBean.getDescribe();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        // Each span colours its range blue with no underline and sends its click to one of the
        // three page openers.
        ClickableSpan userAgreement1Span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false); //去掉下划线
            }
        };

        ClickableSpan privatePolicy1Span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false); //去掉下划线
            }
        };

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false); //去掉下划线
            }
        };

        ClickableSpan privatePolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false); //去掉下划线
            }
        };

        ClickableSpan thirdSdkSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openThirdPartySdkPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false); //去掉下划线
            }
        };


        //给指定位置添加不同事件的ClickSpan，最后一个参数是flags

        stringBuilder.setSpan(userAgreementSpan, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.setSpan(privatePolicySpan, 40, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.setSpan(privatePolicy1Span, 114, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        stringBuilder.setSpan(thirdSdkSpan, 455, 467, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setMovementMethod(LinkMovementMethod.getInstance()); //不设置的话链接无法点击
        contentView.setText(stringBuilder);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every click that reaches here ends in dismissal; agree and refuse each notify the
        // listener first.
        int i = view.getId();
        if (i == R.id.btn_agree) {
            // Stores false under KEY_SHOW_GUIDE before the listener is notified, so the listener
            // already sees the new value.
            PreferenceUtil.INSTANCE.putBoolean("KEY_SHOW_GUIDE", false);
            if (listener != null) {
                listener.onConfirm();
            }
            /**
             * 同意协议事件上报
             */
            StatisticsUtil.getInstance().onEvent(App.instance, "count_xieyi_agree");

        } else if (i == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }

        }
        dismissDialog();
    }

    private void dismissDialog() {
        // Dismissal is allowed to lose state, so it still works after the host has saved its
        // state.
        dismissAllowingStateLoss();
        agreed = false;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the flag however the dialog closes, not only through the buttons.
        agreed = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }

    }

    /**
     * Held by reference; while it is null, the buttons only dismiss the dialog.
     */
    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    public void showWithBean(FragmentManager manager, String tag, AgreementBean bean) {
        agreementBean = bean;
        show(manager, tag);

    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * True when no activity can be started from here: there is no activity, it is finishing or
     * destroyed, or the fragment is not attached.
     */
    private boolean isActivityInvalid() {
        return activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() || isDetached();
    }

    private void openUserAgreement() {
        if (isActivityInvalid()) {
            return;
        }
        // The local URL starts empty, so the fixed fallback address is the one used, and the page
        // opens with isShowClose set to false.
        String mContentUrl = "";
        if (TextUtils.isEmpty(mContentUrl)) {
            mContentUrl = "https://agreement.example/xieyi/sdyonghu/index.html?id=28";
        }

        Intent intent = new Intent(activity, FullWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", mContentUrl);
        bundle.putString("Title", "用户协议");
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        if (isActivityInvalid()) {
            return;
        }
        String mContentUrl = "";
        if (TextUtils.isEmpty(mContentUrl)) {
            mContentUrl = "https://agreement.example/xieyi/yinsi/index.html?id=28";
        }

        Intent intent = new Intent(activity, FullWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", mContentUrl);
        bundle.putString("Title", "隐私政策");
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void openThirdPartySdkPage() {
        if (isActivityInvalid()) {
            return;
        }
        String pageUrl = "";
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "https://sdk.agreement.example/sdk/index.html";
        }

        Intent intent = new Intent(activity, FullWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", pageUrl);
        bundle.putString("Title", "第三方SDK");
        bundle.putString("Task", "Login");
        bundle.putBoolean("isShowClose", false);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Uses reflection to set DialogFragment's private mDismissed to false and mShownByMe to true,
     * the same state show sets, then adds this fragment with commitAllowingStateLoss. If a field
     * can't be found or set, the error is printed and the add still happens.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
