/*
 * Robolectric tests for the attendance screens, each run after a server reset and a teacher login
 * taken from SalaryWorkTest, whose row helpers count, read and tap list rows. The report screen is
 * walked down by tapping rows, each level loading its figures for the date range set through
 * pickDates, and then walked back up with the back button. The student-record and daily-sheet
 * screens are built directly from explicit intents that carry the extras they read. Most
 * assertions compare the text that row() joins as name and summary.
 */
package com.ixnotix.teacher;

import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.teacher.SalaryWorkTest.clickRow;
import static com.ixnotix.teacher.SalaryWorkTest.rowText;
import static com.ixnotix.teacher.SalaryWorkTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.main.teacher.KaoqinActivity;
import com.ixnotix.main.teacher.KaoqinDetailActivity;
import com.ixnotix.main.teacher.KaoqinReportActivity;
import com.ixnotix.main.teacher.KaoqinWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Attendance report drill-down, a student's records and pictures, the daily class sheet. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
		SalaryWorkTest.loginTeacher();
	}

	/** Sets the pickers of the open date dialog and confirms. */
	static void pickDates(String... days) {
		// Each day must be written as year-month-day with dashes. The i-th day goes to the i-th
		// picker, so more than two days would run past the id array. Passing one day leaves the
		// second picker untouched.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.date_picker, R.id.date_picker2 };
		for (int i = 0; i < days.length; i++) {
			String[] d = days[i].split("-");
			((DatePicker) dialog.findViewById(ids[i])).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static String row(Activity a, int i) {
		// Joining the two cells with a bar lets one string comparison check both the place name
		// and its absence, lateness and early-leave counts.
		return rowText(a, i, R.id.objinfo).getText().toString() + "|" + rowText(a, i, R.id.suminfo).getText().toString();
	}

	@Test
	public void reportDrillsDownAndBackUp() {
		KaoqinActivity a = Robolectric.buildActivity(KaoqinActivity.class).setup().get();
		// Before any range is picked, the report shows one row.
		waitFor(() -> rows(a) == 1);
		a.findViewById(R.id.info).performClick();
		pickDates("2024-03-06", "2024-03-06");
		// Each level reloads asynchronously after the range or a tap, so every step waits for the
		// expected first row instead of reading it at once.
		waitFor(() -> row(a, 0).equals("宿迁市实验小学|缺席1人次,迟到0人次,早退0人次"));
		clickRow(a, 0);
		waitFor(() -> row(a, 0).equals("三年级|缺席1人次,迟到0人次,早退0人次"));
		clickRow(a, 0);
		// The grade splits into two classes, and only the second has the absence, so the first row
		// must show all zeros.
		waitFor(() -> rows(a) == 2 && row(a, 1).equals("三年级(2)班|缺席1人次,迟到0人次,早退0人次"));
		assertEquals("三年级(1)班|缺席0人次,迟到0人次,早退0人次", row(a, 0));
		clickRow(a, 0);
		waitFor(() -> rowText(a, 0, R.id.objinfo).getText().toString().startsWith("张小明"));
		String second = rowText(a, 1, R.id.objinfo).getText().toString();
		assertTrue(second, second.startsWith("李小红") && second.endsWith("　正常　　正常　"));
		assertEquals("三年级(1)班", ((TextView) a.findViewById(R.id.table_title)).getText().toString());

		// At student level a tap starts the record screen with the student's partyid. Because
		// started intents are handed out once, each tap is checked on its own intent.
		clickRow(a, 0);
		assertEquals("stu1", shadowOf(a).getNextStartedActivity().getStringExtra("partyid"));
		clickRow(a, 1);
		assertEquals("stu2", shadowOf(a).getNextStartedActivity().getStringExtra("partyid"));
		// back goes up to the classes of the grade, not to a student seen before
		a.findViewById(R.id.backButton).performClick();
		waitFor(() -> rows(a) == 2 && row(a, 1).startsWith("三年级(2)班"));
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.backButton).performClick();
		waitFor(() -> row(a, 0).startsWith("三年级|"));
	}

	@Test
	public void studentRecordsOpenTheirPictures() throws Exception {
		// The package name is set explicitly so the intent resolves to the app's own activity.
		Intent intent = new Intent().setClassName("com.ixnotix", KaoqinDetailActivity.class.getName()).putExtra("partyid", "stu1");
		Activity d = Robolectric.buildActivity(KaoqinDetailActivity.class, intent).setup().get();
		// The student has four records. Row 0 has no picture, so tapping it starts nothing, while
		// row 1 opens the picture page.
		waitFor(() -> rows(d) == 4);
		assertEquals("离校：", rowText(d, 0, R.id.fx).getText().toString());
		assertEquals("2024-03-06 16:31:22", rowText(d, 0, R.id.tv_address).getText().toString());
		assertEquals("图片", rowText(d, 1, R.id.pic).getText().toString());
		clickRow(d, 0);
		assertNull(shadowOf(d).getNextStartedActivity());
		clickRow(d, 1);
		Intent pics = shadowOf(d).getNextStartedActivity();
		assertEquals(KaoqinWebviewActivity.class.getName(), pics.getComponent().getClassName());
		Activity w = Robolectric.buildActivity(KaoqinWebviewActivity.class, pics).setup().get();
		// The picture page is built locally as HTML with one img tag per picture URL, loaded as
		// data; the second URL is then fetched to show that the stub server serves it as an image.
		String html = shadowOf((WebView) w.findViewById(R.id.content)).getLastLoadData().data;
		String url = "http://www.campus.example/upload/cam/stu1-0306-in-2.jpg";
		assertTrue(html, html.contains("<img src=\"http://www.campus.example/upload/cam/stu1-0306-in-1.jpg\"><img src=\"" + url + "\">"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType().startsWith("image/"));
	}

	@Test
	public void dailySheetOfAClass() {
		MjClass c1 = new MjClass();
		c1.setClassid("c1");
		c1.setClassname("三年级(1)班");
		// The class bean travels under the "ent" extra, which is where the sheet screen reads its
		// class from.
		Intent intent = new Intent().setClassName("com.ixnotix", KaoqinReportActivity.class.getName()).putExtra("ent", c1);
		Activity r = Robolectric.buildActivity(KaoqinReportActivity.class, intent).setup().get();
		// The sheet first loads two students; picking a single day reloads it, and only the first
		// picker is used.
		waitFor(() -> rows(r) == 2);
		assertEquals("缺席", rowText(r, 0, R.id.chuqin).getText().toString());
		r.findViewById(R.id.iv_send).performClick();
		pickDates("2024-03-06");
		waitFor(() -> "正常".equals(rowText(r, 0, R.id.chuqin).getText().toString()));
		assertEquals("张小明", rowText(r, 0, R.id.tv_address).getText().toString());
		assertEquals("07:48:03", rowText(r, 0, R.id.daoxiao).getText().toString());
		assertEquals("16:31:22", rowText(r, 0, R.id.lixiao).getText().toString());
		// The second student has no leave time for that day, so the cell stays empty.
		assertEquals("", rowText(r, 1, R.id.lixiao).getText().toString());
		clickRow(r, 1);
		assertEquals("stu2", shadowOf(r).getNextStartedActivity().getStringExtra("partyid"));
	}
}
