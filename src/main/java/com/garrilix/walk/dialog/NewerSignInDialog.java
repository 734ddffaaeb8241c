/*
 * Lists sign-in days in a popup, one row per day with its gold and state. Only today's unsigned
 * row is clickable; it closes the popup and then hands the day to onSign. The cancel slot becomes
 * a reminder button, shown while WRITE_CALENDAR is missing, that launches the calendar permission
 * request. refresh can be called again, for example after the permission answer, to rebuild the
 * rows and the button from data.
 */
package com.garrilix.walk.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.garrilix.common.bean.SignInDataHomeBean;
import com.garrilix.walk.R;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The sign-in popup: each day with its gold; today's, while unsigned, signs in. Without calendar
 * permission a row asks for it, for the sign-in reminder.
 */
@SuppressLint("ViewConstructor")
public class NewerSignInDialog extends CenterPopupView {
    /**
     * Both calendar permissions are requested together, while the button's visibility checks
     * WRITE_CALENDAR.
     */
    private static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    private final SignInDataHomeBean data;
    private final ActivityResultLauncher<String[]> calendarLauncher;
    private final Function1<SignInDataHomeBean.DailyGold, Unit> onSign;
    private final Function0<Unit> onClose;

    public NewerSignInDialog(Activity activity, SignInDataHomeBean data, ActivityResultLauncher<String[]> calendarLauncher,
                             Function1<SignInDataHomeBean.DailyGold, Unit> onSign, Function0<Unit> onClose) {
        super(activity);
        this.data = data;
        this.calendarLauncher = calendarLauncher;
        this.onSign = onSign;
        this.onClose = onClose;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_plain;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.popup_title)).setText("签到领现金");
        ((TextView) findViewById(R.id.popup_message)).setText("连续签到7天，每天金币自动提现");
        TextView close = findViewById(R.id.popup_confirm);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dismiss();
            onClose.invoke();
        });
        refresh();
    }

    /** Lists the days again, and the reminder row while calendar permission is missing. */
    public void refresh() {
        LinearLayout items = findViewById(R.id.popup_items);
        // Cleared first so calling refresh again does not duplicate rows.
        items.removeAllViews();
        for (SignInDataHomeBean.DailyGold day : data.getDaily_gold()) {
            // is_signed is an int, and any nonzero value counts as signed.
            boolean signable = day.is_today() && day.is_signed() == 0;
            TextView row = new TextView(getContext());
            row.setPadding(0, 12, 0, 12);
            // For example, a day 3 row worth 50 gold that is today and unsigned reads 第3天  50金币
            // 点击签到.
            row.setText("第" + day.getDay() + "天  " + day.getGold() + "金币  "
                    + (day.is_signed() != 0 ? "已签到" : signable ? "点击签到" : "待签到"));
            if (signable) {
                row.setOnClickListener(v -> {
                    // Dismissed first, so onSign runs with the popup closing. data itself is not
                    // changed here.
                    dismiss();
                    onSign.invoke(day);
                });
            }
            items.addView(row);
        }
        TextView remind = findViewById(R.id.popup_cancel);
        remind.setText("开启签到提醒");
        // Rechecked on each refresh, so the button disappears once the permission is granted and
        // refresh runs again.
        remind.setVisibility(getContext().checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED ? GONE : VISIBLE);
        // The caller owns the launcher and its result handling; this popup only starts it.
        remind.setOnClickListener(v -> calendarLauncher.launch(CALENDAR));
    }
}
