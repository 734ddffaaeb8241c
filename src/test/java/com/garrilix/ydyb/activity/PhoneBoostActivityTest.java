/*
 * Exercises the boost screen for three of its functions, each opened the way the app opens it:
 * MainActivity calls PhoneBoostActivity.start, and the intent it records is used to build the
 * page. setUp resets the shared config and installs three labelled packages, so the list has a
 * known size and each checked row maps to one package name. The first test walks the list, the
 * empty-selection toast, the refused back press, the kill, the reward dialog and the result
 * screen. The second turns rewards off and uses the toolbar menu, and the third reads the
 * power-saving temperature.
 */
package com.garrilix.ydyb.activity;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.testing.Host;
import com.garrilix.walk.dialog.RewardTipsDialogFragment;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.constant.Config;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import unnamed.ConfigLoader;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class PhoneBoostActivityTest {
  private PhoneBoostActivity page;

  @Before
  public void setUp() {
    // The config is a static shared by every test, and the second test changes reward_disabled on
    // it, so each test starts from a new instance.
    ConfigLoader.config = new ConfigLoader.Config();
    Context app = RuntimeEnvironment.getApplication();
    // Each pair is a package name and the label its row shows; nonLocalizedLabel gives a fixed
    // label without any resources.
    for (String[] installed : new String[][] {{"com.example.weather", "天气"}, {"com.example.maps", "地图"}, {"com.example.album", "相册"}}) {
      PackageInfo info = new PackageInfo();
      info.packageName = installed[0];
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = installed[0];
      info.applicationInfo.nonLocalizedLabel = installed[1];
      shadowOf(app.getPackageManager()).installPackage(info);
    }
  }

  private void open(Config.FUNCTION function) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    PhoneBoostActivity.start(main, function);
    page = Robolectric.buildActivity(PhoneBoostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    // The count field reaching "3" means all three installed packages were found. A condition that
    // never holds then idles a further 700 ms before any row is read.
    idleUntil(() -> text(R.id.tv_num_appskill).equals("3"), 10_000);
    idleUntil(() -> false, 700);
  }

  private String text(int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  /**
   * Rows are the RecyclerView's attached children, so only rows laid out on the 360x800 dp screen
   * set by the qualifiers are seen. Each row is itself a CheckBox carrying the app label.
   */
  private List<CheckBox> rows() {
    RecyclerView list = page.findViewById(R.id.rcv_app);
    List<CheckBox> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add((CheckBox) list.getChildAt(i));
    }
    return rows;
  }

  private RewardTipsDialogFragment tips() {
    for (Fragment f : page.getSupportFragmentManager().getFragments()) {
      if (f instanceof RewardTipsDialogFragment) {
        return (RewardTipsDialogFragment) f;
      }
    }
    return null;
  }

  @Test
  public void boostListsTheAppsCleansTheCheckedAndGoesThroughTheRewardToTheResult() {
    PreferenceUtil.INSTANCE.putInt("KEY_TO_MAIN_ACTIVITY", 0);
    open(Config.FUNCTION.PHONE_BOOST);
    assertEquals("手机加速", text(R.id.tv_toolbar));
    List<CheckBox> rows = rows();
    assertEquals(3, rows.size());
    assertEquals("地图", rows.get(0).getText().toString());
    assertEquals("天气", rows.get(1).getText().toString());
    assertTrue(rows.stream().allMatch(CheckBox::isChecked));

    // With every row unchecked, a boost tap must only show the empty-selection toast.
    rows.forEach(row -> row.setChecked(false));
    page.findViewById(R.id.tv_boost).performClick();
    assertEquals(page.getString(R.string.empty_item_select), ShadowToast.getTextOfLatestToast());

    // Row 1 is the weather app, so the kill checked below must name com.example.weather alone. The
    // back press during the boost is refused with a toast and the page stays open.
    rows.get(1).setChecked(true);
    page.findViewById(R.id.tv_boost).performClick();
    page.onBackPressed();
    assertEquals("正在扫描,请稍等", Host.lastToast());
    // This tap comes while the boost is running; the single reward fragment counted below shows it
    // started nothing new.
    page.findViewById(R.id.tv_boost).performClick();
    idleUntil(() -> tips() != null, 3_000);
    idleUntil(() -> false, 1_500);
    assertEquals("a second tap while boosting starts nothing", 1,
        page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RewardTipsDialogFragment).count());
    assertEquals("com.example.weather",
        shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    assertFalse(page.isFinishing());
    ((AlertDialog) tips().getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idleUntil(page::isFinishing, 3_000);
    Intent result = shadowOf(page).getNextStartedActivity();
    assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
    assertEquals(Config.FUNCTION.PHONE_BOOST.id, result.getIntExtra("data open result screen", 0));
  }

  @Test
  public void withRewardsOffNoTipsShowAndTheMenuOpensTheIgnoreList() {
    // With rewards disabled no tips dialog appears, so the boost goes straight to the result
    // screen.
    ConfigLoader.config.reward_disabled = true;
    open(Config.FUNCTION.CPU_COOLER);
    assertEquals("CPU降温", text(R.id.tv_toolbar));
    page.findViewById(R.id.id_menu_toolbar).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup's first item is expected to open AppSelectActivity.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
    assertEquals(AppSelectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

    page.findViewById(R.id.tv_boost).performClick();
    idleUntil(page::isFinishing, 5_000);
    assertNull(tips());
    assertEquals(ResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void powerSavingShowsTheBatteryTemperature() {
    Host.battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
    open(Config.FUNCTION.POWER_SAVING);
    assertEquals("超级省电", text(R.id.tv_toolbar));
    TextView figure = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.powerScanView)).getChildAt(1)).getChildAt(0);
    // The figure is matched against 32.x or 33.x with one decimal, not one exact value.
    assertTrue(figure.getText().toString(), figure.getText().toString().matches("3[23]\\.\\d"));
  }
}
