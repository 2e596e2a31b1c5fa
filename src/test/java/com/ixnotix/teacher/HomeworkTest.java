/*
 * Robolectric tests for the teacher's homework list and its editor, checked against the stub
 * server's "homework" rows through Store. homework() builds the list and waits until both of its
 * loading rounds have landed. editor() builds the editor from the intent the list started, and
 * pickClass and pickPhoto fill its class popup and photo grid. The list is refreshed by pausing
 * and resuming its controller, and one test logs in as a parent to view the same homework on the
 * parent screen before logging back in as the teacher. The detail screen and the older edit screen
 * are started directly with a homework bean.
 */
package com.ixnotix.teacher;

import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.teacher.SalaryWorkTest.clickRow;
import static com.ixnotix.teacher.SalaryWorkTest.list;
import static com.ixnotix.teacher.SalaryWorkTest.rowText;
import static com.ixnotix.teacher.SalaryWorkTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.main.parent.ZyfdActivity;
import com.ixnotix.main.teacher.AddXszyActivity;
import com.ixnotix.main.teacher.EditXszyActivity;
import com.ixnotix.main.teacher.XszyActivity;
import com.ixnotix.main.teacher.XszyDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.Store;

/** Homework list, add / edit with photos, the unreached detail and edit screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	@Before
	public void setUp() {
		// the photo folder is on the card: without one the editor would write under "null/"
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppTestSupport.resetServer();
		SalaryWorkTest.loginTeacher();
	}

	static ActivityController<XszyActivity> homework() {
		ActivityController<XszyActivity> c = Robolectric.buildActivity(XszyActivity.class).setup();
		// The list holds six rows once the first load lands.
		waitFor(() -> rows(c.get()) == 6);
		// create and resume each load the classes and then the homework: let the second round land too
		settle();
		return c;
	}

	/** Lets loads still under way land. */
	static void settle() {
		// Polls until half a second of wall time has passed; the condition looks at no screen
		// state and only gives pending loads time to post.
		long until = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > until);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.textView1)).getText().toString();
	}

	/** Picks row `index` of the class popup that `anchor` opens. */
	static void pickClass(Activity a, int anchor, int index) {
		a.findViewById(anchor).performClick();
		// The class picker is a popup window rather than a dialog, so its list is reached through
		// the latest popup shown by the application.
		ListView lv = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// A null view is passed because the item listener needs only the position; index 0 is the
		// first class and 1 the second.
		lv.performItemClick(null, index, index);
	}

	static AddXszyActivity editor(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(AddXszyActivity.class.getName(), intent.getComponent().getClassName());
		// The editor is built from the intent the list started, so it gets the same homework
		// extras, or none for a new entry.
		AddXszyActivity e = Robolectric.buildActivity(AddXszyActivity.class, intent).setup().get();
		waitFor(() -> true);
		return e;
	}

	/** Picks a photo from the album (a JPEG on the card); the camera button first finds no card. */
	static void pickPhoto(Activity e) throws Exception {
		// With storage removed, the camera button only shows a toast, and the storage state is
		// restored before the album path is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		e.findViewById(R.id.bt_paizhao).performClick();
		assertEquals("请安装SD卡", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File jpeg = new File(Environment.getExternalStorageDirectory(), "chunxiao.jpg");
		try (FileOutputStream o = new FileOutputStream(jpeg)) {
			// Writes a real 40 x 30 JPEG at quality 90 so the upload has image bytes to send.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		e.findViewById(R.id.bt_xiance).performClick();
		// The album button starts a GET_CONTENT request for a result, and answering it with
		// RESULT_OK and the file's Uri simulates choosing that file.
		Intent album = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		shadowOf(e).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
	}

	@Test
	public void homeworkIsSetWithAPhotoThenEditedAndDeleted() throws Exception {
		ActivityController<XszyActivity> c = homework();
		XszyActivity a = c.get();
		assertEquals("三年级(1)班", title(a));
		assertEquals("古诗配画", rowText(a, 0, R.id.tea_name).getText().toString());

		a.findViewById(R.id.iv_add).performClick();
		AddXszyActivity e = editor(a);
		pickClass(e, R.id.tv_class, 0);
		assertEquals("三年级(1)班", ((TextView) e.findViewById(R.id.tv_class)).getText().toString());
		((EditText) e.findViewById(R.id.et_title)).setText("背诵《春晓》");
		((EditText) e.findViewById(R.id.et_content)).setText("背诵并默写。");
		pickPhoto(e);
		// The chosen photo shows as one cell in the editor's grid.
		assertEquals(1, ((GridView) e.findViewById(R.id.caremaView)).getAdapter().getCount());
		e.findViewById(R.id.tv_ok).performClick();
		// the upload thread posts its toast, then finishes: wait for both
		waitFor(() -> e.isFinishing() && "成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject added = Store.find("homework", "title", "背诵《春晓》");
		assertEquals("c1", Store.str(added, "classid"));
		assertEquals("语文", Store.str(added, "subname"));
		String photo = Store.str(added, "picstr");
		// The stored picture URL must sit under a folder named after the new homework's id; the
		// file is then fetched to show its bytes were stored.
		assertTrue(photo, photo.startsWith("http://www.school.example/upload/homework/" + Store.str(added, "id") + "/"));
		try (InputStream in = new URL(photo).openStream()) {
			assertTrue(in.readAllBytes().length > 100);
		}
		// the parents of the class see it on their homework screen
		AppTestSupport.login("parent", "123456");
		ZyfdActivity z = Robolectric.buildActivity(ZyfdActivity.class).setup().get();
		waitFor(() -> rows(z) > 0 && "背诵《春晓》".equals(rowText(z, 0, R.id.title).getText().toString()));
		SalaryWorkTest.loginTeacher();

		// Pausing and resuming reloads the list, and the new homework appears first, making seven
		// rows.
		c.pause().resume();
		waitFor(() -> rows(a) == 7);
		assertEquals("背诵《春晓》", rowText(a, 0, R.id.tea_name).getText().toString());

		// edit: the photo on the server stays unless it is removed
		clickRow(a, 0);
		AddXszyActivity ed = editor(a);
		GridView grid = (GridView) ed.findViewById(R.id.caremaView);
		// On edit the saved photo is shown again, and saving without touching it must keep the
		// same stored URL.
		assertEquals(1, grid.getAdapter().getCount());
		((EditText) ed.findViewById(R.id.et_title)).setText("背诵《春晓》《村居》");
		ed.findViewById(R.id.tv_ok).performClick();
		waitFor(ed::isFinishing);
		assertEquals("背诵《春晓》《村居》", Store.str(added, "title"));
		assertEquals(photo, Store.str(added, "picstr"));

		c.pause().resume();
		waitFor(() -> "背诵《春晓》《村居》".equals(rowText(a, 0, R.id.tea_name).getText().toString()));
		clickRow(a, 0);
		AddXszyActivity del = editor(a);
		GridView photos = (GridView) del.findViewById(R.id.caremaView);
		// The grid cell is created through the adapter, and tapping its image asks for
		// confirmation; confirming removes the photo, so saving stores an empty picture field.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.caremaImage).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> photos.getAdapter().getCount() == 0);
		del.findViewById(R.id.tv_ok).performClick();
		waitFor(del::isFinishing);
		assertEquals("", Store.str(added, "picstr"));

		// delete, after the confirmation
		c.pause().resume();
		settle();
		assertEquals(7, rows(a));
		ListView lv = list(a);
		// The list header comes before the rows, so the first homework's view is requested at the
		// header count; its delete icon opens a confirmation dialog with OK on bt_imei_ok.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.iv_del).performClick();
		assertEquals("确定删除?需要编辑可点击直接编辑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		waitFor(() -> rows(a) == 6);
		assertNull(Store.find("homework", "title", "背诵《春晓》《村居》"));
	}

	@Test
	public void homeworkFormChecksAndServerRefusal() {
		ActivityController<XszyActivity> c = homework();
		c.get().findViewById(R.id.addIV).performClick();
		AddXszyActivity e = editor(c.get());
		// The editor checks the class first, then the title, then the content, and shows one toast
		// for each refusal.
		e.findViewById(R.id.tv_ok).performClick();
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
		pickClass(e, R.id.tv_class, 1);
		e.findViewById(R.id.tv_ok).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_title)).setText("预习");
		e.findViewById(R.id.tv_ok).performClick();
		assertEquals("请填写作业内容", ShadowToast.getTextOfLatestToast());

		// an edit of homework that was deleted meanwhile is refused with the server's reason
		clickRow(c.get(), 0);
		AddXszyActivity ed = editor(c.get());
		// The row is removed after the editor has loaded it, so only the server can refuse the
		// save; the editor shows the server's reason and stays open.
		Store.remove("homework", "id", "11");
		ed.findViewById(R.id.tv_ok).performClick();
		waitFor(() -> "作业不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ed.isFinishing());
	}

	@Test
	public void chosenClassStaysAfterReturning() {
		ActivityController<XszyActivity> c = homework();
		pickClass(c.get(), R.id.iv_class_select, 1);
		assertEquals("三年级(2)班", title(c.get()));
		// The second class has no homework, so its list empties; after a resume the same class and
		// empty list must remain.
		waitFor(() -> rows(c.get()) == 0);
		c.pause().resume();
		waitFor(() -> true);
		assertEquals("三年级(2)班", title(c.get()));
		assertEquals(0, rows(c.get()));
	}

	@Test
	public void detailAndOldEditScreenWorkWithTheirExtras() {
		ActivityController<XszyActivity> c = homework();
		// Adapter position 1 is the first homework, because position 0 belongs to the header.
		MjHomework first = (MjHomework) list(c.get()).getAdapter().getItem(1);
		Intent show = new Intent().setClassName("com.ixnotix", XszyDetail.class.getName()).putExtra("ent", first);
		Activity d = Robolectric.buildActivity(XszyDetail.class, show).setup().get();
		assertEquals("古诗配画", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		// The detail screen loads the homework content into its WebView with a base URL,
		// unchanged.
		assertEquals(first.getContent(), shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);

		EditXszyActivity.startUI(c.get(), first);
		// startUI only starts an intent, so the edit screen is built from the intent it left on
		// the list.
		Activity ed = Robolectric.buildActivity(EditXszyActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		assertEquals("三年级(1)班", ((TextView) ed.findViewById(R.id.tv_class)).getText().toString());
		((EditText) ed.findViewById(R.id.et_title)).setText("古诗配画（周末完成）");
		ed.findViewById(R.id.tv_ok).performClick();
		waitFor(ed::isFinishing);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("古诗配画（周末完成）", Store.str(Store.find("homework", "id", "11"), "title"));
	}
}
