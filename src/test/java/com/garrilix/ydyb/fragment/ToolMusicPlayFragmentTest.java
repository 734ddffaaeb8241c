/*
 * Opens the music player page directly with a MusicData argument pointing at the stub server. The
 * first test checks the song's name and cover, play and pause, the keep-time dialog and the
 * countdown label, and that a short keep time stops the player. The second checks that an
 * unplayable file never starts and that back finishes the page. Both tests share the
 * GlobalMusicPlayer singleton, which is reset before each test.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import com.garrilix.common.music.GlobalMusicPlayer;
import com.garrilix.common.music.MusicData;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.databinding.ToolFragmentMusicPlayBinding;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ToolMusicPlayFragmentTest {
  @Rule public final Backend backend = new Backend();
  private BaseReplaceFragmentActivity page;
  private ToolMusicPlayFragment player;

  @Before
  public void setUp() throws Exception {
    // GlobalMusicPlayer.INSTANCE outlives a single test, so its state is reset so that nothing
    // carries over from an earlier test.
    Host.resetMusicPlayer();
  }

  /**
   * The page is built straight from an explicit intent carrying the "fragment" and "arguments"
   * extras, with no MainActivity involved. The song name and cover are fixed, and only the file
   * varies.
   */
  private ToolFragmentMusicPlayBinding open(String file) {
    String url = backend.server.url() + "files/" + file;
    Bundle arguments = new Bundle();
    arguments.putSerializable("MusicData", new MusicData("雨夜小憩", url, backend.server.url() + "files/cover1.png"));
    page = Robolectric.buildActivity(BaseReplaceFragmentActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), BaseReplaceFragmentActivity.class)
            .putExtra("fragment", ToolMusicPlayFragment.class.getName()).putExtra("arguments", arguments)).setup().get();
    player = (ToolMusicPlayFragment) page.getSupportFragmentManager().findFragmentById(R.id.content);
    return player.getMDatabind();
  }

  @Test
  public void playsPausesShowsTheSongAndStopsWhenTheKeepTimeEnds() throws Exception {
    // ShadowMediaPlayer can only prepare sources that have registered media info. Here the source
    // lasts 600000 ms, which is ten minutes, with no preparation delay, and that matches the
    // "10:00" countdown later.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.server.url() + "files/song1.wav"),
        new ShadowMediaPlayer.MediaInfo(600_000, 0));
    ToolFragmentMusicPlayBinding binding = open("song1.wav");
    // The wait lasts until the cover has loaded and the player reports state 4.
    idleUntil(() -> binding.ivCover.getDrawable() != null && GlobalMusicPlayer.INSTANCE.getState() == 4, 10_000);
    assertEquals("雨夜小憩", binding.tvSong.getText().toString());
    assertNotNull(binding.ivCover.getDrawable());
    assertEquals("00:00", binding.tvTime.getText().toString());

    binding.ivPlay.performClick();
    // A plain string comparison works here because tvTime is always mm:ss with fixed width, so
    // "00:02" and above means at least two seconds have played.
    idleUntil(() -> binding.tvTime.getText().toString().compareTo("00:02") >= 0, 10_000);
    assertTrue(binding.ivPlay.isSelected());
    assertTrue(GlobalMusicPlayer.INSTANCE.isPlaying());
    binding.ivPlay.performClick();
    // A brief idle lets the pause reach the UI before the play button's selected state is read.
    idleUntil(() -> false, 50);
    assertFalse(binding.ivPlay.isSelected());
    assertEquals(6, GlobalMusicPlayer.INSTANCE.getState());

    // The first option of the picker is chosen. The label then counts down, and the pattern also
    // accepts 09:5x because a few seconds may pass before it is read.
    binding.btnControl.performClick();
    Dialog keepTime = ShadowDialog.getLatestDialog();
    assertTrue(keepTime.isShowing());
    ViewGroup picker = keepTime.findViewById(R.id.musicTimeTpv);
    picker.getChildAt(0).performClick();
    keepTime.findViewById(R.id.tvConfirm).performClick();
    assertFalse(keepTime.isShowing());
    idleUntil(() -> binding.btnControl.getText().toString().endsWith("后停止"), 5_000);
    assertTrue(binding.btnControl.getText().toString().matches("(10:00|09:5\\d)后停止"));

    // Tapping play again resumes playback, so the keep-time stop below has something to stop.
    binding.ivPlay.performClick();
    // 0.02 minutes is 1.2 seconds, well inside the 10-second wait. When it ends, the player stops
    // and the button goes back to its default label.
    player.keepPlaying("0.02分钟");
    idleUntil(() -> GlobalMusicPlayer.INSTANCE.getState() == 6, 10_000);
    assertFalse(GlobalMusicPlayer.INSTANCE.isPlaying());
    assertEquals("定时关闭", binding.btnControl.getText().toString());
  }

  @Test
  public void aSongThePlayerCannotOpenStaysStoppedAndBackCloses() {
    // missing.mp3 has no registered media info, so the shadow player cannot prepare it, and the
    // tap on play leaves nothing running.
    ToolFragmentMusicPlayBinding binding = open("missing.mp3");
    idleUntil(() -> false, 300);
    binding.ivPlay.performClick();
    idleUntil(() -> false, 300);
    assertFalse(GlobalMusicPlayer.INSTANCE.isPlaying());
    assertFalse(binding.ivPlay.isSelected());
    binding.titleBar.titleBar.getChildAt(0).performClick();
    assertTrue(page.isFinishing());
  }
}
