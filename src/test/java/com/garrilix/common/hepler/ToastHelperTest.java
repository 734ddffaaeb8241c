/*
 * Checks that ToastHelper puts the message, rendered as HTML, into the text view of its own toast
 * layout, and that true maps to a short toast and false to a long one.
 */
package com.garrilix.common.hepler;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;
import com.garrilix.common.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {
  @Test
  public void showsTheHtmlTextInTheCentredToastViewShortOrLong() {
    // The expected text has no tags, so the bold markup must be rendered rather than shown raw.
    ToastHelper.showToast("<b>充电</b>已完成", true);
    Toast toast = ShadowToast.getLatestToast();
    assertEquals("充电已完成", ((TextView) toast.getView().findViewById(R.id.textView)).getText().toString());
    assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

    ToastHelper.showToast("电量不足", false);
    toast = ShadowToast.getLatestToast();
    assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    assertEquals("电量不足", ((TextView) toast.getView().findViewById(R.id.textView)).getText().toString());
  }
}
