/*
 * Robolectric tests for a teacher's exam score query and score analysis screens, against a reset
 * stub server with the teacher logged in. `openFirstExam` builds the class exam list with a `Type`
 * extra. That extra decides whether the tapped exam opens the per-subject score table or the chart
 * page. `subject` then picks a subject in the detail screen's spinner, waiting out the loads that
 * each pick fires. The list helpers come from `SalaryWorkTest`.
 */
package com.ixnotix.teacher;

import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.teacher.SalaryWorkTest.clickRow;
import static com.ixnotix.teacher.SalaryWorkTest.rowText;
import static com.ixnotix.teacher.SalaryWorkTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.main.teacher.ResultAnalysisDetail;
import com.ixnotix.main.teacher.ResultQueryActivity;
import com.ixnotix.main.teacher.ResultQueryDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** Score query and score analysis. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
		SalaryWorkTest.loginTeacher();
	}

	/** The exam list of the first class (as the home menu starts it with Type), then the oldest exam tapped. */
	static Intent openFirstExam(int type) {
		Intent start = new Intent().putExtra("Type", type);
		// The explicit class name lets the activity start from the same kind of `Intent` the home
		// menu uses, with `Type` as its only extra.
		Activity a = Robolectric.buildActivity(ResultQueryActivity.class, start.setClassName("com.ixnotix", ResultQueryActivity.class.getName())).setup().get();
		// The first class has four exams, and the exam at row three is the one the score rows are
		// seeded for.
		waitFor(() -> rows(a) == 4);
		assertEquals("三年级(1)班", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		assertEquals("2022-2023学年第二学期期中考试", rowText(a, 3, android.R.id.text1).getText().toString());
		clickRow(a, 3);
		return shadowOf(a).getNextStartedActivity();
	}

	static ResultQueryDetail subject(Intent intent, int index) {
		ResultQueryDetail d = Robolectric.buildActivity(ResultQueryDetail.class, intent).setup().get();
		Spinner spinner = (Spinner) d.findViewById(R.id.kskm);
		// The spinner is hidden until the subject list arrives from the server.
		waitFor(() -> spinner.getVisibility() == View.VISIBLE);
		// the spinner's first subject loads as soon as it is shown: let that land before picking
		waitFor(() -> d.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
		// Without this pause, the first subject's late answer could overwrite the screen after the
		// new selection.
		settle();
		// Selecting a spinner index fires another score load for that subject, and callers must
		// wait for its fields themselves.
		spinner.setSelection(index);
		return d;
	}

	/** Runs the looper for a second, so that a pick's second load lands too. */
	static void settle() {
		long until = System.currentTimeMillis() + 1000;
		// The condition turns true only once a second has passed, so `waitFor` keeps running tasks
		// until then.
		waitFor(() -> System.currentTimeMillis() > until);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void scoresOfAClassInOneExam() {
		Intent intent = openFirstExam(0);
		assertEquals(ResultQueryDetail.class.getName(), intent.getComponent().getClassName());
		ResultQueryDetail d = subject(intent, 1);
		// The minimum is the last field the test waits on before reading the other fields.
		waitFor(() -> "85.0".equals(text(d, R.id.zdf)));
		assertEquals("【三年级(1)班】2022-2023学年第二学期期中考试【数学】", text(d, R.id.ksmc));
		assertEquals("2/2(100%)", text(d, R.id.jsrs));
		assertEquals("92.0", text(d, R.id.zgf));
		// Two scores of 92 and 85 average to 177 / 2 = 88.5.
		assertEquals("88.5", text(d, R.id.pjf));
		assertEquals("85.0", text(d, R.id.zdf));
		TableLayout table = (TableLayout) d.findViewById(R.id.table);
		assertEquals("张小明", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
		d.findViewById(R.id.paixu).performClick();
		// The sort toggle reorders the table rows in place, so the same `TableLayout` now shows a
		// different student first.
		assertEquals("李小红", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	@Test
	public void sixtyPassesAndASubjectWithoutScoresIsTold() {
		// The stub server reads `Store` rows directly, so changing them before the screens open
		// changes what the app receives.
		for (JsonObject s : Store.rows("scores"))
			if ("e1".equals(Store.str(s, "etcid")) && "stu2".equals(Store.str(s, "studentid")) && "数学".equals(Store.str(s, "subname")))
				s.addProperty("score", 60);
		// English rows for exam e1 are removed so that one subject has no scores at all.
		Store.table("scores").asList().removeIf(s -> "e1".equals(Store.str(s.getAsJsonObject(), "etcid")) && "英语".equals(Store.str(s.getAsJsonObject(), "subname")));
		Intent intent = openFirstExam(0);
		ResultQueryDetail d = subject(intent, 1);
		waitFor(() -> "60.0".equals(text(d, R.id.zdf)));
		// Both students still pass with a minimum of 60, so 60 counts as a pass.
		assertEquals("2/2(100%)", text(d, R.id.jsrs));
		settle();
		((Spinner) d.findViewById(R.id.kskm)).setSelection(2);
		// each pick may load twice: wait for the last answer to land
		waitFor(() -> "该科目没有成绩".equals(ShadowToast.getTextOfLatestToast())
				&& d.findViewById(R.id.scroll_view).getVisibility() == View.GONE);
	}

	@Test
	public void analysisLoadsTheChartTheServerComputes() throws Exception {
		Intent intent = openFirstExam(1);
		assertEquals(ResultAnalysisDetail.class.getName(), intent.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(ResultAnalysisDetail.class, intent).setup().get();
		// The screen loads a chart page into the `WebView` and does not fetch the scores itself,
		// so the test checks the URL it built.
		String url = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl();
		// The query carries the exam, class and teacher ids that came through the `Intent` from
		// the exam list.
		assertEquals("http://www.school-portal.example/mobile/ScoreAnalysisAction_gotochart.action?etcid=e1&classid=c1&partyid=t1", url);
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The page's math row repeats the figures from the query screen: an average of 88.5, a
		// high of 92 and a low of 85.
		assertTrue(page, page.contains("<td>数学</td><td class=\"avg\">88.5</td><td>92</td><td>85</td>"));
		assertEquals("三年级(1)班", text(d, R.id.textView1));
	}
}
