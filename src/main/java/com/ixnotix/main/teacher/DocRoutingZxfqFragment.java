/*
 * Shows a paged, pull-to-refresh list of MjdocRouting records fetched through
 * TeacherController.getGongwenZXfqList, filtered by the text in three query fields. The start
 * field holds the current page number and is shared by every path that loads data. Pull-down, a
 * new search and the first load reset it to 1, which replaces the list. Pull-up increments it,
 * adds the next page, and is rolled back if that request fails. Each row's buttons open a
 * ToastDialog confirmation before acting, and tapping a row opens DocRoutingDetailActivity in
 * "zxfq" mode.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.BaseFragment;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.DocRoutingAdapter;
import com.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.List;

public class DocRoutingZxfqFragment extends BaseFragment {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	private DocRoutingAdapter adapter;
	private TeacherController teacherController;
	/**
	 * 1-based number of the page most recently requested, with 10 rows per page. It is read and
	 * written by the pull handlers, startSearch and the failure rollback in getData.
	 */
	private int start = 1;
	
	@ViewInject(R.id.query_gwlx)
	private EditText querylx;
	
	@ViewInject(R.id.query_mmdj)
	private EditText querydj;
	
	@ViewInject(R.id.query_lwsj)
	private EditText querysj;
	@ViewInject(R.id.layout_mmdj)
	private RelativeLayout mmdjLayout;
	private Calendar calendar;
	private DatePickerDialog dialog;
	@ViewInject(R.id.search_clear)
	private ImageButton timeClear;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_docrouting_applylist,container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	
	private void init() {
		mmdjLayout.setVisibility(View.GONE);
		querysj.setHint("执行时间");
		teacherController = new TeacherController();
		// The listener fields are set by field initializers, which run before init, so none of
		// them is null here. Their order must match the adapter constructor's parameter order, or
		// buttons would fire the wrong action.
		adapter = new DocRoutingAdapter(getActivity(), lzckClickListener, fqzxClickListener, chClickListener, psClickListener, zxClickListener, zdzxrClickListener, jjClickListener,bmzgrClickListener, false,delClickListener);
		mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads from page 1 with the current filters, so getData's
				// success branch replaces the list instead of adding to it.
				start = 1;
				showDialog();
				getData(querylx.getText().toString(),querydj.getText().toString(), start, 10,querysj.getText().toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The field is incremented before the request. If the request fails, getData's
				// fail branch undoes this so the same page is asked for again next time.
				start++;
				showDialog();
				getData(querylx.getText().toString(),querydj.getText().toString(), start, 10,querysj.getText().toString());
			}
		});
		
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The list reports positions one higher than the adapter index, so a tap at
				// position 1 opens adapter item 0.
				DocRoutingDetailActivity.startUI(getActivity(),adapter.getItem(arg2-1), "zxfq");
			}
		});

		showDialog();
		getData(querylx.getText().toString(),querydj.getText().toString(), start, 10, querysj.getText().toString());
		serachQuerySet();
	}
	
	/**
	 * The start parameter is final so the callbacks see the page this request asked for. That page
	 * can differ from the start field if another refresh or search changed the field while this
	 * request was running.
	 */
	private void getData(String gongwentype, String secrettype, final int start, int pageSize,String laiwrqi1) {
		teacherController.getGongwenZXfqList(gongwentype, start, pageSize,laiwrqi1, new TeacherController.DocRoutingCallback<List<MjdocRouting>>() {
			@Override
			public void success(List<MjdocRouting> t) {
				dismissDialog();
				// A first-page result is passed with false and any later page with true. This
				// tells the adapter whether the rows extend what is already shown.
				if(start == 1){
					adapter.setData(t, false);
				}else{
					adapter.setData(t, true);
				}
				mPullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void fail(String error) {
				dismissDialog();
				// Rolls the page counter back only if it still points at the failed page. For
				// example, page 3 fails while the field is 3, so the field becomes 2 and the next
				// pull-up asks for 3 again. If a pull-down has already reset the field to 1, it is
				// left alone. Page 1 is never rolled back.
				if (start > 1 && DocRoutingZxfqFragment.this.start == start) {
					DocRoutingZxfqFragment.this.start = start - 1;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 流转查看
	 */
	private View.OnClickListener lzckClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's tag is turned into a String and parsed as the adapter position before the
			// dialog opens, so the dialog callback uses the row that was tapped. A tag that is not
			// numeric, including null, throws NumberFormatException.
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "流转查看",new ToastDialog.Callback() {
				@Override
				public void ok() {
					showForwarding(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {
				}
			}).show();
		}
	};
	 
	/**
	 * 发起执行
	 */
	private View.OnClickListener fqzxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "发起执行",new ToastDialog.Callback() {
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
	 * 撤回
	 */
	private View.OnClickListener chClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "撤回",new ToastDialog.Callback() {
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
	 * 批示
	 */
	@SuppressWarnings("unused")
	private View.OnClickListener psClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "批示",new ToastDialog.Callback() {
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
	 * 指定执行人
	 */
	@SuppressWarnings("unused")
	private View.OnClickListener zdzxrClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "指定执行人",new ToastDialog.Callback() {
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
	 * 执行
	 */
	@SuppressWarnings("unused")
	private View.OnClickListener zxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "执行",new ToastDialog.Callback() {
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
	 * 指定部门主管人
	 */
	@SuppressWarnings("unused")
	private View.OnClickListener bmzgrClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is parsed but the result is not kept, so a non-numeric tag still throws
			// here. The dialog's ok does nothing.
			Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "指定部门主管人",new ToastDialog.Callback() {
				@Override
				public void ok() {
				}

				@Override
				public void cancel() {
				}
			}).show();
		}
	};
 
	/**
	 * 驳回
	 */
	@SuppressWarnings("unused")
	private View.OnClickListener jjClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "驳回",new ToastDialog.Callback() {
				@Override
				public void ok() {
				}

				@Override
				public void cancel() {
				}
			}).show();
		}
	};
	
	private View.OnClickListener delClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "删除",new ToastDialog.Callback() {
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
	
	private void showForwarding(String id) {
		DocRoutingLiuzhuanActivity.startUI(getActivity(), id);
	}
	
	private void delLeave(String id) {
	
	}
	
	private void serachQuerySet(){
		querysj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				 // The date picker opens on the current date each time, because a fresh Calendar
				 // is read on every click.
				 calendar = Calendar.getInstance();  

				 dialog = new DatePickerDialog(
				      getActivity(),
				      new DatePickerDialog.OnDateSetListener() {

				       @Override
				       public void onDateSet(DatePicker dp, int year, int monthOfYear,
				         int dayOfMonth) {
				        // Android passes months as 0-based, so month index 0 is written as 1. The
				        // fields are not zero-padded, so a single-digit month or day stays one
				        // digit in the query text.
				        querysj.setText(new StringBuilder().append(year).append("-")
				          .append(monthOfYear + 1).append("-").append(dayOfMonth).append("-").toString());
				        timeClear.setVisibility(View.VISIBLE);
				        startSearch();
				       }

				      }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				        .get(Calendar.DAY_OF_MONTH));
				 dialog.show();

			}
		});
		
		// The value written into the field is the label at the tapped index, so the query carries
		// the label text itself, not its index.
		final String gwlxs[]={"决定","命令","公报","公告","通告","意见","通知","通报","报告","请示","批复","议案","函","纪要","其他"};
		querylx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(getActivity()).setTitle("选择公文类型")
				.setItems(gwlxs, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						querylx.setText(gwlxs[which]);
						// timeClear becomes visible after any filter is set, and that one button
						// clears all three fields.
						timeClear.setVisibility(View.VISIBLE);
						dialog.dismiss();
						startSearch();
						}
				}).show();
			}
		});
		
		final String mmdj[]={"公开","机密","绝密","秘密","限定"};
		querydj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(getActivity()).setTitle("选择秘密等级")
				.setItems(mmdj, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						querydj.setText(mmdj[which]);
						timeClear.setVisibility(View.VISIBLE);
						startSearch();
						
						dialog.dismiss();
						}
				}).show();
			}
		});
		
		// Clearing empties all three filters before startSearch runs, so the reload asks for page
		// 1 with no filters.
		timeClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				querysj.setText("");
				querylx.setText("");
				querydj.setText("");
				startSearch();	
				timeClear.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Resets the shared page counter to 1 and passes 1 directly. The result therefore replaces the
	 * list, and a later pull-up continues from page 2.
	 */
	private void startSearch() {
		
		showDialog();
		start = 1;
		getData(querylx.getText().toString(),querydj.getText().toString(), 1, 10, querysj.getText().toString());
		
	}

}
