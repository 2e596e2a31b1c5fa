/*
 * Robolectric tests for the class roster and the timetable, each run after a server reset and a
 * teacher login taken from SalaryWorkTest. openClass builds a class-list screen, waits for its two
 * class rows, taps one and builds whatever activity that tap started. It is shared by both
 * screens. The timetable is a TableLayout whose row 0 holds the weekday headers and whose later
 * rows hold lessons; each cell is a ViewGroup of TextViews that cellText reads by row, column and
 * line.
 */
package com.ixnotix.teacher;

import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.teacher.SalaryWorkTest.clickRow;
import static com.ixnotix.teacher.SalaryWorkTest.rowText;
import static com.ixnotix.teacher.SalaryWorkTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.main.teacher.ClassListActivity;
import com.ixnotix.main.teacher.CurriculumActivity;
import com.ixnotix.main.teacher.RosterActivity;
import com.ixnotix.main.teacher.Roster_List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Class roster and timetable. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
		SalaryWorkTest.loginTeacher();
	}

	/** Opens the class list of `screen`, taps class `row` and starts what that opens. */
	static Activity openClass(Class<? extends Activity> screen, int row, Class<? extends Activity> next) {
		// Every class list in the fixture holds the same two classes, so the count and the
		// first-row name are checked whichever row is tapped next.
		Activity list = Robolectric.buildActivity(screen).setup().get();
		waitFor(() -> rows(list) == 2);
		assertEquals("三年级(1)班", rowText(list, 0, android.R.id.text1).getText().toString());
		clickRow(list, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// The activity is built from the started intent, so it receives the class the list put
		// into it.
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	@Test
	public void rosterShowsTheStudentsOfAClass() {
		Activity roster = openClass(RosterActivity.class, 0, Roster_List.class);
		// The counts are filled only after the roster loads, so the test waits until the total is
		// no longer empty.
		TextView total = (TextView) roster.findViewById(R.id.zrs);
		waitFor(() -> total.getText().length() > 0);
		assertEquals("共2人", total.getText().toString());
		assertEquals("1人", ((TextView) roster.findViewById(R.id.boyNum)).getText().toString());
		assertEquals("1人", ((TextView) roster.findViewById(R.id.girlNum)).getText().toString());
		// The roster list holds line views, each a group of student entries; child 1 of an entry
		// is the student's name.
		ViewGroup line = (ViewGroup) ((LinearLayout) roster.findViewById(R.id.hmc_list)).getChildAt(0);
		assertEquals("张小明", ((TextView) ((ViewGroup) line.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("三年级(1)班", ((TextView) roster.findViewById(R.id.bjmc)).getText().toString());
	}

	static String cellText(TableLayout table, int row, int col, int line) {
		// Row and column index straight into the TableLayout: column 0 is the row label, and
		// columns 1 to 5 are the weekdays under the header.
		ViewGroup cell = (ViewGroup) ((TableRow) table.getChildAt(row)).getChildAt(col);
		return ((TextView) cell.getChildAt(line)).getText().toString();
	}

	@Test
	public void timetableShowsTheWeekOfAClass() {
		Activity cur = openClass(ClassListActivity.class, 0, CurriculumActivity.class);
		TableLayout table = (TableLayout) cur.findViewById(R.id.table);
		// Five rows means one header row plus four lesson rows, and six header cells means the
		// label column plus five weekdays.
		waitFor(() -> table.getChildCount() == 5);
		assertEquals(6, ((TableRow) table.getChildAt(0)).getChildCount());
		assertEquals("星期五", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(5)).getText().toString());
		// Monday, 2nd lesson: 语文 by 王芳 (me, in red); Monday, 3rd: 数学 by 刘强 (grey)
		assertEquals("语文", cellText(table, 2, 1, 0));
		assertEquals("王芳", cellText(table, 2, 1, 1));
		TextView mine = (TextView) ((ViewGroup) ((TableRow) table.getChildAt(2)).getChildAt(1)).getChildAt(1);
		// Colors are compared as resolved ints, so the logged-in teacher's own lessons must use
		// the red resource and other teachers' lessons the grey one.
		assertEquals(cur.getResources().getColor(R.color.red), mine.getCurrentTextColor());
		TextView other = (TextView) ((ViewGroup) ((TableRow) table.getChildAt(3)).getChildAt(1)).getChildAt(1);
		assertEquals("刘强", other.getText().toString());
		assertEquals(cur.getResources().getColor(R.color.grey), other.getCurrentTextColor());

		// The second class has no timetable, so the table is reduced to a single row holding a
		// message, whose padding is trimmed before comparing.
		Activity none = openClass(ClassListActivity.class, 1, CurriculumActivity.class);
		TableLayout empty = (TableLayout) none.findViewById(R.id.table);
		waitFor(() -> empty.getChildCount() == 1);
		assertEquals("尚未设置课程表", ((TextView) ((TableRow) empty.getChildAt(0)).getChildAt(0)).getText().toString().trim());
	}

	@Test
	public void sparseTimetableKeepsEveryDayAndEmptySlots() {
		// only Tuesday's first lesson is set
		JsonArray details = Store.find("timetable", "classid", "c1").getAsJsonArray("details");
		// Removing from the end keeps the indices of earlier entries valid while looping; only the
		// entry at index 4 survives.
		for (int i = details.size() - 1; i >= 0; i--)
			if (i != 4) details.remove(i);
		Activity cur = openClass(ClassListActivity.class, 0, CurriculumActivity.class);
		TableLayout table = (TableLayout) cur.findViewById(R.id.table);
		// Even with one lesson set, the table must still build all lesson rows and all weekday
		// cells, and the lone lesson must land in row 1, column 2.
		waitFor(() -> table.getChildCount() == 5);
		assertEquals(6, ((TableRow) table.getChildAt(0)).getChildCount());
		assertEquals(6, ((TableRow) table.getChildAt(4)).getChildCount());
		assertEquals("语文", cellText(table, 1, 2, 0));
	}
}
