package com.solrabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric from a plain
 * main(), with the stand-in server up, lets the app's own flow run (delays, the activities it starts), then saves a PNG of the screen
 * it ends on under target/screens/ and prints that activity's class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
  /**
   * JUnit runs the test here so Robolectric's runner sets up the Android environment first. The
   * exit code is 0 only when the run passed, so a script can check it.
   */
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(RunApp.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    StandIn.start();
    android.app.Application app = RuntimeEnvironment.getApplication();
    Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity current = null;
    // Follows at most 10 screen changes, so a screen that keeps starting others cannot loop
    // forever. It stops early once a screen starts no in-app activity within its wait.
    for (int hop = 0; next != null && hop < 10; hop++) {
      Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("START: " + cls.getName());
      ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup().visible();
      current = c.get();
      next = null;
      for (int t = 0; t < 20 && next == null; t++) { // up to 20 s of the app's time and work
        // idleFor moves the main looper's clock 1 s ahead so posted delays fire. The real sleep
        // lets background threads post their results. 20 rounds give up to 20 s of app time for
        // about 2 s of wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() == null) next = null; // an outside app's screen
      }
    }
    View root = current.getWindow().getDecorView();
    // A fixed 480×800 measure and layout give the decor view a size to draw at. Without them the
    // bitmap could stay blank.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    // The file is named after the activity's simple name, so a later run ending on the same screen
    // overwrites it.
    File png = new File("target/screens/" + current.getClass().getSimpleName() + ".png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("SCREEN: " + current.getClass().getName() + " -> " + png);
    printTexts(root);
  }

  private static void printTexts(View v) {
    // Hidden views are skipped together with everything under them. A TextView with empty text
    // prints its hint instead.
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      TextView t = (TextView) v;
      CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
      if (s != null && s.length() > 0) System.out.println("TEXT: " + s);
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
  }
}
