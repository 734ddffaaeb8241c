/*
 * Covers the charge-animation tab and its preview page. The tab must list three animations again
 * after its view is rebuilt. The preview must start its player each time the surface is created
 * and release it when the page is destroyed. Downloading and then setting an animation must store
 * the file path and flag in preferences and mark it as current, and refusing storage must give a
 * hint. The star must collect and uncollect on the server, which shows in the favourites list. A
 * page opened with no address must close. setUp waits for InitTask before each test.
 * openAnimations must run before preview, because preview reads the main and list fields it sets.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static com.garrilix.testing.Host.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.SurfaceView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.dialog.CommonDialog;
import com.garrilix.common.dialog.PermissionDialog;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.BatteryMyFavoriteVideoActivity;
import com.garrilix.ydyb.activity.MainActivity;
import com.garrilix.ydyb.activity.ToolSetChargeAnimActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import unnamed.InitTask;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ToolSetChargeAnimFragmentTest {
  @Rule public final Backend backend = new Backend();
  private MainActivity main;
  private RecyclerView list;

  @Before
  public void setUp() throws Exception {
    // Click gating state is held outside the test instance, so it is reset here to stop an earlier
    // test's taps from affecting this one.
    Host.resetClickGates();
    // A one-element array lets the callback lambda change a flag that the wait then polls. Setup
    // blocks until InitTask calls back or 10 seconds pass.
    boolean[] registered = {false};
    new InitTask((tag, msg) -> registered[0] = true).start();
    idleUntil(() -> registered[0], 10_000);
  }

  private void openAnimations() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Host.clickTab(main, "动画");
    list = main.findViewById(R.id.rvBatteryChargingVideo);
    // The wait lasts until the adapter holds exactly three items, the number of animations the
    // stub server returns.
    idleUntil(() -> list.getAdapter().getItemCount() == 3, 10_000);
  }

  /** Taps the animation at this position and opens its preview as the system would. */
  private Activity preview(int position) {
    // The target of the recorded intent is asserted before the preview activity is built from it,
    // so a tap that opens some other page fails here.
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(ToolSetChargeAnimActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(ToolSetChargeAnimActivity.class, intent).setup().get();
  }

  /**
   * Throws ClassCastException if the id does not belong to a TextView.
   */
  private static String text(Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private static void tap(Activity page, int id) {
    // Every tap first idles 600 ms of looper time, which spaces taps on the same page apart.
    idleUntil(() -> false, 600);
    page.findViewById(id).performClick();
  }

  @Test
  public void aRebuiltTabListsTheAnimationsAgain() {
    openAnimations();
    Fragment tab = main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BatteryChargingVideoFragment).findFirst().get();
    // Detaching and reattaching destroys the fragment's view and creates it again. assertNotSame
    // then proves a new RecyclerView exists, and its adapter may still be null at first, which is
    // why the wait checks for null.
    main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
    main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
    RecyclerView rebuilt = main.findViewById(R.id.rvBatteryChargingVideo);
    assertNotSame(list, rebuilt);
    idleUntil(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 3, 10_000);
    assertEquals(3, rebuilt.getAdapter().getItemCount());
  }

  @Test
  public void thePreviewTakesItsSurfaceAgainAndLetsThePlayerGoWithThePage() {
    openAnimations();
    // The animation is registered as 5000 ms long so the shadow player can prepare and start it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.url() + "files/anim1.mp4"), new ShadowMediaPlayer.MediaInfo(5_000, 0));
    // Players keep to the device's state rules: a call in the wrong state throws.
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // The listener captures every player created from now on, so players.get(0) is the first
    // player the preview creates.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
      players.add(shadow);
    });
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    ActivityController<ToolSetChargeAnimActivity> page = Robolectric.buildActivity(ToolSetChargeAnimActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) page.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
    // Two rounds of surface created and then destroyed. On both rounds the same first player must
    // be STARTED, so a second surface gets the player started again.
    for (int pass = 0; pass < 2; pass++) {
      holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
      idleUntil(() -> false, 100);
      assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
      holder.getCallbacks().forEach(callback -> callback.surfaceDestroyed(holder));
    }
    page.pause().stop().destroy();
    // END means the player was released when the page was destroyed.
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
  }

  @Test
  public void downloadsSetsAndThenShowsTheCurrentAnimation() {
    // The permission is granted up front, so the download runs without the PermissionDialog that
    // the next test cancels.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    openAnimations();
    Activity page = preview(0);
    assertEquals("能量闪电", text(page, R.id.titleTv));
    assertEquals("下载充电动画", text(page, R.id.clickTv));

    tap(page, R.id.clickLay);
    idleUntil(() -> text(page, R.id.clickTv).equals("设置充电动画"), 10_000);
    // The download lands in ChargeAnim/anim1.mp4 under the app's external downloads directory.
    File file = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ChargeAnim/anim1.mp4");
    assertTrue(file.isFile());

    // A second tap on the same button now sets the animation. The file path and the enabling flag
    // are saved, and a CommonDialog is shown.
    tap(page, R.id.clickLay);
    assertEquals(file.getAbsolutePath(), PreferenceUtil.INSTANCE.getString("KEY_BATTERY_CHARGE_ANIM_FILE", ""));
    assertTrue(PreferenceUtil.INSTANCE.getBoolean("开启充电动画", false));
    assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // Opening the same animation again shows it as the current one, with its button disabled.
    Activity again = preview(0);
    assertEquals("当前充电动画", text(again, R.id.clickTv));
    assertFalse(again.findViewById(R.id.clickLay).isEnabled());
  }

  @Test
  public void withoutStorageTheCancelledAskGivesTheHint() {
    openAnimations();
    Activity page = preview(1);
    tap(page, R.id.clickLay);
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue(ask instanceof PermissionDialog);
    ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idleUntil(() -> false, 50);
    assertEquals("请先授权获取存储权限，才能下载充电动画", lastToast());
    assertEquals("下载充电动画", text(page, R.id.clickTv));
  }

  @Test
  public void theStarCollectsAndUncollectsAndTheFavouritesListTheCollected() {
    openAnimations();
    Activity page = preview(1);
    tap(page, R.id.starsIv);
    idleUntil(() -> page.findViewById(R.id.starsIv).isSelected(), 10_000);
    assertEquals("收藏成功！", lastToast());
    // This reads the server's first user, so it relies on the stub holding a single user. Position
    // 1 is stored under the id v2.
    assertEquals(java.util.Set.of("v2"), backend.server.users.values().iterator().next().favorites);

    Activity favourites = Robolectric.buildActivity(BatteryMyFavoriteVideoActivity.class).setup().get();
    RecyclerView collected = favourites.findViewById(R.id.rvMyFavoriteVideo);
    // The wait lasts until the single child is a row with a tvTitle, so a placeholder child does
    // not count.
    idleUntil(() -> collected.getChildCount() == 1 && collected.getChildAt(0).findViewById(R.id.tvTitle) != null, 10_000);
    assertEquals("星河流光", ((TextView) collected.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

    tap(page, R.id.starsIv);
    idleUntil(() -> !page.findViewById(R.id.starsIv).isSelected(), 10_000);
    assertEquals("取消收藏成功！", lastToast());
    Activity none = Robolectric.buildActivity(BatteryMyFavoriteVideoActivity.class).setup().get();
    RecyclerView empty = none.findViewById(R.id.rvMyFavoriteVideo);
    idleUntil(() -> false, 500);
    // With nothing collected, the list holds one plain TextView carrying the empty-state text.
    assertEquals(1, empty.getChildCount());
    assertEquals("还没有收藏的充电动画", ((TextView) empty.getChildAt(0)).getText().toString());
  }

  @Test
  public void anAnimationWithoutAddressClosesThePage() {
    // The intent carries no extras. The page finishes during setup and shows a failure toast.
    Activity page = Robolectric.buildActivity(ToolSetChargeAnimActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ToolSetChargeAnimActivity.class)).setup().get();
    assertTrue(page.isFinishing());
    assertEquals("获取充电动画链接失败！", lastToast());
  }
}
