package com.ixnotix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixnotix.user.login.Login;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: the stub server, waiting for background work, logging in through Login. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stub server once per JVM and puts its state back to the seed. */
	public static void resetServer() {
		StubServer.ensureStarted();
		StubServer.reset();
	}

	/** Runs the main looper until the condition holds; background threads go on meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Logs in on the Login screen as a user would; returns the finished Login activity. */
	public static Login login(String name, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.go_login).performClick();
		waitFor(login::isFinishing);
		return login;
	}
}
