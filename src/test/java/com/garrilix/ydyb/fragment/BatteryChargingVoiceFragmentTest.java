/*
 * Checks the charging-sound tab against a local backend whose three voice files are registered
 * with the shadow media player. Rows are tapped through their view holders, and the shared
 * MusicService binder reports whether anything plays. The choice of sound is read back from
 * PreferenceUtil and from a rebuilt activity. Battery broadcasts from Host then show that playback
 * starts only on a discharging-to-charging change, with a sound chosen and the user not vip.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.bean.walk.BatteryChargingVoiceBean;
import com.garrilix.common.music.MusicService;
import com.garrilix.common.music.MusicServiceManager;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.ConfigLoader;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class BatteryChargingVoiceFragmentTest {
  @Rule public final Backend backend = new Backend();
  private MainActivity main;
  private RecyclerView list;

  @Before
  public void setUp() throws Exception {
    ConfigLoader.config = new ConfigLoader.Config();
    for (int i = 1; i <= 3; i++) {
      // Each voice URL gets MediaInfo of 60 000 ms with no preparation delay, so the shadow player
      // can prepare the files the list points at.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.url() + "files/voice" + i + ".mp3"),
          new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }
  }

  /** Opens the sound tab, after the battery tab so that the battery receiver is registered as in the app. */
  private void openSounds() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Host.clickTab(main, "电池");
    Host.clickTab(main, "铃声");
    list = main.findViewById(R.id.rvBatteryChargingVoice);
    // Both counts must reach 3: the adapter's data and the attached children, because
    // findViewHolderForAdapterPosition needs the rows bound before tapRow uses them.
    idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, 10_000);
  }

  private void tapRow(int position, int id) {
    list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    // A never-true condition idles 50 ms so the tap's effects reach the binder and the row data
    // before the next assertion.
    idleUntil(() -> false, 50);
  }

  @SuppressWarnings("unchecked")
  private List<BatteryChargingVoiceBean.Result.MyList> rows() {
    // The adapter is cast to BaseQuickAdapter only to read its data list, where each row keeps its
    // isPlay flag.
    return ((com.chad.library.adapter.base.BaseQuickAdapter<BatteryChargingVoiceBean.Result.MyList, ?>) list.getAdapter()).getData();
  }

  private String useText(int position) {
    return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvUse)).getText().toString();
  }

  private static MusicService.MusicBinder binder() {
    return MusicServiceManager.INSTANCE.getBinder();
  }

  private void charge(int status) {
    Host.battery(60, status);
    idleUntil(() -> false, 100);
  }

  @Test
  public void playPausesResumesAndSwitchesRows() {
    openSounds();
    tapRow(0, R.id.ivPlay);
    assertTrue(binder().isPlaying());
    assertTrue(rows().get(0).isPlay());
    // Tapping the same row toggles pause and resume; tapping another row keeps the binder playing
    // and moves the isPlay flag to that row.
    tapRow(0, R.id.ivPlay);
    assertFalse(binder().isPlaying());
    tapRow(0, R.id.ivPlay);
    assertTrue(binder().isPlaying());
    tapRow(1, R.id.ivPlay);
    assertTrue(binder().isPlaying());
    assertFalse(rows().get(0).isPlay());
    assertTrue(rows().get(1).isPlay());
  }

  @Test
  public void aRebuiltTabListsTheSoundsAgain() {
    openSounds();
    Fragment tab = main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BatteryChargingVoiceFragment).findFirst().get();
    // Detaching and then attaching destroys and recreates the tab's view, so a new RecyclerView
    // must load the three sounds again.
    main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
    main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
    RecyclerView rebuilt = main.findViewById(R.id.rvBatteryChargingVoice);
    assertNotSame(list, rebuilt);
    idleUntil(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 3, 10_000);
    assertEquals(3, rebuilt.getAdapter().getItemCount());
  }

  @Test
  public void theChosenSoundIsMarkedKeptAndPlayedWhenChargingStarts() {
    openSounds();
    // Choosing row 1 marks it 取消 while the other rows offer 设置, and its URL is stored under
    // KEY_BATTERY_CHARGING_VOICE.
    tapRow(1, R.id.tvUse);
    assertEquals("设置", useText(0));
    assertEquals("取消", useText(1));
    assertEquals(backend.server.url() + "files/voice2.mp3", PreferenceUtil.get("KEY_BATTERY_CHARGING_VOICE"));

    // A second activity rebuilds the list from the stored choice; openSounds replaces both main
    // and list here.
    openSounds();
    assertEquals("取消", useText(1));
    assertEquals("设置", useText(2));

    // Discharging first and then charging is the change that starts the chosen sound.
    charge(BatteryManager.BATTERY_STATUS_DISCHARGING);
    assertFalse(binder().isPlaying());
    charge(BatteryManager.BATTERY_STATUS_CHARGING);
    assertTrue(binder().isPlaying());
  }

  @Test
  public void nothingPlaysWhenNoSoundIsChosenOrTheUserIsVip() {
    openSounds();
    tapRow(2, R.id.tvUse);
    // A second tap on the chosen row clears the choice and leaves an empty stored value.
    tapRow(2, R.id.tvUse);
    assertEquals("设置", useText(2));
    assertEquals("", PreferenceUtil.get("KEY_BATTERY_CHARGING_VOICE"));
    charge(BatteryManager.BATTERY_STATUS_DISCHARGING);
    charge(BatteryManager.BATTERY_STATUS_CHARGING);
    assertFalse(binder().isPlaying());

    tapRow(2, R.id.tvUse);
    // Row 2 is chosen again before vip is set, so the test shows that vip alone stops playback.
    ConfigLoader.config.vip = true;
    charge(BatteryManager.BATTERY_STATUS_DISCHARGING);
    charge(BatteryManager.BATTERY_STATUS_CHARGING);
    assertFalse(binder().isPlaying());
  }
}
