/*
 * Static helpers for a UI: Chinese-style date strings, rewriting attributes in HTML text, lenient
 * parsing, dp/px/sp conversion, screen size, input validation and building a CategoryForm tree
 * from a flat list. The parse helpers swallow exceptions and return "" or 0.0, so callers cannot
 * tell a failure from a real empty or zero result. toCategoryForm makes repeated passes over the
 * input and uses the recursive parent search to attach each item under a parent already in the
 * tree.
 */
package com.ixnotix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixnotix.bean.CategoryForm;
import com.ixnotix.bean.MjSchool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class FrameUtil {
	/**
	 * Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and
	 * callers subtract one.
	 */
	public static final String[] CHINKWEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public static String getWeek(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		return "星期" + CHINKWEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getDate(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		return cal.get(Calendar.YEAR) + "年 " + (cal.get(Calendar.MONTH) + 1) + "月 " + cal.get(Calendar.DAY_OF_MONTH) + "日";
	}

	public static String getDateAndWeekAndTime(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		// MONTH is zero-based, hence the +1. Minutes are not zero-padded, so five past nine
		// renders as "9:5".
		return cal.get(Calendar.YEAR) + "年 " + (cal.get(Calendar.MONTH) + 1) + "月 " + cal.get(Calendar.DAY_OF_MONTH) + "日   星期"
				+ CHINKWEEK[cal.get(Calendar.DAY_OF_WEEK) - 1] + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
	}

	/**
	 * Turns eight-digit yyyyMMdd text into yyyy-MM-dd. Unparseable input returns "".
	 */
	public static String dateTime(String date) {
		String retn = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		try {
			retn = sdf.format(sdf2.parse(date));
		} catch (ParseException e) {
		}
		return retn;
	}

	public static String getNowDate() {
		String retn = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			retn = sdf.format(new Date());
		} catch (Exception e) {
		}
		return retn;
	}

	/**
	 * Parses a 14-digit timestamp and keeps only month, day, hour and minute. It returns "" on a
	 * parse failure.
	 */
	public static String dateTime2(String date) {
		String retn = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			retn = sdf.format(sdf2.parse(date));
		} catch (ParseException e) {
		}
		return retn;
	}

	public static String clear_NBSP(String inputString) {
		// "&nbsp;" is removed before "&nbsp", so a stray semicolon is not left behind.
		return inputString.replace("&nbsp;", "").replace("&nbsp", "").replace("&lt;", "<");
	}

	public static List<String> strToList(String inputString) {
		String htmlStr = inputString;
		List<String> retns = new ArrayList<String>();
		// The reluctant quantifier takes the shortest run between quotes, so a "x" b "y" yields
		// [x, y]. Each match needs at least one character.
		String regEx = "\"([\\s\\S]+?)\"";
		Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		Matcher m = pattern.matcher(htmlStr);
		while (m.find()) {
			retns.add(m.group(1));
		}
		return retns;
	}

	/**
	 * Prefixes every src and href value with the fixed host, even values that are already
	 * absolute. Null or empty input gives "".
	 */
	public static String IMG_SRC_COMPLETE(String inputString) {
		if (!TextUtils.isEmpty(inputString)) {
			String htmlStr = inputString; // 含html标签的字符串
			String regEx = "src=\"([\\s\\S]+?)\"";
			String regEx2 = "href=\"([\\s\\S]+?)\"";
			Pattern l_img = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			Pattern l_a = Pattern.compile(regEx2, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			// Each matched attribute gets the prefix once, however often its value occurs.
			htmlStr = l_img.matcher(htmlStr).replaceAll("src=\"http://www.portal.example$1\"");
			htmlStr = l_a.matcher(htmlStr).replaceAll("href=\"http://www.portal.example$1\"");

			return htmlStr;
		} else {
			return "";
		}
	}

	public static String IMG_SRC(String url, String inputString) {
		String htmlStr = inputString; // 含html标签的字符串

		Pattern l_img = Pattern.compile("src=\"([\\s\\S]+?)\"", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

		// quoteReplacement makes any $ or \ in url literal, while $1 still inserts the captured
		// value after it.
		htmlStr = l_img.matcher(htmlStr).replaceAll("src=\"" + Matcher.quoteReplacement(url) + "$1\"");
		// Only the exact lower-case "<img " with one space gets the width attribute.
		return htmlStr.replace("<img ", "<img width='100%' ");
	}

	public static String UnicodeToUtf8(String input) {
		String retn = "";
		try {
			// Re-decodes the bytes of the default charset as UTF-8 and returns "" if that throws.
			retn = new String(input.getBytes(), "utf-8");
		} catch (Exception e) {
		}
		return retn;
	}

	public static double strToDouble(String str) {
		double d = 0.0D;
		try {
			// Null or non-numeric text yields 0.0, the same as a parsed "0".
			d = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return d;
	}

	public static boolean isNull(String str) {
		boolean trueth = false;
		// The literal text "null" counts as null too.
		if ((str == null) || ("".equals(str)) || ("null".equals(str))) {
			trueth = true;
		}
		return trueth;
	}

	public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect situation, Paint paint) {
		// The source rectangle is the whole bitmap, so it is scaled to fill situation.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), situation, paint);
	}

	public static String removeEndD(String str) {
		// Strips one trailing comma only. An empty string makes substring(-1, 0) throw.
		return ",".equals(str.substring(str.length() - 1, str.length())) ? str.substring(0, str.length() - 1) : str;
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results: 3 px at density 2.0 gives 1.5 +
		// 0.5 = 2.
		return (int) (pxValue / scale + 0.5F);
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5F);
	}

	public static int dip2px(Context context, Double dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5D);
	}

	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font-size setting, so sp values follow it.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5F);
	}

	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5F);
	}

	public static int getWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getHeight(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static List<CategoryForm> toCategoryFormOfSchool(List<MjSchool> lists) {
		List<CategoryForm> categoryForms = new ArrayList<CategoryForm>();
		for (MjSchool school : lists) {
			CategoryForm form = new CategoryForm();
			form.setId(school.getPartyid());
			form.setName(school.getName());
			form.setExtra(school.getSchno());
			categoryForms.add(form);
		}

		return categoryForms;
	}

	public static List<CategoryForm> toCategoryForm(List<CategoryForm> lists) {
		List<CategoryForm> categoryForms = new ArrayList<CategoryForm>();
		List<CategoryForm> removeList = new ArrayList<CategoryForm>();
		// Each pass attaches the items whose parent is already placed, and the input list shrinks
		// as it goes. For [C under B, B under A, A root], pass 1 adds A, pass 2 adds B and pass 3
		// adds C. Items whose parent never appears stay in the caller's list and are left out of
		// the result, and the loop stops after 10000 passes.
		for (int cont = 10000; lists.size() > 0 && cont > 0; cont--) {
			for (CategoryForm cate : lists) {
				if (addCategoryForm(cate, categoryForms)) {
					removeList.add(cate);
				}
			}
			// Removal waits until after the for-each, because removing inside it would throw
			// ConcurrentModificationException.
			lists.removeAll(removeList);
			removeList = new ArrayList<CategoryForm>();
		}

		return categoryForms;
	}

	private static boolean addCategoryForm(CategoryForm cate, List<CategoryForm> categoryForms) {
		boolean added = true;
		String parentid = cate.getParentId();
		// A null or "0" parent id marks a root.
		if ((parentid == null) || (parentid.equals("0"))) {
			categoryForms.add(cate);
		} else {
			CategoryForm parentCate = getParentCategoryFormByParentId(parentid, categoryForms);
			if (parentCate != null) {
				// Expects getChild to return a non-null mutable list.
				List<CategoryForm> cates = parentCate.getChild();
				cates.add(cate);
				parentCate.setChild(cates);
				parentCate.setHasChild(true);
			} else {
				added = false;
			}
		}
		return added;
	}

	/**
	 * Depth-first search that only descends into nodes flagged hasChild. addCategoryForm sets that
	 * flag when it attaches a child.
	 */
	private static CategoryForm getParentCategoryFormByParentId(String parentid, List<CategoryForm> categoryForms) {
		CategoryForm retn = null;
		for (CategoryForm cate : categoryForms) {
			if (cate.getId().equals(parentid)) {
				retn = cate;
				break;
			}
			if (!cate.isHasChild())
				continue;
			retn = getParentCategoryFormByParentId(parentid, cate.getChild());

			if (retn != null) {
				break;
			}
		}
		return retn;
	}

	/**
	 * Trims characters from the end until the text, measured at 14 sp, fits the screen width minus
	 * 80 px.
	 */
	public static String getStringbylength(String str, Context context) {
		float scaleD = context.getResources().getDisplayMetrics().scaledDensity;
		float length = context.getResources().getDisplayMetrics().widthPixels;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		paint.setTextSize(14 * scaleD);
		// i starts at the last index, so the first trim drops one character.
		int i = str.length() - 1;
		while (paint.measureText(str) > length - 80) {
			str = str.substring(0, i);
			i--;
		}
		return str;
	}

	public static boolean checkUserName(String str) {
		// A letter followed by 3 to 9 letters, digits or underscores, so 4 to 10 characters in
		// total.
		String regEx = "^[a-zA-Z][a-zA-Z0-9_]{3,9}$";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);
		boolean b = matcher.matches();
		return b;
	}

	public static boolean isPhone(String str) {
		// Eleven characters: 1, then one character from the class [3,4,5,8], then nine digits.
		String regEx = "^[1][3,4,5,8][0-9]{9}$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		boolean b = m.matches();
		return b;
	}

	public static boolean isTelePhone(String str) {
		Pattern p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");
		Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
		Matcher m;
		boolean b;
		// Text longer than 9 characters must match the 0, 2–3 digits 1–9, hyphen, 5–10 digits
		// form. Shorter text must be 6 to 9 digits not starting with 0.
		if (str.length() > 9) {
			m = p1.matcher(str);
			b = m.matches();
		} else {
			m = p2.matcher(str);
			b = m.matches();
		}
		return b;
	}

	/**
	 * Each formatter builds its own SimpleDateFormat, which is not thread-safe, so concurrent
	 * callers share no state.
	 */
	public static String fomatTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	public static String fomatAllTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String fomatYear(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String fomatTimeD(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}
}
