/*
 * Static helpers for the general tests. They find a manager page by its adapter class, count,
 * render and click list rows by data position by adding the list's header count, and drive the
 * SelectDilaog picker through its latest shown dialog. They also read the Store's "general" table,
 * where rows of kind "request" and "assign" share ids. Finally, they build the activities a screen
 * starts or that are opened with a DATA extra.
 */
package com.ixnotix.general;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.utils.SelectDilaog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Helpers of the general affairs tests: lists, the pickers, the server's rows. */
final class GeneralTestSupport {

	private GeneralTestSupport() {
	}

	/** The list of a page of GeneralManagerActivity whose adapter is of the given class, or null. */
	static ListView page(Activity manager, Class<?> adapterClass) {
		// Only the pages the pager has already created are searched, so a page not yet
		// instantiated gives null.
		ViewPager pager = (ViewPager) manager.findViewById(R.id.leave_vpContent);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
			ListAdapter ad = lv.getAdapter();
			// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter,
			// so the real adapter is unwrapped before the class test.
			if (ad instanceof HeaderViewListAdapter) {
				ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
			}
			if (adapterClass.isInstance(ad)) {
				return lv;
			}
		}
		return null;
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static int rows(ListView lv) {
		// Returns 0 while there is no list or adapter, so waitFor conditions can run before
		// loading finishes; header views are subtracted so counts are data rows.
		return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	static TextView rowText(ListView lv, int row, int id) {
		// Renders a fresh row through getView with no convertView rather than reading the
		// on-screen child.
		return (TextView) lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv).findViewById(id);
	}

	static void clickRow(ListView lv, int row) {
		int pos = row + lv.getHeaderViewsCount();
		// The same header-adjusted value is passed as position and id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/** Picks the entry shown as text in the open SelectDilaog. */
	static void pick(String text) {
		// Works on the most recently shown dialog, so the picker must be open; an AssertionError
		// is thrown when no entry shows the text.
		SelectDilaog<?> d = (SelectDilaog<?>) ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.findViewById(R.id.lv_select_person);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView v = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_select_name);
			if (text.equals(v.getText().toString())) {
				lv.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** The texts a SelectDilaog offers, in order. */
	static String offered() {
		SelectDilaog<?> d = (SelectDilaog<?>) ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.findViewById(R.id.lv_select_person);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Joins entry texts with commas and no trailing separator, for example three entries
			// give "a,b,c", the form the tests compare with.
			b.append(i > 0 ? "," : "").append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_select_name)).getText());
		}
		return b.toString();
	}

	/** A request of the server's "general" table. */
	static JsonObject request(String id) {
		// Gives the first request row with the id, or null once it has been deleted.
		return Store.filter("general", o -> "request".equals(Store.str(o, "kind")) && id.equals(Store.str(o, "id")))
				.stream().findFirst().orElse(null);
	}

	static String reviewed(String id) {
		JsonObject r = request(id);
		return r == null ? null : Store.str(r, "REVIEWED");
	}

	/**
	 * Reads the state of the "assign" row that shares the request's id, or null when there is
	 * none.
	 */
	static String assignState(String id) {
		return Store.filter("general", o -> "assign".equals(Store.str(o, "kind")) && id.equals(Store.str(o, "id")))
				.stream().map(o -> Store.str(o, "state")).findFirst().orElse(null);
	}

	/** The row the lists hand to the detail screens (MjGeneral of the request). */
	static MjGeneral row(String id) {
		// Copies only six fields, taking the id from the argument, into the bean the detail
		// screens read.
		JsonObject r = request(id);
		MjGeneral g = new MjGeneral();
		g.setID(id);
		g.setREVIEWED(Store.str(r, "REVIEWED"));
		g.setREPAIRNAME(Store.str(r, "REPAIRNAME"));
		g.setREPAIRINFO(Store.str(r, "REPAIRINFO"));
		g.setREPAIRADDRESS(Store.str(r, "REPAIRADDRESS"));
		g.setREPAIRPROTECTID(Store.str(r, "REPAIRPROTECTID"));
		return g;
	}

	/** Builds the activity a screen has just started. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, and the error shows the unexpected intent,
		// or null when nothing was started.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but was " + i);
		}
		return Robolectric.buildActivity(type, i).setup().get();
	}

	static <T extends Activity> T start(Class<T> type, MjGeneral row) {
		// The detail screens read their request from the "DATA" extra; without it they close, as
		// detailScreensOpenedWithoutARequestClose shows.
		return Robolectric.buildActivity(type, new Intent().putExtra("DATA", row)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
