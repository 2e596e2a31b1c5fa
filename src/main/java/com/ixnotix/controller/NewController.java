/*
 * Fetches parent-school articles on background tasks and reports them to CallbackFractory
 * callbacks. getParentSchoolTopAction turns the first page of top articles into banner AdsBeans.
 * getParentSchoolPageAction returns a plain page of articles for the given start and pageCount.
 * Exceptions go to onFial with an empty string, and callbacks are used without a null check.
 */
package com.ixnotix.controller;

import com.ixnotix.bean.MjParentsSchool;
import com.ixnotix.controller.base.BaseController;
import com.ixnotix.controller.base.MemService;
import com.ixnotix.controller.request.ParentsSchoolPageCountRequest;
import com.ixnotix.controller.request.ParentsSchoolRequest;
import com.ixnotix.widget.AdsBean;
import com.thread.PriorityAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class NewController extends BaseController {

	/**获得自动更换顶部数据*/
	public void getParentSchoolTopAction(final CallbackFractory.Callback<List<AdsBean>> callback) {
		new PriorityAsyncTask<Void, Void, List<AdsBean>>() {
			@Override
			protected List<AdsBean> doInBackground(Void... params) {
				final List<AdsBean> adsBeans=new ArrayList<>();
				ParentsSchoolRequest request=new ParentsSchoolRequest();
				// Requests top-flagged articles, starting at 1, six per page.
				request.isTop=1;
				request.start=1;
				request.pageCount=6;
				List<MjParentsSchool> list = MemService.getInstance().getParentSchoolAction(request);
				// A null or empty service result gives an empty banner list instead of an error,
				// so onSuccess still runs.
				if (list==null||list.isEmpty()) {
					return adsBeans;
				}
				for (MjParentsSchool school : list) {
					// Each banner image URL is the site root plus the article's topimage path, and
					// the article itself is attached to the bean.
					adsBeans.add(new AdsBean("http://www.school-app.example"+school.getTopimage(),"","",school));
				}
				return adsBeans;
			}

			@Override
			protected void onPostExecute(List<AdsBean> result) {
				callback.onSuccess(result);
			}

			@Override
			protected void handleOnException(Exception e) {
				callback.onFial("");
			}
		}.execute();
	};
	public void getParentSchoolPageAction(final int start, final int pageCount,final CallbackFractory.Callback<List<MjParentsSchool>> callback) {
		new PriorityAsyncTask<Void, Void, List<MjParentsSchool>>() {
			@Override
			protected List<MjParentsSchool> doInBackground(Void... params) {
                ParentsSchoolPageCountRequest request=new ParentsSchoolPageCountRequest();
				request.start=start;
				request.pageCount=pageCount;
                return MemService.getInstance().getParentSchoolActionPageCount(request);
			}

			@Override
			protected void onPostExecute(List<MjParentsSchool> result) {
				callback.onSuccess(result);
			}

			@Override
			protected void handleOnException(Exception e) {
				callback.onFial("");
			}
		}.execute();
	};
}
