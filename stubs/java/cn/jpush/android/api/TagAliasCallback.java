/* Stand-in for JPush (cn.jpush.android.api), which is not served here: only the members this app calls. */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to setTags: code 0 means the tags were set.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
