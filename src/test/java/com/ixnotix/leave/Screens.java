package com.ixnotix.leave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.MenuItem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Moves through the teacher screens of the leave and car areas as a user would. */
public final class Screens {

	private Screens() {
	}

	/** Taps the home grid item of the given function and starts the screen it opens. */
	public static Activity openFromHome(FunctionType type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gv_home_nemu);
		AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((MenuItem) grid.getAdapter().getItem(i)).type == type) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		return next(main);
	}

	/** Starts the activity the given one asked for last (plain or for result). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The list of the screen whose adapter (under the pull-to-refresh header) is of the given type. */
	public static ListView list(View root, Class<?> adapterType) {
		if (root instanceof ListView && adapterType.isInstance(unwrap(((ListView) root).getAdapter()))) {
			return (ListView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView l = list(((ViewGroup) root).getChildAt(i), adapterType);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	public static Adapter unwrap(Adapter a) {
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row `index` of the data (not counting headers), bound by the list's own adapter. */
	public static View row(ListView list, int index) {
		int pos = index + list.getHeaderViewsCount();
		return list.getAdapter().getView(pos, null, list);
	}

	public static void clickRow(ListView list, int index) {
		int pos = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), pos, pos);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Waits until a picker (list of people, types or plates) is the dialog on top. */
	public static ListView picker() {
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person);
	}

	public static PullToRefreshListView pull(View list) {
		View v = list;
		while (!(v instanceof PullToRefreshListView)) {
			v = (View) v.getParent();
		}
		return (PullToRefreshListView) v;
	}

	/** Picks the entry with the given text in the open single-choice picker (SelectDilaog). */
	public static void pick(String name) {
		ListView lv = picker();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (name.equals(text(row, R.id.tv_select_name))) {
				lv.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name + " in the picker");
	}
}
