/*
 * Launches the app the way a device would and reports where it ends up. Each pass builds the
 * activity named by the pending intent and runs for a fixed wait. It then takes whatever activity
 * that one started, and repeats until nothing new is started. The last activity built is then
 * described through its texts and a composite screenshot of its window plus any showing dialogs.
 */
package com.garrilix.ydyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garrilix.testing.Host;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import server.BackendServer;
import unnamed.RequestHelper;

/**
 * The start command (see README): boots the app under Robolectric as a phone would, with the
 * backend stand-in running, starts the launcher (or -Dactivity=class), follows the activities the
 * app starts, then prints the activity on top and every visible text, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test
  public void start() throws Exception {
    BackendServer server = BackendServer.start();
    // Set before any activity is built, so every request the app makes goes to this server.
    RequestHelper.baseUrl = server.url();
    Application app = RuntimeEnvironment.getApplication();
    String name = System.getProperty("activity", "");
    // An empty -Dactivity value selects the package's launch intent. Otherwise the named class is
    // started directly, so the name must be a fully qualified Activity subclass, or Class.forName
    // or asSubclass throws.
    Intent intent = name.isEmpty()
        ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        : new Intent().setClassName(app, name);
    Activity top = null;
    // The loop ends when an activity starts nothing during its wait. top then holds the last
    // activity built, which may already be finishing, hence the marker printed below.
    while (intent != null) {
      top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
      // The condition is never true, so the call spends its whole timeout: the -Dwait property in
      // milliseconds, default 2000. This lets delayed starts and backend replies happen.
      Host.idleUntil(() -> false, Long.getLong("wait", 2000));
      intent = shadowOf(app).getNextStartedActivity();
    }
    System.out.println("== on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
    View decor = top.getWindow().getDecorView();
    printTexts(decor);
    // Each dimension is at least 1 because createBitmap rejects zero sizes, which a window that
    // was never laid out would have.
    Bitmap shot = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(shot);
    decor.draw(canvas);
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing()) {
        View view = dialog.getWindow().getDecorView();
        System.out.println("== dialog");
        printTexts(view);
        canvas.save();
        // Centres each dialog over the activity. For example, a 1080x1920 shot and a 900x600
        // dialog translate by (90, 660). save and restore undo the shift before the next dialog.
        canvas.translate((shot.getWidth() - view.getWidth()) / 2f, (shot.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
      }
    }
    try (OutputStream out = new FileOutputStream("target/start.png")) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
      System.out.println("== screenshot: target/start.png");
    } catch (RuntimeException e) {
      System.out.println("== no screenshot: " + e);
    }
    server.stop();
  }

  /**
   * Depth-first, in child order. A view that is not shown stops the descent, because isShown also
   * accounts for ancestors, so none of its children could be shown either.
   */
  private static void printTexts(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
