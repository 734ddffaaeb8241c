/*
 * Drives the process-wide GlobalMusicPlayer over Robolectric's ShadowMediaPlayer, where each URL
 * is registered as a 60-second track and the broken one fails one second into playback. Each test
 * starts from a reset player and records every state and progress value the listeners report. Time
 * passes only when idle advances the main looper's clock, so every state change that depends on
 * playback is asserted right after an idle.
 */
package com.garrilix.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import com.garrilix.testing.Host;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GlobalMusicPlayerTest {
  private static final String SONG = "http://127.0.0.1/music/song.mp3";
  private static final String BROKEN = "http://127.0.0.1/music/broken.mp3";
  /**
   * One instance for the whole process, hence the reset in setUp and the stop in tearDown.
   */
  private final GlobalMusicPlayer player = GlobalMusicPlayer.INSTANCE;
  private final List<Integer> states = new ArrayList<>();
  private final List<Integer> progress = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    Host.resetMusicPlayer();
    // A duration of 60,000 ms and no preparation delay, so preparing completes as soon as the
    // looper runs.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60_000, 0);
    broken.scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN), broken);
    // The listeners are Kotlin functions, so each lambda has to return Unit.
    player.setOnStateListener(s -> { states.add(s); return kotlin.Unit.INSTANCE; });
    player.setProgressListener(p -> { progress.add(p); return kotlin.Unit.INSTANCE; });
  }

  @After
  public void tearDown() {
    player.stop();
    player.setProgressListener(null);
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
  }

  @Test
  public void loadPlayPauseCompleteAndReplay() throws Exception {
    MusicData song = new MusicData("song", SONG, "");
    // Before initialize, load and play do nothing: the state stays 0 and no state is reported.
    player.load(song);
    player.play();
    assertEquals(0, player.getState());
    assertTrue(states.isEmpty());

    player.initialize();
    player.load(song);
    // After initialize, load reports 1, 2 and 3 at once; reaching 4 needs the looper to run the
    // preparation.
    assertEquals(List.of(1, 2, 3), states);
    idle(0);
    assertEquals(4, player.getState());

    player.play();
    assertEquals(5, player.getState());
    assertTrue(player.isPlaying());
    // The real sleeps around the 30-second advance give work off the main looper time to post its
    // progress; 30,000 of 60,000 ms is why a value of 50 or 51 is expected.
    Thread.sleep(50);
    idle(30_000);
    Thread.sleep(50);
    idle(0);
    assertTrue("progress " + progress, progress.contains(0));
    assertTrue("progress " + progress, progress.stream().anyMatch(p -> p >= 50 && p <= 51));

    player.pause();
    assertEquals(6, player.getState());
    player.play();
    // 40 seconds covers the 30 seconds left after the resume, so the track runs to its end and
    // reaches 7.
    idle(40_000);
    assertEquals(7, player.getState());

    // Playing again after the end starts over at 5 rather than staying at 7.
    player.play();
    assertEquals(5, player.getState());
    idle(0);
    assertTrue(player.isPlaying());
    assertEquals(List.of(1, 2, 3, 4, 5, 6, 5, 7, 5), states);
  }

  @Test
  public void errorReportsNineThenResetsSoLoadWorksAgainAndAFailedLoadIsAnError() {
    player.initialize();
    player.load(new MusicData("broken", BROKEN, ""));
    idle(0);
    player.play();
    // The error is scheduled at 1,000 ms of playback, so 2,000 ms reaches it; the player reports 9
    // and is back at 1.
    idle(2_000);
    assertEquals(List.of(1, 2, 3, 4, 5, 9), states);
    assertEquals(1, player.getState());

    // A load after the error goes through to 4 again without a new initialize.
    player.load(new MusicData("song", SONG, ""));
    idle(0);
    assertEquals(4, player.getState());

    player.play();
    String unreachable = "http://127.0.0.1/music/unreachable.mp3";
    // Setting a data source for this URL throws IOException, so this load fails at once and
    // reports 9 without any idle, even though play was called before it.
    ShadowMediaPlayer.addException(DataSource.toDataSource(unreachable), new IOException("unreachable"));
    player.load(new MusicData("unreachable", unreachable, ""));
    assertEquals(9, (int) states.get(states.size() - 1));
    assertEquals(1, player.getState());
    assertFalse(player.isPlaying());
  }
}
