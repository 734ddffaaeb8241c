/*
 * Tests MusicService as its callers reach it: the service is built by a Robolectric controller,
 * its binder is registered for bindService on the application, and MusicServiceManager binds and
 * keeps that binder once the main looper has run. Sounds are registered as 5-second tracks, the
 * broken one failing after one second, and the listener records "error" and "finish" in the order
 * the binder reports them.
 */
package com.garrilix.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
  private static final String SOUND = "http://127.0.0.1/voice/charge.mp3";
  private static final String BROKEN = "http://127.0.0.1/voice/broken.mp3";
  private final List<String> events = new ArrayList<>();
  private ServiceController<MusicService> controller;

  @Before
  public void setUp() {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(5_000, 0));
    ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(5_000, 0);
    broken.scheduleErrorAtOffset(1_000, 1, 0);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN), broken);
    // The host hands the bound service's binder to whoever binds it, as the system would.
    Application app = RuntimeEnvironment.getApplication();
    // Created only, not bound; onBind hands out the binder that the registration below gives to
    // binders.
    controller = Robolectric.buildService(MusicService.class).create();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MusicService.class),
        new ComponentName(app, MusicService.class), controller.get().onBind(new Intent()));
    // The manager is process-wide; clearing the binder left by an earlier test makes getBinder
    // show this bind.
    MusicServiceManager.INSTANCE.setBinder(null);
    MusicServiceManager.INSTANCE.startAndBind(app);
    // The service connection is delivered on the main looper, so the manager holds the binder only
    // after this.
    idle(0);
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
  }

  private void listen(MusicService.MusicBinder binder) {
    binder.setListener(new PlaybackListener() {
      @Override public void onError() { events.add("error"); }
      @Override public void onFinish() { events.add("finish"); }
    });
  }

  @Test
  public void boundBinderPlaysPausesFinishesAndIsClearedOnDestroy() {
    MusicService.MusicBinder binder = MusicServiceManager.INSTANCE.getBinder();
    // onBind returns the same binder each time, and the manager holds exactly that one.
    assertSame(controller.get().onBind(new Intent()), binder);
    listen(binder);
    binder.playUrl(SOUND, false);
    idle(0);
    assertTrue(binder.isPlaying());
    binder.pause();
    assertFalse(binder.isPlaying());
    binder.play();
    assertTrue(binder.isPlaying());
    // 6,000 ms goes past the 5,000 ms track, so completion reports "finish" once.
    idle(6_000);
    assertEquals(List.of("finish"), events);

    controller.destroy();
    // Destroying the service clears the manager's binder.
    assertNull(MusicServiceManager.INSTANCE.getBinder());
  }

  @Test
  public void errorReportsErrorThenFinish() {
    MusicService.MusicBinder binder = MusicServiceManager.INSTANCE.getBinder();
    listen(binder);
    binder.playUrl(BROKEN, false);
    idle(2_000);
    // The error comes first and is followed by "finish", and playback stops.
    assertEquals(List.of("error", "finish"), events);
    assertFalse(binder.isPlaying());
  }
}
