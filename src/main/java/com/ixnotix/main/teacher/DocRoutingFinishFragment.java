/*
 * Shows a paged, pull-to-refresh list of MjdocRouting records loaded through
 * TeacherController.getGongwenFinishList, ten rows per page, filtered by document type and date.
 * Every load, whether from the first display, a pull gesture or a filter change, goes through
 * getData. getData shows the progress dialog first and closes it in either callback. The field
 * start is shared by all these paths and holds the page to fetch. Tapping a row opens
 * DocRoutingDetailActivity with mode "finish". The per-row buttons raise a ToastDialog asking for
 * confirmation, and the "流转查看" button then opens DocRoutingLiuzhuanActivity for that record's id.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.BaseFragment;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.controller.TeacherController.DocRoutingCallback;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.frame.activity.ToastDialog.Callback;
import com.ixnotix.main.teacher.adapter.DocRoutingAdapter;
import com.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.List;

/**
 * 已办理公文
 * 
 */
public class DocRoutingFinishFragment extends BaseFragment {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.query_mmdj)
	private EditText querydj;
	@ViewInject(R.id.query_gwlx)
	private EditText querylx;

	@ViewInject(R.id.query_lwsj)
	private EditText querysj;

	@ViewInject(R.id.search_clear)
	private ImageButton timeClear;

	@ViewInject(R.id.layout_mmdj)
	private RelativeLayout mmdjLayout;

	private TeacherController teacherController;
	private DocRoutingAdapter adapter;
	private DatePickerDialog dialog; // 选择时间的dialog
	private Calendar calendar;
	/**
	 * The 1-based page number of the most recent request: pull-down and any filter change reset it
	 * to 1, and pull-up adds 1.
	 */
	private int start = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_docrouting_applylist,
				container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init() {
		// The secret-level filter row is hidden, so querydj normally stays empty in every request.
		mmdjLayout.setVisibility(View.GONE);
		querysj.setHint("执行时间");
		teacherController = new TeacherController();

		adapter = new DocRoutingAdapter(getActivity(), lzckClickListener,
				fqzxClickListener, chClickListener, psClickListener,
				zxClickListener, zdzxrClickListener, jjClickListener,
				bmzgrClickListener, false, delClickListener);

		mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down starts over at page 1, which makes the success callback
						// replace the list instead of appending to it.
						start = 1;
						showDialog();
						getData(querylx.getText().toString(), querydj.getText()
								.toString(), start, 10,
								querysj.getText().toString());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The counter is raised before the request is sent, so a failed load must
						// lower it again; the fail callback does this.
						start = start + 1;
						showDialog();
						getData(querylx.getText().toString(), querydj.getText()
								.toString(), start, 10,
								querysj.getText().toString());
					}
				});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position includes the header row that the pull-to-refresh view adds
						// to the ListView, so row 1 maps to adapter item 0.
						DocRoutingDetailActivity.startUI(getActivity(),
								adapter.getItem(position - 1),
								"finish");
					}
				});
		// The first load runs with the filter fields as inflated, normally empty, asking for page
		// 1.
		showDialog();
		getData(querylx.getText().toString(), querydj.getText().toString(),
				start, 10, querysj.getText().toString());
		serachQuerySet();
	}

	/**
	 * The start parameter hides the field, so each callback keeps the page number of its own
	 * request even if the field changes while the call is pending. The secrettype argument is not
	 * forwarded to the controller.
	 */
	private void getData(String gongwentype, String secrettype, final int start,
			int pageSize, String laiwrqi1) {
		teacherController.getGongwenFinishList(gongwentype, start, pageSize,
				laiwrqi1, new DocRoutingCallback<List<MjdocRouting>>() {
					@Override
					public void success(List<MjdocRouting> t) {
						dismissDialog();
						// Page 1 replaces the adapter's rows and later pages append, so pulling up
						// on page 2 adds ten more rows below the first ten.
						if (start == 1) {
							adapter.setData(t, false);
						} else {
							adapter.setData(t, true);
						}
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void fail(String error) {
						dismissDialog();
						// The counter is rolled back only when this request is still the newest.
						// For example, a pull-up sets start to 3 and that request fails, so start
						// returns to 2 and the next pull-up asks for page 3 again. If a pull-down
						// has already reset start to 1, a late failure for page 3 leaves it alone.
						if (start > 1 && DocRoutingFinishFragment.this.start == start) {
							DocRoutingFinishFragment.this.start = start - 1;
						}
						mPullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private OnClickListener lzckClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag must render as a decimal number, or Integer.valueOf throws
			// NumberFormatException; the value is an adapter position, not an id.
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "流转查看", new Callback() {
				@Override
				public void ok() {
					// The position is read again when the user confirms, so it relies on the
					// adapter still holding the same rows at that moment.
					LZCK(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();

		}
	};

	private OnClickListener fqzxClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "发起执行", new Callback() {
				@Override
				public void ok() {
					delLeave(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();
		}
	};
	private OnClickListener chClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "撤回", new Callback() {
				@Override
				public void ok() {
					delLeave(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();
		}

	};
	private OnClickListener psClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "批示", new Callback() {
				@Override
				public void ok() {
					delLeave(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();
		}

	};
	private OnClickListener zxClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "执行", new Callback() {
				@Override
				public void ok() {
					delLeave(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();
		}

	};

	private OnClickListener zdzxrClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "指定执行人", new Callback() {
				@Override
				public void ok() {
					delLeave(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();
		}
	};

	private OnClickListener jjClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "驳回", new Callback() {
				@Override
				public void ok() {

				}

				@Override
				public void cancel() {

				}
			}).show();
		}
	};

	private OnClickListener bmzgrClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "指定部门主管人", new Callback() {
				@Override
				public void ok() {

				}

				@Override
				public void cancel() {

				}
			}).show();
		}
	};

	private OnClickListener delClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "删除", new Callback() {
				@Override
				public void ok() {

					delLeave(adapter.getItem(position).getId());

				}

				@Override
				public void cancel() {

				}
			}).show();
		}
	};

	/**
	 * Opens the circulation view for a record id.
	 */
	private void LZCK(String id) {
		DocRoutingLiuzhuanActivity.startUI(getActivity(), id);
	}

	private void delLeave(String id) {
	}

	private void serachQuerySet() {
		querysj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh Calendar is taken on each tap, so the picker always opens on today's
				// date, not on the date chosen before.
				calendar = Calendar.getInstance();
				dialog = new DatePickerDialog(getActivity(),
						new OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// DatePicker months are zero-based, so March arrives as 2 and is
								// written as 3.
								querysj.setText(new StringBuilder(String
										.valueOf(year)).append("-")
										.append(monthOfYear + 1).append("-")
										.append(dayOfMonth).append("-")
										.toString());
								timeClear.setVisibility(View.VISIBLE);
								startSearch();
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DATE));
				dialog.show();
			}
		});

		// The chosen label is sent as the document-type filter exactly as shown in this list.
		final String[] gwlxs = { "决定", "命令", "公报", "公告", "通告", "意见", "通知",
				"通报", "报告", "请示", "批复", "议案", "函", "纪要", "其他" };
		querylx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("选择公文类型")
						.setItems(gwlxs, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								querylx.setText(gwlxs[which]);
								// The clear button appears as soon as any filter holds a value,
								// not only the date.
								timeClear.setVisibility(View.VISIBLE);
								dialog.dismiss();
								startSearch();
							}
						}).show();
			}
		});

		// Same pattern as the type picker, but this field's layout is hidden in init, so normally
		// no one can reach it.
		final String[] mmdj = { "公开", "机密", "绝密", "秘密", "限定" };
		querydj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("选择秘密等级")
						.setItems(mmdj, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								querydj.setText(mmdj[which]);
								timeClear.setVisibility(View.VISIBLE);
								startSearch();
								dialog.dismiss();
							}
						}).show();
			}
		});

		// One tap clears all three filters, reloads page 1 and hides the button until a filter is
		// set again.
		timeClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				querysj.setText("");
				querylx.setText("");
				querydj.setText("");
				startSearch();
				timeClear.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Each filter change starts over at page 1 with the current values of all three fields.
	 */
	private void startSearch() {
		start = 1;
		showDialog();
		getData(querylx.getText().toString(), querydj.getText().toString(), start,
				10, querysj.getText().toString());
	}

}
