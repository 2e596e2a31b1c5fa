/* Stand-in for JPush (cn.jpush.android.api), which is not served here: only the members this app calls. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Push registration. There is no push service here: init only marks the device registered, and
 * the tags given last are kept and confirmed on the main thread.
 */
public class JPushInterface {

	private static volatile boolean inited;
	private static volatile Set<String> tags = Collections.emptySet();

	public static void init(Context context) {
		inited = true;
	}

	/**
	 * The id of this device with the push service; "" until init was called.
	 */
	public static String getRegistrationID(Context context) {
		if (!inited) {
			return "";
		}
		return Integer.toHexString(context.getPackageName().hashCode());
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<String>(tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, null, tags);
				}
			}
		});
	}

	public static Set<String> getTags() {
		return tags;
	}
}
