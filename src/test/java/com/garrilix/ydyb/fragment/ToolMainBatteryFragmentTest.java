/*
 * Drives the home screen's battery tab. A fake battery state is set, the first reading is checked,
 * and then the status change to charging is checked. The song list must hold exactly four entries,
 * and tapping one must open the player with that song's data. The test also checks that the
 * daily-word and music-list entries open their pages and that destroying the home screen
 * unregisters its battery receiver. opened consumes one recorded start intent per call, so the
 * taps and checks must alternate in order.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.music.MusicData;
import com.garrilix.common.receiver.BatteryChangingReceiver;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.activity.MainActivity;
import com.garrilix.ydyb.databinding.ToolFragmentMainBatteryBinding;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToolMainBatteryFragmentTest {
  @Rule public final Backend backend = new Backend();
  private MainActivity main;

  /** Starts the page a tap asked for and checks which fragment it shows. */
  private Intent opened(String fragment) {
    // Each call takes the next recorded intent, so a second tap checked by a second call sees its
    // own intent rather than the previous one.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(fragment, intent.getStringExtra("fragment"));
    return intent;
  }

  @Test
  public void showsTheBatteryAndTheFirstFourSongsAndOpensItsPages() {
    // The battery is set before the activity is built, so the first reading the tab shows is 40%
    // and discharging.
    Host.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    Host.clickTab(main, "电池");
    ToolMainBatteryFragment page = (ToolMainBatteryFragment) main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ToolMainBatteryFragment).findFirst().get();
    ToolFragmentMainBatteryBinding binding = page.getMDatabind();
    RecyclerView songs = binding.recyclerView;
    // The tab shows only four songs, while the full list page in ToolMusicListFragmentTest shows
    // six.
    idleUntil(() -> songs.getAdapter().getItemCount() > 0, 10_000);
    assertEquals(4, songs.getAdapter().getItemCount());
    assertEquals("40%", binding.textViewOne.getText().toString());
    assertEquals("当前手机电量", binding.textViewTwo.getText().toString());
    assertEquals(View.VISIBLE, binding.progressView.getVisibility());
    assertEquals("电池可用时间8\u00a0小时8\u00a0分钟", binding.textViewThree.getText().toString());

    Host.battery(41, BatteryManager.BATTERY_STATUS_CHARGING);
    // A short idle lets the new battery broadcast reach the tab before the labels are read. When
    // charging, the text switches from remaining time to time until full.
    idleUntil(() -> false, 100);
    assertEquals("正在充电", binding.textViewTwo.getText().toString());
    assertEquals(View.VISIBLE, binding.imageViewOne.getVisibility());
    assertEquals("电池充满时间1\u00a0小时28\u00a0分钟", binding.textViewThree.getText().toString());

    // Position 1 is the second song, so its file and cover are the ones numbered 2 on the stub
    // server.
    songs.findViewHolderForAdapterPosition(1).itemView.performClick();
    MusicData song = (MusicData) opened(ToolMusicPlayFragment.class.getName()).getBundleExtra("arguments").getSerializable("MusicData");
    assertEquals("海浪轻语", song.getMusicName());
    assertEquals(backend.server.url() + "files/song2.wav", song.getMusicUrl());
    assertEquals(backend.server.url() + "files/cover2.png", song.getImageUrl());

    binding.shapeLayout.performClick();
    opened(ToolDayWordFragment.class.getName());
    ((View) main.findViewById(com.garrilix.ydyb.R.id.textView9).getParent()).performClick();
    opened(ToolMusicListFragment.class.getName());
    assertTrue(main.findViewById(com.garrilix.ydyb.R.id.rvMusic).isShown());

    controller.pause().stop().destroy();
    // After destroy, no BatteryChangingReceiver may remain registered on the application.
    assertEquals("the closed home listens to the battery no more", 0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
        .stream().filter(w -> w.getBroadcastReceiver() instanceof BatteryChangingReceiver).count());
  }
}
