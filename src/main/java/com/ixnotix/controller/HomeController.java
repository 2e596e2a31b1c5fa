/*
 * Drives the home screen: supplies banner ads, a grid of function menu items and two
 * recommendation lists to a CallBack, and turns local broadcasts into badge-count updates. The
 * constructor registers changeData with LocalBroadcastManager, so onDestroy must be called to
 * unregister it. init sends the fixed banner list at once, then starts three background tasks
 * whose results arrive through the callback in no fixed order. A city-change broadcast calls
 * updata, which reloads both recommendation lists with six items each.
 */
package com.ixnotix.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnotix.WitApp;
import com.ixnotix.bean.HotTeacher;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.controller.base.BaseController;
import com.ixnotix.controller.base.MemService;
import com.ixnotix.controller.message.MsgType;
import com.ixnotix.controller.request.HotRecommendRequest;
import com.ixnotix.controller.request.TeacherRecommendRequest;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.MenuItem;
import com.ixnotix.widget.AdsBean;
import com.thread.PriorityAsyncTask;
import com.util.LogUtil;
import com.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeController extends BaseController {

	/**
	 * May be null; every use is guarded, so a null callback makes init do nothing and drops
	 * broadcast updates.
	 */
	private CallBack callBack;

	private BroadcastReceiver changeData = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d("HomeFragment changeData:" + action);
			// A city change reloads the recommendation lists; each message type maps to the
			// function entries whose counts are refreshed, and a school notice refreshes both the
			// parent and the teacher entry.
			if ("com.mjzhq.changecity".equalsIgnoreCase(action)) {
				updata();
			} else if (MsgType.SCHOOL.getAction().equalsIgnoreCase(action)) {
				if (callBack != null) {
					callBack.UpdateNum(FunctionType.XXGG_P);
					callBack.UpdateNum(FunctionType.XXGG_T);
				}
			} else if (MsgType.SYS.getAction().equalsIgnoreCase(action)) {

			} else if (MsgType.TASK.getAction().equalsIgnoreCase(action)) {
				if (callBack != null) {
					callBack.UpdateNum(FunctionType.GZRW_T);
				}
			} else if (MsgType.WORK.getAction().equalsIgnoreCase(action)) {
				if (callBack != null) {
					callBack.UpdateNum(FunctionType.JTZY_P);
				}
			} else if (MsgType.LEAVE.getAction().equalsIgnoreCase(action)) {
				if (callBack != null) {
					callBack.UpdateNum(FunctionType.QJ_T);
				}
			}

		}
	};

	public HomeController(CallBack callBack) {
		this.callBack = callBack;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mjzhq.changecity");
		intentFilter.addAction(MsgType.SCHOOL.getAction());
		intentFilter.addAction(MsgType.SYS.getAction());
		intentFilter.addAction(MsgType.TASK.getAction());
		intentFilter.addAction(MsgType.WORK.getAction());
		intentFilter.addAction(MsgType.LEAVE.getAction());
		// The receiver stays registered until onDestroy; LocalBroadcastManager delivers only
		// broadcasts sent inside this app process.
		LocalBroadcastManager.getInstance(WitApp.getApp()).registerReceiver(changeData, intentFilter);
	}

	public void onDestroy() {
		LocalBroadcastManager.getInstance(WitApp.getApp()).unregisterReceiver(changeData);
	}

	public interface CallBack {

		void adsBean(List<AdsBean> adsBeans);

		void function(List<MenuItem> menuItem);

		void recommend(List<MjHotRecommend> hotRecommends);

		void recommendTeacher(List<HotTeacher> hotTeachers);

		void onFial(String error);

		void UpdateNum(FunctionType type);

	}

	public void init() {
		if (callBack != null) {
			callBack.adsBean(getHot());
			getFunction();
			// The first load asks for two hot recommendations and four teachers, starting at 1
			// with istop set to 1.
			getHotRecommend(1, 1, 2);
			getTeacherRecommend(1, 1, 4);
		}
	}
	
	/** 当更换城市时调用*/
	public void updata() {
		getHotRecommend(1, 1, 6);
		getTeacherRecommend(1, 1, 6);
	}

	public void gotoFunction(Context context, MenuItem item) {
		Intent intent = new Intent();
		// The target screen comes from the item's FunctionType; only CJCX_T and CJFX_T add a Type
		// extra, 0 and 1 respectively, and other items start their screen with no extras.
		intent.setClass(context, item.type.getClz());
		if (item.type == FunctionType.CJCX_T) {
			intent.putExtra("Type", 0);
		} else if (item.type == FunctionType.CJFX_T) {
			intent.putExtra("Type", 1);
		}
		context.startActivity(intent);
	}

	// ----------------------------------------private-------------------------------------

	private void getFunction() {
		new PriorityAsyncTask<Void, Void, List<MenuItem>>() {

			@Override
			protected List<MenuItem> doInBackground(Void... params) {
				List<MenuItem> data = new ArrayList<MenuItem>();
				// The menu set depends on userType: "1" is parent, "2" is teacher, and anything
				// else, including the default "0", gets the visitor set.
				String type = SharedPreferencesUtils.getInstance().getString("userType", "0");
				FunctionType[] array;
				if ("1".equals(type)) {// 家长
					array = FunctionType.getParent();
				} else if ("2".equals(type)) {// 老师
					array = FunctionType.getTeacher();
				} else {// 游客
					array = FunctionType.getYouke();
				}

				for (FunctionType fType : array) {
					data.add(new MenuItem(fType));
				}
				// 补齐空项, 使每行 5 个
				int size = data.size() % 5;
				if (size != 0) {
					for (int i = 0; i < 5 - size; i++) {
						data.add(new MenuItem(FunctionType.NULL));
					}
				}
				return data;
			}

			@Override
			protected void onPostExecute(List<MenuItem> result) {
				if (callBack != null) {
					callBack.function(result);
				}
			}

			// Failures are swallowed here, so on error the function callback is never invoked.
			@Override
			protected void handleOnException(Exception e) {
			}
		}.execute();
	}

	private List<AdsBean> getHot() {
		List<AdsBean> data = new ArrayList<AdsBean>();
		// The banner entries are fixed drawable resource URIs and are not fetched from the server.
		data.add(new AdsBean("drawable://2130837507", "", ""));
		data.add(new AdsBean("drawable://2130837508", "", ""));
		data.add(new AdsBean("drawable://2130837509", "", ""));
		return data;
	}

	private void getHotRecommend(final int istop, final int start, final int size) {
		new PriorityAsyncTask<Void, Void, List<MjHotRecommend>>() {
			@Override
			protected List<MjHotRecommend> doInBackground(Void... params) {
				return getRecommendListAnsyc(istop, start, size);
			}

			@Override
			protected void handleOnException(Exception e) {
				if (callBack != null) {
					callBack.onFial("");
				}
			}

			@Override
			protected void onPostExecute(List<MjHotRecommend> result) {
				if (callBack != null) {
					callBack.recommend(result);
				}
			}
		}.execute();
	}

	/** 家长 老师推荐 */
	private void getTeacherRecommend(final int istop, final int start, final int size) {
		new PriorityAsyncTask<Void, Void, List<HotTeacher>>() {
			@Override
			protected List<HotTeacher> doInBackground(Void... params) {
				return getTeacherListAnsyc(istop, start, size);
			}

			@Override
			protected void handleOnException(Exception e) {
				if (callBack != null) {
					callBack.onFial("");
				}
			}

			@Override
			protected void onPostExecute(List<HotTeacher> result) {
				if (callBack != null) {
					callBack.recommendTeacher(result);
				}
			}
		}.execute();

	}

	/** 最热推荐 */
	private List<MjHotRecommend> getRecommendListAnsyc(int istop, int start, int size) {
		HotRecommendRequest request = new HotRecommendRequest();
		request.istop = istop;
		request.start = start;
		request.count = size;
		// 获得本地城市编号
		request.areaid = SharedPreferencesUtils.getInstance().getString("city_id", "0qsCPzEzRFKmu");
		List<MjHotRecommend> result = MemService.getInstance().getHotRecommendList(request);
		// The list is cut to at most size entries; for example, 8 results with size 6 keep the
		// first 6. subList returns a view backed by the original list.
		if (!result.isEmpty() && result.size() > size) {
			result = result.subList(0, size);
		}
		return result;
	}

	/** 教师 老师推荐 */
	private List<HotTeacher> getTeacherListAnsyc(int istop, int start, int size) {
		TeacherRecommendRequest request = new TeacherRecommendRequest();
		request.istop = istop;
		// For teachers the start value is sent as pageStr, while hot recommendations send it as
		// start.
		request.pageStr = start;
		request.count = size;
		request.area = SharedPreferencesUtils.getInstance().getString("city_id", "0qsCPzEzRFKmu");
		List<HotTeacher> result = MemService.getInstance().getTeacherRecommendList(request);
		if (!result.isEmpty() && result.size() > size) {
			result = result.subList(0, size);
		}
		return result;
	}

}
