/*
 * Tests the mobile data quota page with a shadowed NetworkStatsManager that always reports 512 MB
 * and records the period start it was asked for. The test publishes a null binder for the service
 * so the manager exists. It then goes through the access prompt, the quota dialog and the
 * settle-day picker in order, and checks the figures. A second activity must show the saved
 * set-up, and choosing today as the settle day must move the query start to today's midnight.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.SetMobileFlowActivity;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetMobileFlowFragmentTest.ShadowNetworkStats.class)
public class SetMobileFlowFragmentTest {
  /** The host's network statistics (the system service is published in the test): 512 MB of mobile data. */
  @Implements(NetworkStatsManager.class)
  public static class ShadowNetworkStats {
    static long lastStart;

    @Implementation
    protected NetworkStats.Bucket querySummaryForDevice(int type, String subscriberId, long start, long end) throws Exception {
      // lastStart is static so the test can read the start of the period the page last queried.
      lastStart = start;
      NetworkStats.Bucket bucket = new NetworkStats.Bucket();
      // Bucket has no public setters, so both private counters are set by reflection to 256 MB
      // each; their sum, 512 MB, is the used traffic the page shows.
      for (String name : new String[] {"mRxBytes", "mTxBytes"}) {
        Field field = NetworkStats.Bucket.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(bucket, 256L * 1024 * 1024);
      }
      return bucket;
    }
  }

  private SetMobileFlowActivity page;

  private String text(int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private AlertDialog quotaDialog(String entry) {
    // Fills the latest dialog's first EditText and presses OK, returning the dialog so a test can
    // see whether it stayed open.
    AlertDialog quota = (AlertDialog) ShadowDialog.getLatestDialog();
    findEdit(quota.getWindow().getDecorView()).setText(entry);
    quota.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    return quota;
  }

  /**
   * Searches depth first and returns the first EditText found, or null when the tree has none.
   */
  private static EditText findEdit(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void setUpAsksAccessQuotaAndSettleDayThenShowsUseAndKeepsIt() {
    // A null proxy binder lets the system hand out a NetworkStatsManager whose query method the
    // shadow then replaces.
    ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
        ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    page = Robolectric.buildActivity(SetMobileFlowActivity.class).setup().get();
    assertEquals(View.VISIBLE, page.findViewById(R.id.settingFlowTv).getVisibility());
    assertEquals(View.GONE, page.findViewById(R.id.flowWaveLay).getVisibility());

    page.findViewById(R.id.settingFlowTv).performClick();
    idleUntil(() -> false, 50);
    // The loop keeps the last DialogFragment found, taken to be the access prompt just opened.
    DialogFragment ask = null;
    for (Fragment f : page.getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment) {
        ask = (DialogFragment) f;
      }
    }
    ask.getDialog().findViewById(R.id.btn_ok).performClick();
    idleUntil(() -> false, 50);

    // An empty entry is refused with a toast, and the quota dialog stays showing.
    AlertDialog quota = quotaDialog("");
    assertTrue(quota.isShowing());
    assertEquals("请输入正确的流量", Host.lastToast());
    quotaDialog("2");
    assertEquals("2.0GB", text(R.id.flowTotalTv));

    Dialog picker = ShadowDialog.getLatestDialog();
    ((NumberPicker) picker.findViewById(R.id.dayPicker)).setValue(1);
    picker.findViewById(R.id.confirmTv).performClick();
    idleUntil(() -> text(R.id.usedTrafficTv).length() > 0, 10_000);
    LocalDate today = LocalDate.now();
    LocalDate next = today.plusMonths(1).withDayOfMonth(1);
    assertEquals("每月1号", text(R.id.settleDateTv));
    assertEquals(String.valueOf(ChronoUnit.DAYS.between(today, next)), text(R.id.lastDateTv));
    // 512 MB used of a 2 GB quota leaves 2048 − 512 = 1536 MB, shown as 1.50GB, and 1536 / 2048 =
    // 75%.
    assertEquals("512.00MB", text(R.id.usedTrafficTv));
    assertEquals("1.50GB", text(R.id.lastTrafficTv));
    assertEquals("75%", text(R.id.scaleTv));
    assertEquals(View.VISIBLE, page.findViewById(R.id.flowWaveLay).getVisibility());

    // A new activity reads the saved quota and settle day and hides the set-up button.
    page = Robolectric.buildActivity(SetMobileFlowActivity.class).setup().get();
    assertEquals("2.0GB", text(R.id.flowTotalTv));
    assertEquals("每月1号", text(R.id.settleDateTv));
    assertEquals("512.00MB", text(R.id.usedTrafficTv));
    assertEquals(View.GONE, page.findViewById(R.id.settingFlowTv).getVisibility());

    page.findViewById(R.id.settleDateLay).performClick();
    picker = ShadowDialog.getLatestDialog();
    ((NumberPicker) picker.findViewById(R.id.dayPicker)).setValue(today.getDayOfMonth());
    picker.findViewById(R.id.confirmTv).performClick();
    idleUntil(() -> ShadowNetworkStats.lastStart == today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), 5_000);
    assertEquals("on the settle day the use counts from midnight",
        today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), ShadowNetworkStats.lastStart);
  }
}
