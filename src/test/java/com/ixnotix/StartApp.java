/*
 * Drives the launch path: a reset stub server, the splash activity under an advanced clock, then
 * either the activity it started or, on a first run, the guide's start button, saving each screen
 * through save, which renders at a fixed 480 by 800 and prints the visible texts gathered by
 * collect.
 */
package com.ixnotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start command (README): launches the launcher activity under Robolectric against the
 * stub server, lets the splash pass, saves the screen it lands on to target/ and prints its texts.
 * On a first run that is the guide: its start button then leads to the main tabs, saved too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.resetServer();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the main looper's clock by four seconds runs the splash's delayed work without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity shown = splash;
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next != null) {
			// The started intent is replayed into a new MainActivity, because Robolectric only
			// records activity starts without launching them.
			shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// An always-true condition idles the main looper once and returns.
			AppTestSupport.waitFor(() -> true);
		}
		save(shown, "target/start.png");
		android.support.v4.view.ViewPager guide = (android.support.v4.view.ViewPager) shown.findViewById(R.id.viewpager);
		// A screen with no view by that id returns null, which skips the guide steps.
		if (guide != null) {
			guide.setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			// ViewPager children are not necessarily in page order, so every page is checked for a
			// visible start button.
			for (int i = 0; i < guide.getChildCount(); i++) {
				View start = guide.getChildAt(i).findViewById(R.id.iv_guide_start);
				if (start.getVisibility() == View.VISIBLE) {
					start.performClick();
				}
			}
			Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
			// The sleep gives background loads time before the looper is drained.
			Thread.sleep(1000);
			AppTestSupport.waitFor(() -> true);
			save(main, "target/start-main.png");
		}
	}

	private static void save(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Fixed exact specs make the output size independent of the emulated display.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println(activity.getClass().getSimpleName() + " -> " + file + "\n" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
