/*
 * Fills view fields marked @ViewInject by reflection. inject(Activity) first sets the layout named
 * by @ContentView, then both entry points walk the handler's class and its superclasses. Each call
 * uses one ViewFinder to resolve every annotated id and assigns the view found to the field.
 */
package com;

import android.app.Activity;
import android.view.View;

import com.view.ViewInjectInfo;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**************************************************************
 * 注解注入：@ContentView设置布局，@ViewInject绑定控件
 *************************************************************/
public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectViews(activity, new ViewFinder(activity, null));
	}

	/**
	 * 用于fragment和holder，忽略@ContentView
	 */
	public static void inject(Object handler, View view) {
		injectViews(handler, new ViewFinder(null, view));
	}

	private static void injectViews(Object handler, ViewFinder finder) {
		Class<?> cls = handler.getClass();
		// Stops at Object or at any android. or java. class, so fields declared in framework
		// superclasses are never scanned.
		while (cls != null && cls != Object.class && !isFrameworkClass(cls)) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = finder.find(inject.value(), inject.parentId());
				// A view that cannot be found leaves the field at its current value instead of
				// failing.
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			cls = cls.getSuperclass();
		}
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static class ViewFinder {
		private final Activity activity;
		private final View root;
		private final Map<ViewInjectInfo, View> cache = new HashMap<ViewInjectInfo, View>();

		ViewFinder(Activity activity, View root) {
			this.activity = activity;
			this.root = root;
		}

		View find(int id, int parentId) {
			ViewInjectInfo info = new ViewInjectInfo();
			info.value = id;
			info.parentId = parentId;
			View view = cache.get(info);
			if (view == null) {
				// A nonzero parentId first resolves the parent (with parentId 0) and searches
				// inside it; e.g. value 5 with parentId 9 looks for 5 under view 9.
				View parent = parentId != 0 ? find(parentId, 0) : null;
				if (parent != null) {
					view = parent.findViewById(id);
				}
				// Falls back to a search of the whole activity or root when there is no parent or
				// the id is not under it; with no activity, root must be non-null or this throws
				// NullPointerException.
				if (view == null) {
					view = activity != null ? activity.findViewById(id) : root.findViewById(id);
				}
				// Only found views are stored, so a missing id is searched again on every request.
				if (view != null) {
					cache.put(info, view);
				}
			}
			return view;
		}
	}
}
