/*
 * Opens the full music list page, waits for the server's songs, and checks that there are six of
 * them in a two-column grid. Tapping one must start the player page with that song's name and
 * cover, and barIv must finish the page.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.music.MusicData;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.testing.Backend;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolMusicListFragmentTest {
  @Rule public final Backend backend = new Backend();

  @Test
  public void listsEverySongInTwoColumnsOpensThePlayerAndBackCloses() {
    MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
    BaseReplaceFragmentActivity.Companion.start(new ToolMusicListFragment(), host);
    BaseReplaceFragmentActivity page = Robolectric.buildActivity(BaseReplaceFragmentActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    RecyclerView list = page.findViewById(R.id.musicListRv);
    // The adapter starts empty, so the wait lasts until the response fills it, for up to 10
    // seconds.
    idleUntil(() -> list.getAdapter().getItemCount() > 0, 10_000);
    assertEquals(6, list.getAdapter().getItemCount());
    assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

    // Position 3 is the fourth song, which is why cover4 is expected.
    list.findViewHolderForAdapterPosition(3).itemView.performClick();
    Intent player = shadowOf(page).getNextStartedActivity();
    assertEquals(ToolMusicPlayFragment.class.getName(), player.getStringExtra("fragment"));
    MusicData song = (MusicData) player.getBundleExtra("arguments").getSerializable("MusicData");
    assertEquals("篝火夜话", song.getMusicName());
    assertEquals(backend.server.url() + "files/cover4.png", song.getImageUrl());

    // barIv acts as this page's back control.
    page.findViewById(R.id.barIv).performClick();
    assertTrue(page.isFinishing());
  }
}
