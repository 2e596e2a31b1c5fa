package com.ixnotix.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the user-area tests. */
class UserScreens {
	/** The activity of class cls started next (earlier starts skipped), created with the app's intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i;
		do {
			i = shadowOf(from).getNextStartedActivity();
			assertNotNull(cls.getName() + " not started", i);
		} while (!cls.getName().equals(i.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The main screen with the "My" tab (the 4th) tapped. */
	static MainActivity myTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.waitFor(() -> true);
		GridView select = (GridView) main.findViewById(R.id.gv_main_select);
		select.performItemClick(select.getChildAt(3), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and waits for the toast msg. */
	static void clickForToast(Activity a, int id, String msg) {
		clickForToast(a.findViewById(id), msg);
	}

	static void clickForToast(View v, String msg) {
		ShadowToast.reset();
		v.performClick();
		AppTestSupport.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
	}
}
