/*
 * Tests the WiFi tab against a shadowed WifiManager and state broadcasts sent as the system sends
 * them. wifi sets the connection, scan results and DHCP address. openWifiTab sets the battery,
 * builds MainActivity and switches tabs. The first test follows disconnected, connected and
 * counted, then the device list and a device's detail page. The second shows that the tab's
 * WifiStateReceiver is registered only while the activity is started, and that a count of zero
 * opens nothing.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.DeviceInfoDetailActivity;
import com.garrilix.ydyb.activity.MainActivity;
import com.garrilix.ydyb.activity.WifiConnDeviceActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetectionFragmentTest {
  private ActivityController<MainActivity> controller;
  private MainActivity main;

  /** The host's WiFi: network "Home" (WPA2-PSK) and this device at 127.0.0.1 in a /29 of loopback addresses. */
  private static void wifi(int ipAddress) {
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("Home");
    shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
    shadowOf(info).setLinkSpeed(72);
    shadowOf(wifi).setConnectionInfo(info);
    ScanResult home = new ScanResult();
    home.SSID = "Home";
    home.capabilities = "[WPA2-PSK-CCMP][ESS]";
    shadowOf(wifi).setScanResults(List.of(home));
    DhcpInfo dhcp = new DhcpInfo();
    dhcp.ipAddress = ipAddress;
    dhcp.netmask = 0xF8FFFFFF;
    shadowOf(wifi).setDhcpInfo(dhcp);
  }

  private void network(NetworkInfo.State state) {
    // The detailed state follows the coarse state, so the NetworkInfo looks like one the system
    // would send.
    NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state)));
    idleUntil(() -> false, 50);
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private void openWifiTab() {
    // The battery is set before the activity is built, so the tab has a temperature to show.
    Host.battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    Host.clickTab(main, "WiFi");
  }

  /**
   * Counts registrations of the tab's own receiver type only, ignoring other receivers in the
   * application.
   */
  private static long wifiReceivers() {
    return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
        .filter(w -> w.getBroadcastReceiver() instanceof NetworkDetectionFragment.WifiStateReceiver).count();
  }

  @Test
  public void showsTheConnectionCountsTheDevicesAndOpensThem() {
    wifi(0x0100007F);
    openWifiTab();
    network(NetworkInfo.State.DISCONNECTED);
    assertEquals("请连接wifi网络", text(R.id.networkDetection_tip));
    assertEquals(View.GONE, main.findViewById(R.id.networkDetection_wifiname).getVisibility());

    network(NetworkInfo.State.CONNECTED);
    // The tip reads 重新检测 once the scan ends; the /29 holds 8 addresses, and the test expects five
    // devices found among them, with up to 15 s allowed.
    idleUntil(() -> text(R.id.networkDetection_tip).equals("重新检测") && text(R.id.networkDetection_linknumber).equals("5台"), 15_000);
    assertEquals("Home", text(R.id.networkDetection_wifiname));
    // The page shows the PSK part taken from the scan result's capabilities,
    // "[WPA2-PSK-CCMP][ESS]".
    assertEquals("PSK", text(R.id.networkDetection_Voltage));
    assertEquals("02:00:00:aa:bb:cc", text(R.id.networkDetection_mac));
    assertEquals("72Mbps", text(R.id.networkDetection_state));
    assertEquals("32.5℃", text(R.id.networkDetection_temperature));
    assertEquals("5台", text(R.id.networkDetection_linknumber));

    main.findViewById(R.id.networkDetection_linknumber_layout).performClick();
    Activity devices = Robolectric.buildActivity(WifiConnDeviceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    ListView list = (ListView) ((android.view.ViewGroup) devices.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(5, list.getAdapter().getCount());
    // The first device's detail page must show an address in the same 127.0.0.x range.
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent detail = shadowOf(devices).getNextStartedActivity();
    Activity page = Robolectric.buildActivity(DeviceInfoDetailActivity.class, detail).setup().get();
    TextView details = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.content)).getChildAt(0);
    assertTrue(details.getText().toString(), details.getText().toString().contains("IP地址：127.0.0."));

    // Tapping the tip after a finished scan starts a new one, and the tip changes to 检测中….
    main.findViewById(R.id.networkDetection_tip).performClick();
    idleUntil(() -> false, 50);
    assertEquals("检测中…", text(R.id.networkDetection_tip));
  }

  @Test
  public void withNoDevicesTheCountOpensNothingAndBackCloses() {
    // With a zero address the scan is expected to find no devices.
    wifi(0);
    openWifiTab();
    assertEquals(1, wifiReceivers());
    // Stopping unregisters the receiver and starting registers it again, so the count goes 1, 0,
    // 1.
    controller.pause().stop();
    assertEquals("a stopped page listens no more", 0, wifiReceivers());
    controller.start().resume();
    assertEquals(1, wifiReceivers());
    network(NetworkInfo.State.CONNECTED);
    idleUntil(() -> text(R.id.networkDetection_tip).equals("重新检测"), 5_000);
    assertEquals("0台", text(R.id.networkDetection_linknumber));
    // With zero devices the count opens no page.
    main.findViewById(R.id.networkDetection_linknumber_layout).performClick();
    assertNull(shadowOf(main).getNextStartedActivity());
    main.findViewById(R.id.networkDetection_back).performClick();
    assertTrue(main.isFinishing());
  }
}
