/*
 * Drives the charging report page through battery changes and its buttons. Stored values in
 * PreferenceUtil set the last charge, and Host.battery broadcasts levels and statuses that the
 * page reads as they change. The start level must survive a resume and a fresh activity while
 * charging, and a full battery must add today's clock-in. The second test follows each button's
 * intent, and for cooling follows the usage-access path from denied through the settings screen to
 * the boost page.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.FullWebViewActivity;
import com.garrilix.ydyb.activity.MainActivity;
import com.garrilix.ydyb.activity.PhoneBoostActivity;
import com.garrilix.ydyb.activity.SettingGuideActivity;
import com.garrilix.ydyb.activity.ToolUserActivity;
import com.garrilix.ydyb.constant.Config;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.ClockInManager;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ChargingKingtFragmentTest {
  private MainActivity main;

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private void battery(int level, int status) {
    Host.battery(level, status);
    idleUntil(() -> false, 100);
  }

  private Intent started() {
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void reportsTheBatteryThroughAChargeAndClocksInWhenFull() throws Exception {
    long now = System.currentTimeMillis();
    // The stored last charge ran from 20% to 80% over 90 minutes, and the speed field shows
    // minutes over gained percent: 80 − 20 = 60, hence "90分/60%".
    PreferenceUtil.instance.putLong("充电开始时间", now - 90 * 60_000);
    PreferenceUtil.instance.putInt("充电开始电量", 20);
    PreferenceUtil.instance.putLong("充电结束时间", now);
    PreferenceUtil.instance.putInt("充电结束电量", 80);
    battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    idleUntil(() -> false, 100);
    assertEquals("the last charge took 90 minutes", "90分/60%", text(R.id.chargeking_speed));
    assertEquals("50%", text(R.id.chargeKing_battery_percentage));
    assertEquals("32.5℃", text(R.id.chargeKing_battery_C));
    assertEquals("4.1V", text(R.id.chargeKing_battery_V));
    assertEquals("当前手机电量", text(R.id.chargeKing_battery_text));
    assertEquals("电池可用时间10\u00a0小时10\u00a0分钟", text(R.id.timeDesTv));

    // Turning to charging at the same 50% makes this level the charge start and switches the time
    // field to time-to-full.
    battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
    assertEquals("正在充电", text(R.id.chargeKing_battery_text));
    assertEquals(View.VISIBLE, main.findViewById(R.id.batteryKingProgressView_ing).getVisibility());
    assertEquals("电池充满时间1\u00a0小时15\u00a0分钟", text(R.id.timeDesTv));
    battery(60, BatteryManager.BATTERY_STATUS_CHARGING);
    // The level is now 60%, yet after a pause and resume the start still reads 50%, the level when
    // charging began.
    controller.pause().resume();
    assertEquals("a resume while charging keeps the start", "50%", text(R.id.chargeKing_battery_start));
    controller.pause().stop().destroy();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    idleUntil(() -> false, 100);
    assertEquals("so does opening the app while charging", "50%", text(R.id.chargeKing_battery_start));

    // The short sleep puts the end time after the start time.
    Thread.sleep(20);
    // Stopping at 80% after starting at 50% gives the 30% gain checked on the next charge. Elapsed
    // time is only milliseconds here, so the minute field is matched as any two digits.
    battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
    assertEquals("当前手机电量", text(R.id.chargeKing_battery_text));
    assertEquals("80%", text(R.id.chargeKing_battery_end));
    assertTrue(text(R.id.timeDesTv).startsWith("电池可用时间16\u00a0小时"));

    battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
    assertTrue(text(R.id.chargeking_speed), text(R.id.chargeking_speed).matches("\\d\\d分/30%"));

    // The FULL status is what adds today's clock-in; the manager is released after reading it.
    battery(100, BatteryManager.BATTERY_STATUS_FULL);
    String today = LocalDate.now().toString();
    ClockInManager clockIns = new ClockInManager(main);
    assertEquals(today, clockIns.getClockInList(today).get(0).getDate());
    clockIns.release();
  }

  @Test
  public void eachButtonOpensItsPageAndCoolingWaitsForUsageAccess() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.settingIv).performClick();
    assertEquals(ToolUserActivity.class.getName(), started().getComponent().getClassName());
    main.findViewById(R.id.ivDayWord).performClick();
    assertEquals(ToolDayWordFragment.class.getName(), started().getStringExtra("fragment"));
    main.findViewById(R.id.ivCharge).performClick();
    assertEquals(ToolCalendarChargeFragment.class.getName(), started().getStringExtra("fragment"));
    main.findViewById(R.id.ivBattery).performClick();
    Intent tips = started();
    assertEquals(FullWebViewActivity.class.getName(), tips.getComponent().getClassName());
    assertEquals("电池小贴士", tips.getStringExtra("Title"));

    Context app = RuntimeEnvironment.getApplication();
    AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    // With usage-stats access denied, the cooling button opens a confirmation dialog in the report
    // fragment's child fragment manager instead of the boost page.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    main.findViewById(R.id.chargeking_center_cooling_btn).performClick();
    idleUntil(() -> false, 50);
    ChargingKingtFragment report = (ChargingKingtFragment) main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ChargingKingtFragment).findFirst().get();
    DialogFragment ask = (DialogFragment) report.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DialogFragment).findFirst().get();
    ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idleUntil(() -> false, 50);
    assertEquals(SettingGuideActivity.class.getName(), started().getComponent().getClassName());
    // The first activity started for a result is skipped; the second must be the usage-access
    // settings screen, whose intent is then answered.
    shadowOf(main).getNextStartedActivityForResult();
    Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());

    // Access is granted before the result arrives, so the page goes on to the boost screen with
    // POWER_SAVING.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
    Intent boost = started();
    assertEquals(PhoneBoostActivity.class.getName(), boost.getComponent().getClassName());
    assertEquals(Config.FUNCTION.POWER_SAVING, boost.getSerializableExtra("data open boost screen"));
  }
}
