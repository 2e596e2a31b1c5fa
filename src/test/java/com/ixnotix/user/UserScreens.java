package com.ixnotix.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixnotix.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the user-area tests. */
class UserScreens {
	/** The activity that from started next, checked by class and created with the app's intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks and waits for the toast msg. */
	static void clickForToast(Activity a, int id, String msg) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppTestSupport.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
	}
}
