/*
 * Shows document-routing records from TeacherController.getGongwenShenpiList in a pull-to-refresh
 * list, ten per page, filtered by the type and date query fields. DocRoutingAdapter builds row
 * buttons that call the click listeners here. Each listener confirms through ToastDialog,
 * collecting text where the action needs it, then calls a TeacherController action; whenever the
 * reply's "success" flag is true, page 1 is reloaded. The start field is the page counter shared
 * by pull-down, pull-up, search and reload. Choosing an executor first loads and caches the school
 * teacher list, then opens a searchable SelectDilaog.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.controller.TeacherController.DocRoutingCallback;
import com.ixnotix.controller.TeacherController.IReaveCallback;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.DocRoutingAdapter;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.utils.StringUtils;
import com.util.LogUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocRoutingshenpiFragment extends BaseFragment {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Hidden in init, so this screen never shows this layout.
	 */
	@ViewInject(R.id.layout_mmdj)
	private RelativeLayout mmdjLayout;
	@ViewInject(R.id.query_gwlx)
	private EditText querylx;
	@ViewInject(R.id.query_mmdj)
	private EditText querydj;
	
	@ViewInject(R.id.query_lwsj)
	private EditText querysj;
	/**
	 * Clears all three query fields at once; it becomes visible when a type or date is picked and
	 * hides itself after clearing.
	 */
	@ViewInject(R.id.search_clear)
	private ImageButton timeClear;
	
	/**
	 * Rebuilt on each click of the date field, so the picker always opens on today's date.
	 */
	private Calendar calendar;
	private DatePickerDialog dialog;
	private DocRoutingAdapter adapter;
	/**
	 * Page number of the latest list request, 1-based; pull-up raises it before asking, and a
	 * failed pull-up lowers it again.
	 */
	private int start = 1;
	private TeacherController teacherController;
	/**
	 * Teacher list for the executor picker, loaded from the server only while it is empty and
	 * reused after that.
	 */
	private List<MjTeacher> auditPersonList = new ArrayList<MjTeacher>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain every view id named in the @ViewInject fields, or inject leaves
		// that field null and init fails.
		View view = inflater.inflate(R.layout.fragment_docrouting_applylist,
				container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has injected the views, which init needs.
		init();        
	}

	/**
	 * Order matters: the adapter is attached and the listeners set before the first load, so the
	 * first reply has a list to fill.
	 */
	private void init() {
		mmdjLayout.setVisibility(View.GONE);
		
		teacherController = new TeacherController();
		
		// The adapter gets each row-button listener; it is expected to tag every button with its
		// row's adapter index, which the listeners read back.
		adapter = new DocRoutingAdapter(getActivity(), lzckClickListener, fqzxClickListener,
				chClickListener, psClickListener, zxClickListener,zdzxrClickListener,jjClickListener,bmzgrClickListener,false,delClickListener);
		
		mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
		
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always starts over at page 1, so its reply replaces the list.
				start = 1;
				showDialog();
				getData(querylx.getText().toString(),querydj.getText().toString(), start, 10,querysj.getText().toString());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page; for example, after pages 1 and 2 have loaded,
				// start becomes 3.
				++start;
				showDialog();
				getData(querylx.getText().toString(),querydj.getText().toString(), start, 10,querysj.getText().toString());
			}
		});

		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is shifted down by one before the adapter lookup, matching a header
				// row ahead of the adapter's items in the pull-to-refresh list.
				DocRoutingDetailActivity.startUI(getActivity(), adapter.getItem(position-1),"check");
			}
		});

		initOriginalDate();
		serachQuerySet();
	}

	/**
	 * Reloads page 1 with the current filters and shows the loading dialog; every action that
	 * reports success calls this, so the list reflects the change.
	 */
	protected void initOriginalDate() {
		showDialog();
		start = 1;
		getData(querylx.getText().toString(),querydj.getText().toString(), start, 10,querysj.getText().toString());
	}

	/**
	 * The final start parameter shadows the field, so each callback keeps the page it asked for
	 * even if the field changes while the request is running.
	 */
	private void getData(String gongwentype,String secrettype,final int start,int pageSize,String laiwrqi1) {
	    teacherController.getGongwenShenpiList(gongwentype,start, pageSize, laiwrqi1,new DocRoutingCallback<List<MjdocRouting>>() {

			@Override
			public void success(List<MjdocRouting> t) {
				dismissDialog();
				// Page 1 replaces the rows (setData with false), and any later page is appended
				// (true).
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
				// A failed page is rolled back only when it is still the latest one asked for. For
				// example, if page 3 fails while start is 3, start returns to 2 and the next
				// pull-up asks for 3 again. If a pull-down has since reset start to 1, the reset
				// is kept.
				if (start > 1 && DocRoutingshenpiFragment.this.start == start) {
					DocRoutingshenpiFragment.this.start = start - 1;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 流转查看按钮点击
	 */
	private void LZCK(String id) {
		// Only opens the routing-history screen for the record; nothing is sent and the list is
		// not reloaded.
		DocRoutingLiuzhuanActivity.startUI(getActivity(), id);
	}
	
	/**
	 * 发起执行按钮点击
	 */
	private void FQZX(MjdocRouting item) {
		// The reply is read as JSON: a true "success" shows the server's "msg" and reloads; false,
		// or a missing key that throws JSONException, shows a fixed failure toast.
		teacherController.docRoutZX(item.getId(), "", "","",new DocRoutingCallback<String>() {
			
			@Override
			public void success(String t) {
				JSONObject jsonObject = new Gson().getJson(t);
				try {
					if (jsonObject.getBoolean("success")) {
						showToast(jsonObject.getString("msg"));
						initOriginalDate();
					}else{
						showToast("执行发起失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("执行发起失败");
				}
			}
			
			@Override
			public void fail(String error) {
				showToast("执行失败");
			}
		});
	}
	
	
	/**
	 * 撤回按钮点击
	 */
	private void CH(String id) {
		// Same reply handling as FQZX: "success" decides between the server message with a reload
		// and a fixed failure toast.
		teacherController.docRoutCH(id, "", "","",new DocRoutingCallback<String>() {
			
			@Override
			public void success(String t) {
			JSONObject jsonObject = new Gson().getJson(t);
				try {
					if (jsonObject.getBoolean("success")) {
						showToast(jsonObject.getString("msg"));
						initOriginalDate();
					}else{
						showToast("撤回失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("撤回失败");
				}
			}
			
			@Override
			public void fail(String error) {
				showToast("撤回失败");
			}
		});
	}
	
	/**
	 * 提交执行结果
	 */
	private void ZXJG(String id,String content) {
		// content is the text typed into the zxClickListener dialog, which has already been
		// checked as non-empty.
		teacherController.docRoutZXJG(id, content, "","",new DocRoutingCallback<String>() {
			
			@Override
			public void success(String t) {
				JSONObject jsonObject = new Gson().getJson(t);
				try {
					if (jsonObject.getBoolean("success")) {
						showToast(jsonObject.getString("msg"));
						initOriginalDate();
					}else{
						showToast("操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("操作失败");
				}
			}
			
			@Override
			public void fail(String error) {
				showToast("操作失败");
			}
		});
	}
	
	/**
	 * 批示按钮点击
	 */
	private void PS(String id,String content) {
		// content is the comment typed into the psClickListener dialog; an empty comment never
		// reaches this call.
		teacherController.docRoutPS(id, content, "","",new DocRoutingCallback<String>() {
			
			@Override
			public void success(String t) {
				JSONObject jsonObject = new Gson().getJson(t);
				try {
					if (jsonObject.getBoolean("success")) {
						showToast(jsonObject.getString("msg"));
						initOriginalDate();
					}else{
						showToast("批示失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("批示失败");
				}
			}
			
			@Override
			public void fail(String error) {
				showToast("操作失败");			
				}
		});
	}
	
	/**
	 * 驳回按钮点击
	 */
	private void BH(String id,String content) {
		// Calls docRoutReject with the comment typed in the jjClickListener dialog and handles the
		// reply the same way as the other actions.
		teacherController.docRoutReject(id, content, "","",new DocRoutingCallback<String>() {
			
			@Override
			public void success(String t) {
				JSONObject jsonObject = new Gson().getJson(t);
				try {
					if (jsonObject.getBoolean("success")) {
						showToast(jsonObject.getString("msg"));
						initOriginalDate();
					}else{
						showToast("操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("操作失败");
				}
			}
			
			@Override
			public void fail(String error) {
				showToast("操作失败");
			}
		});
	}
	
	private void delLeave(String id) {
		// On a true "success" the server message is shown and page 1 reloaded; a false flag or a
		// JSON error shows a delete-failure toast.
		teacherController.docRoutDelete(id, "", "","", new DocRoutingCallback<String>() {
			@Override
			public void success(String t) {
				JSONObject jsonObject = new Gson().getJson(t);
				try {
					if (jsonObject.getBoolean("success")) {
						showToast(jsonObject.getString("msg"));
						initOriginalDate();
					}else{
						showToast("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("删除失败");
				}
			}

			@Override
			public void fail(String error) {
				
			}
		});
	}

	/**
	 * Each row listener reads its row index from the tapped view's tag. A tag that is not a number
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	private OnClickListener lzckClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unlike the item click, this tag is used as the adapter index directly, without the
			// header shift.
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "流转查看",
					new ToastDialog.Callback() {
						@Override
						public void ok() {
							// The item is looked up only after the user confirms, so the index
							// must still match a row then.
							LZCK(adapter.getItem(position).getId());
						}

						@Override
						public void cancel() {
							
						}
					}).show();
		}
	};
	
	private OnClickListener fqzxClickListener  = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "发起执行",
					new ToastDialog.Callback() {
						@Override
						public void ok() {
							FQZX(adapter.getItem(position));
						}

						@Override
						public void cancel() {
							
						}
					}).show();
		}
	};
	
	private OnClickListener chClickListener  = new OnClickListener() {
		@Override
        public void onClick(View v) {
		   final int position = Integer.valueOf(String.valueOf(v.getTag()));
		   new ToastDialog(getActivity(), "撤回", new ToastDialog.Callback() {
			
			@Override
			public void ok() {
				CH(adapter.getItem(position).getId());
			}
			
			@Override
			public void cancel() {
				
			}
		}).show();
		}
	};
	
	private OnClickListener zxClickListener  = new OnClickListener() {
		@Override
        public void onClick(View v) {
		   final int position = Integer.valueOf(String.valueOf(v.getTag()));
		   // This dialog also collects text: ok does nothing, and the typed text arrives through
		   // BackContentCallBack.content instead.
		   new ToastDialog(getActivity(), "执行结果", new ToastDialog.Callback() {
			
			@Override
			public void ok() {
			}
			
			@Override
			public void cancel() {
				
			}
		},new ToastDialog.BackContentCallBack() {
			
			@Override
			public void content(String content) {
				// Empty text only shows a prompt and sends nothing, so no server call is made.
				if (StringUtils.isEmpty(content)) {
					showToast("请填写执行结果");
				}else{
					ZXJG(adapter.getItem(position).getId(),content);
				}
			}
		}).show();
		}
	};
	
	private OnClickListener zdzxrClickListener  = new OnClickListener() {
		@Override
        public void onClick(View v) {
		   final int position = Integer.valueOf(String.valueOf(v.getTag()));
		   // true picks the executor through docRoutAddzxr; bmzgrClickListener passes false for
		   // docRoutAddDepartZXR.
		   selectShenPerson(adapter.getItem(position).getId(),true);
		}
	};
	
	
	private OnClickListener psClickListener  = new OnClickListener() {
		@Override
        public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			// The comment typed here goes to PS; ok does nothing because the content callback does
			// the work.
			new ToastDialog(getActivity(), "批示",
					new ToastDialog.Callback() {
				@Override
				public void ok() {
				}
				
				@Override
				public void cancel() {
					
				}
			},new ToastDialog.BackContentCallBack() {
				
				@Override
				public void content(String content) {
					if (StringUtils.isEmpty(content)) {
						showToast("请填写审批意见");
					}else{
						PS(adapter.getItem(position).getId(),content);
					}
				}
			}).show();
		}
	};
	
	/**
	 * 指定部门执行人按钮
	 */
	private OnClickListener bmzgrClickListener  = new OnClickListener() {
		@Override
        public void onClick(View v) {
		   final int position = Integer.valueOf(String.valueOf(v.getTag()));
		   selectShenPerson(adapter.getItem(position).getId(),false);
		}
	};
	
	private OnClickListener jjClickListener  = new OnClickListener() {
		@Override
        public void onClick(View v) {
		   final int position = Integer.valueOf(String.valueOf(v.getTag()));
		   // Collects a comment the same way as psClickListener, but a non-empty comment goes to
		   // BH, which sends it through docRoutReject.
		   new ToastDialog(getActivity(), "驳回",
					new ToastDialog.Callback() {
				@Override
				public void ok() {
				}
				
				@Override
				public void cancel() {
					
				}
			},new ToastDialog.BackContentCallBack() {
				
				@Override
				public void content(String content) {
					if (StringUtils.isEmpty(content)) {
						showToast("请填写审批意见");
					}else{
						BH(adapter.getItem(position).getId(),content);
					}
				}
			}).show();
		}
	};
	
	private OnClickListener delClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = Integer.valueOf(String.valueOf(v
					.getTag()));
			new ToastDialog(getActivity(), "删除",
					new ToastDialog.Callback() {
						@Override
						public void ok() {
							// The explicit MjdocRouting cast matches the other listeners, which
							// call getId on getItem directly.
							delLeave(((MjdocRouting)adapter
									.getItem(position)).getId());
						}

						@Override
						public void cancel() {
						}
					}).show();
		}
	};
	
	
	/**
	 * 选择执行人员，首次使用时加载学校教师列表
	 */
	private void selectShenPerson(final String id,final boolean falg) {
		// The list is fetched only while the cache is empty. If the server returns no teachers, it
		// is fetched again on the next tap. If the fetch fails, the dialog closes and no picker
		// opens.
		if (auditPersonList.isEmpty()) {
			showDialog();
			new TeacherController().getSchoolTeacher(new IReaveCallback<List<MjTeacher>>() {

				@Override
				public void success(List<MjTeacher> t) {
					dismissDialog();
					// clear before addAll keeps the cache from holding duplicates if two fetches
					// both finish.
					auditPersonList.clear();
					auditPersonList.addAll(t);
					showAuditDialog(id,falg);
				}

				@Override
				public void fail(String error) {
					dismissDialog();
				}
			});
		} else {
			showAuditDialog(id,falg);
		}
	}

	/**
	 * 弹出人员选择对话框
	 */
	private void showAuditDialog(final String id,final boolean falg) {
		// falg decides which assignment call runs once a teacher is picked and confirmed.
		new SelectDilaog<MjTeacher>(getActivity(), "选择执行人员",
				auditPersonList, new SelectDilaog.Callback<MjTeacher>() {
					@Override
					public void select(final MjTeacher select) {
						String partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
						// The stored "partyid" preference is compared with the chosen teacher, so
						// the user cannot assign the record to their own account.
						if (partyid.equals(select.getPartyid())) {
							showToast("不能选择自己!");
						} else {
							new ToastDialog(getActivity(), "确定选择 "
									+ select.getName() + " ?",
									new ToastDialog.Callback() {
										@Override
										public void ok() {
											// true assigns through docRoutAddzxr and false through
											// docRoutAddDepartZXR. Both send the teacher's partyid
											// and name, and both reload page 1 when the reply
											// reports success.
											if (falg) {
												teacherController.docRoutAddzxr(id, "",select.getPartyid(),select.getName(),new DocRoutingCallback<String>() {
													@Override
													public void success(String t) {
														JSONObject jsonObject = new Gson().getJson(t);
														try {
															if (jsonObject.getBoolean("success")) {
																showToast(jsonObject.getString("msg"));
																initOriginalDate();
															}else{
																showToast("操作失败");
															}
														} catch (JSONException e) {
															e.printStackTrace();
															showToast("操作失败");
														}
														
													}
													
													@Override
													public void fail(String error) {
														showToast("操作失败");
													}
												});
											}else{
												teacherController.docRoutAddDepartZXR(id, "",select.getPartyid(),select.getName(),new DocRoutingCallback<String>() {
													@Override
													public void success(String t) {
														JSONObject jsonObject = new Gson().getJson(t);
														try {
															if (jsonObject.getBoolean("success")) {
																showToast(jsonObject.getString("msg"));
																initOriginalDate();
															}else{
																showToast("操作失败");
															}
														} catch (JSONException e) {
															e.printStackTrace();
															showToast("操作失败");
														}
														
													}
													
													@Override
													public void fail(String error) {
														showToast("操作失败");
													}
												});
											}
										}

										@Override
										public void cancel() {
										}
									}).show();
						}

					}

					@Override
					public boolean contains(MjTeacher t, String querySearch) {
						LogUtil.d("选择执行人员:"+t.getName());
						if(!TextUtils.isEmpty(t.getName()))
						return t.getName().contains(querySearch);
						else return false;
					}

					@Override
					public String getViewText(MjTeacher t) {
						return t.getName();
					}
				}).show();
	}
	private void serachQuerySet() {
		querysj.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						calendar =Calendar.getInstance();
						// The picker opens on the date taken from calendar, and choosing a date
						// runs a new search at once.
						dialog = new DatePickerDialog(getActivity(),	new OnDateSetListener() {
											@Override
											public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
												// DatePickerDialog reports monthOfYear zero-based,
												// with January as 0, so 1 is added. The text ends
												// with a trailing dash and is sent to the server as
												// the date filter exactly as shown.
												querysj.setText(new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth)
										                   .append("-").toString());
												timeClear.setVisibility(View.VISIBLE);
												startSearch();
											}
										}, calendar
												.get(Calendar.YEAR), calendar
												.get(Calendar.MONTH), calendar
												.get(Calendar.DAY_OF_MONTH));
						dialog.show();
					}
				});
		// Fixed list of document-type choices; the chosen text itself is sent as the type filter.
		final String[] gwlxs = new String[] { "决定", "命令", "公报", "公告", "通告","意见", "通知", "通报", "报告", "请示","批复", "议案", "函", "纪要", "其他" };		
		querylx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("选择公文类型")
						.setItems(gwlxs, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,int which) {
								querylx.setText(gwlxs[which]);
								// Any picked filter shows the clear button so the user can reset
								// the search.
								timeClear.setVisibility(View.VISIBLE);
								dialog.dismiss();
								startSearch();
							}
						}).show();
			}
		});
		// Fixed list of secret-level choices shown in the querydj picker; the chosen text is
		// written into that field.
		final String[] mmdj = new String[] { "公开", "机密", "绝密", "秘密", "限定"};
		querydj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("选择秘密等级").setItems(mmdj, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								querydj.setText(mmdj[which]);
								timeClear.setVisibility(View.VISIBLE);
								startSearch();
								dialog.dismiss();
							}
						}).show();
			}
		});
		timeClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three fields are emptied before the search, so the reload runs with no
				// filters.
				querysj.setText("");
				querylx.setText("");
				querydj.setText("");
				startSearch();
				timeClear.setVisibility(View.GONE);
			}
		});
	}
	private void startSearch() {			
			showDialog();			
			// Always requests page 1, so the reply replaces the list. The start field is reset
			// to 1.
			start = 1;
			getData(querylx.getText().toString(),querydj.getText().toString(),1, 10,querysj.getText().toString());
	}
}
