/*
 * Shows a pull-to-refresh list of document-routing entries, loaded page by page through
 * TeacherController and filtered by three text fields for type, secrecy grade and date, each
 * filled from a pick dialog. The field start holds the current page. Page 1 is requested on first
 * load, in onResume, on pull-down, when a filter changes and after every successful row action.
 * Pull-up increments start, and a failed load rolls it back. Row buttons built by
 * DocRoutingAdapter carry their row index in the view tag; each listener confirms or collects text
 * through ToastDialog and then calls one controller action, whose JSON reply decides between a
 * success message with a reload and a failure toast. Choosing an executor first loads and caches
 * the list from getSchoolTeacher, then offers it in a searchable SelectDilaog.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import com.ixnotix.frame.activity.ToastDialog.BackContentCallBack;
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

/**
 * 申请流转
 */
public class DocRoutingApplyFragment extends BaseFragment {
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Its text is sent as the gongwentype argument of getData; it is filled only by picking from
     * gwlxs in serachQuerySet.
     */
    @ViewInject(R.id.query_gwlx)
    private EditText querylx;

    /**
     * Its text is sent as the secrettype argument; it is filled by picking from mmdj.
     */
    @ViewInject(R.id.query_mmdj)
    private EditText querydj;

    /**
     * Its text is sent as the laiwrqi1 argument; it is filled by the date picker.
     */
    @ViewInject(R.id.query_lwsj)
    private EditText querysj;

    /**
     * Made visible whenever any of the three filters is set; a click empties all three and reloads
     * page 1.
     */
    @ViewInject(R.id.search_clear)
    private ImageButton timeClear;

    /**
     * Current 1-based page; page size is fixed at 10 in every getData call, so page 3 asks for
     * rows 21 to 30.
     */
    private int start = 1;
    private DocRoutingAdapter adapter;
    private TeacherController teacherController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_docrouting_applylist, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // The listener fields passed to the adapter below are instance initializers, so they
        // already exist when init runs from onViewCreated.
        teacherController = new TeacherController();
        // 注册按钮的监听器
        // 留转查看按钮
        adapter = new DocRoutingAdapter(getActivity(), lzckClickListener, fqzxClickListener, chClickListener, psClickListener,
                zxClickListener/* 执行 */, zdzxrClickListener, jjClickListener, bmzgrClickListener, true, delClickListener);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down discards the paging position and reloads the first page with the
                // current filters.
                start = 1;
                showDialog();
                getData(querylx.getText().toString(), querydj.getText().toString(), start, 10, querysj.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request so the callback can compare against it; fail in
                // getData undoes this step.
                start++;
                showDialog();
                getData(querylx.getText().toString(), querydj.getText().toString(), start, 10, querysj.getText().toString());
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view's header occupies position 0
                DocRoutingDetailActivity.startUI(getActivity(), adapter.getItem(position - 1), "apply");
            }
        });
        // First load of page 1, then the filter views get their click handlers.
        initOriginalDate();
        serachQuerySet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including the first display, so page 1 is
        // re-requested each time the fragment becomes visible.
        initOriginalDate();
    }

    /**
     * Same steps as startSearch: show the loading dialog, reset start to 1 and request page 1 with
     * the filters as they stand.
     */
    private void initOriginalDate() {
        showDialog();
        this.start = 1;
        getData(querylx.getText().toString(), querydj.getText().toString(), this.start, 10, querysj.getText().toString());
    }

    /**
     * The start parameter shadows the field; the callbacks read the parameter, the page this
     * request asked for, and compare it with the field, the page the fragment is on now.
     */
    private void getData(String gongwentype, String secrettype, int start, int pageSize, String laiwrqi1) {
        teacherController.getGongwenApplyList(gongwentype, secrettype, start, pageSize, laiwrqi1,
                new DocRoutingCallback<List<MjdocRouting>>() {
                    @Override
                    public void success(List<MjdocRouting> t) {
                        dismissDialog();
                        // The adapter receives false for page 1 and true for any later page.
                        if (start == 1) {
                            adapter.setData(t, false);
                        } else {
                            adapter.setData(t, true);
                        }
                        // Called on both outcomes so the pull indicator always stops.
                        mPullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void fail(String error) {
                        dismissDialog();
                        // Rolls back only the page this request advanced. Example: pull-up moves
                        // start from 2 to 3 and page 3 fails, so start returns to 2; if a reset to
                        // 1 happened meanwhile, the field no longer equals 3 and is left alone. A
                        // failed page 1 never changes it.
                        if (start > 1 && DocRoutingApplyFragment.this.start == start) {
                            DocRoutingApplyFragment.this.start = start - 1;
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    // 留转查看
    private OnClickListener lzckClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold the row index as a numeric value; any other tag, including none,
            // makes Integer.valueOf throw NumberFormatException.
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // LZCK runs only after the user confirms; cancel does nothing.
            new ToastDialog(getActivity(), "流转查看", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    // The index is captured at click time but getItem is evaluated when the user
                    // confirms, against whatever data the adapter holds then.
                    LZCK(adapter.getItem(position).getId());
                }

                @Override
                public void cancel() {
                }
            }).show();
        }
    };
    // 发起执行
    private OnClickListener fqzxClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "发起执行", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    // FQZX receives the whole row object, not just its id.
                    FQZX(adapter.getItem(position));
                }

                @Override
                public void cancel() {
                }
            }).show();
        }
    };
    // 撤回
    private OnClickListener chClickListener = new OnClickListener() {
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
    // 批示
    private OnClickListener psClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // ok is empty here; the action runs from BackContentCallBack, which hands over the
            // text the user typed.
            new ToastDialog(getActivity(), "批示", new ToastDialog.Callback() {

                @Override
                public void ok() {
                }

                @Override
                public void cancel() {
                }
            }, new BackContentCallBack() {
                @Override
                public void content(String content) {
                    // Empty input only shows a toast; no request is sent.
                    if (StringUtils.isEmpty(content)) {
                        showToast("请填写审批意见");
                    } else {
                        PS(adapter.getItem(position).getId(), content);
                    }
                }
            }).show();
        }
    };
    // 指定执行人
    private OnClickListener zdzxrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // true routes the chosen person to docRoutAddzxr in showAuditDialog.
            selectShenPerson(adapter.getItem(position).getId(), true);
        }
    };
    // 执行
    private OnClickListener zxClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // Like the listener above, this dialog collects text; ZXJG is called only with
            // non-empty content.
            new ToastDialog(getActivity(), "执行结果", new ToastDialog.Callback() {

                @Override
                public void ok() {
                }

                @Override
                public void cancel() {
                }
            }, new BackContentCallBack() {
                @Override
                public void content(String content) {
                    if (StringUtils.isEmpty(content)) {
                        showToast("请填写执行结果");
                    } else {
                        ZXJG(adapter.getItem(position).getId(), content);
                    }
                }
            }).show();
        }
    };
    // 驳回
    private OnClickListener jjClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // Same text-collecting dialog; BH is called only with non-empty content.
            new ToastDialog(getActivity(), "驳回", new ToastDialog.Callback() {
                @Override
                public void ok() {
                }

                @Override
                public void cancel() {
                }
            }, new BackContentCallBack() {
                @Override
                public void content(String content) {
                    if (StringUtils.isEmpty(content)) {
                        showToast("请填写审批意见");
                    } else {
                        BH(adapter.getItem(position).getId(), content);
                    }
                }
            }).show();
        }
    };
    // 删除
    private OnClickListener delClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "删除", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    // Deletion happens only after confirmation and is followed by a reload of page
                    // 1 on success.
                    delLeave(adapter.getItem(position).getId());
                }

                @Override
                public void cancel() {
                }
            }).show();
        }
    };
    // 部门主管人
    private OnClickListener bmzgrClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // false routes the chosen person to docRoutAddDepartZXR instead.
            selectShenPerson(adapter.getItem(position).getId(), false);
        }
    };

    private void LZCK(String id) {
        // Opens DocRoutingLiuzhuanActivity for the entry's id; no request is made from this
        // fragment.
        DocRoutingLiuzhuanActivity.startUI(getActivity(), id);
    }

    // 发起执行
    private void FQZX(MjdocRouting item) {
        // Only the id is meaningful here; the other three arguments are passed as empty strings.
        teacherController.docRoutZX(item.getId(), "", "", "", new DocRoutingCallback<String>() {
            @Override
            public void success(String t) {
                // Each action callback in this class follows this pattern: parse the reply, and if
                // its "success" key is true show its "msg" and reload page 1; if false, show a
                // fixed failure text.
                JSONObject jsonObject = new Gson().getJson(t);
                try {
                    if (jsonObject.getBoolean("success")) {
                        showToast(jsonObject.getString("msg"));
                        initOriginalDate();
                    } else {
                        showToast("执行发起失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("执行发起失败");
                }
            }

            @Override
            public void fail(String error) {
                // A failed request shows a toast and leaves the list as it is, with no reload.
                showToast("执行失败");
            }
        });
    }

    private void CH(String id) {
        // Sends the row id with three empty strings; success reloads page 1.
        teacherController.docRoutCH(id, "", "", "", new DocRoutingCallback<String>() {
            @Override
            public void success(String t) {
                JSONObject jsonObject = new Gson().getJson(t);
                try {
                    if (jsonObject.getBoolean("success")) {
                        showToast(jsonObject.getString("msg"));
                        initOriginalDate();
                    } else {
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

    // 批示
    private void PS(String id, String content) {
        // The typed comment is passed as the second argument, the slot that FQZX and CH leave
        // empty.
        teacherController.docRoutPS(id, content, "", "", new DocRoutingCallback<String>() {

            @Override
            public void success(String t) {
                JSONObject jsonObject = new Gson().getJson(t);
                try {
                    if (jsonObject.getBoolean("success")) {
                        showToast(jsonObject.getString("msg"));
                        initOriginalDate();
                    } else {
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

    // 执行
    private void ZXJG(String id, String content) {
        // The typed result text goes in the second argument, as in PS.
        teacherController.docRoutZXJG(id, content, "", "", new DocRoutingCallback<String>() {
            @Override
            public void success(String t) {
                JSONObject jsonObject = new Gson().getJson(t);
                try {
                    if (jsonObject.getBoolean("success")) {
                        showToast(jsonObject.getString("msg"));
                        initOriginalDate();
                    } else {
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

    // 驳回
    private void BH(String id, String content) {
        // The typed reason goes in the second argument, as in PS.
        teacherController.docRoutReject(id, content, "", "", new DocRoutingCallback<String>() {
            @Override
            public void success(String t) {
                JSONObject jsonObject = new Gson().getJson(t);
                try {
                    if (jsonObject.getBoolean("success")) {
                        showToast(jsonObject.getString("msg"));
                        initOriginalDate();
                    } else {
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

    // 删除
    private void delLeave(String id) {
        // Passes only the id; on success the reload removes the row from view.
        teacherController.docRoutDelete(id, "", "", "", new DocRoutingCallback<String>() {
            @Override
            public void success(String t) {
                JSONObject jsonObject = new Gson().getJson(t);
                try {
                    if (jsonObject.getBoolean("success")) {
                        showToast(jsonObject.getString("msg"));
                        initOriginalDate();
                    } else {
                        showToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("删除失败");
                }
            }

            // A transport failure shows the same toast as a refused delete.
            @Override
            public void fail(String error) {
                showToast("删除失败");
            }
        });
    }

    /**
     * Filled on the first executor selection and reused afterwards; if the fetch returns an empty
     * list, the next selection fetches again.
     */
    private List<MjTeacher> auditPersonList = new ArrayList<MjTeacher>();

    private void selectShenPerson(final String id, final boolean falg) {
        if (auditPersonList.isEmpty()) {
            showDialog();
            new TeacherController().getSchoolTeacher(new IReaveCallback<List<MjTeacher>>() {
                @Override
                public void success(List<MjTeacher> t) {
                    dismissDialog();
                    // Cleared before addAll so that a second fill never duplicates entries.
                    auditPersonList.clear();
                    auditPersonList.addAll(t);
                    showAuditDialog(id, falg);
                }

                @Override
                public void fail(String error) {
                    // Failure only hides the loading dialog: no picker and no toast are shown, and
                    // the cache stays empty, so the next click retries.
                    dismissDialog();
                }
            });
        } else {
            showAuditDialog(id, falg);
        }
    }

    private void showAuditDialog(final String id, final boolean falg) {
        new SelectDilaog<MjTeacher>(getActivity(), "选择执行人员", auditPersonList, new SelectDilaog.Callback<MjTeacher>() {
            @Override
            public void select(MjTeacher select) {
                // The stored party id is compared with the chosen person's party id to stop users
                // from assigning themselves.
                String partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
                if (partyid.equals(select.getPartyid())) {
                    showToast("不能选择自己!");
                } else if (falg) {
                    teacherController.docRoutAddzxr(id, "", select.getPartyid(), select.getName(), new DocRoutingCallback<String>() {
                        @Override
                        public void success(String t) {
                            JSONObject jsonObject = new Gson().getJson(t);
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    showToast(jsonObject.getString("msg"));
                                    initOriginalDate();
                                } else {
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
                } else {
                    // Same request shape as docRoutAddzxr: row id, an empty string, then the
                    // chosen person's party id and name.
                    teacherController.docRoutAddDepartZXR(id, "", select.getPartyid(), select.getName(), new DocRoutingCallback<String>() {
                        @Override
                        public void success(String t) {
                            JSONObject jsonObject = new Gson().getJson(t);
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    showToast(jsonObject.getString("msg"));
                                    initOriginalDate();
                                } else {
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
            public boolean contains(MjTeacher t, String name) {
                LogUtil.d("选择执行人员:" + t.getName());
                // Search filter for the dialog: substring match on the name. An empty or null name
                // never matches, so such teachers vanish once the user types.
                return !TextUtils.isEmpty(t.getName()) ? t.getName().contains(name) : false;
            }

            @Override
            public String getViewText(MjTeacher t) {
                // Text shown for each teacher in the dialog list.
                return t.getName();
            }
        }).show();
    }

    /**
     * Both are replaced on each click of the date field; they hold only the most recently shown
     * picker.
     */
    private Calendar calendar;
    private DatePickerDialog dialog;

    private void serachQuerySet() {
        // 日期框
        querysj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the current day each time.
                calendar = Calendar.getInstance();
                dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so month index 2 is written as 3;
                        // choosing a date also reloads page 1.
                        querysj.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + "-");
                        timeClear.setVisibility(View.VISIBLE);
                        startSearch();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        // The item clicked is looked up by its index in this array, and that label becomes the
        // filter text.
        final String[] gwlxs = new String[] { "决定", "命令", "公报", "公告", "通告", "意见", "通知", "通报", "报告", "请示", "批复", "议案", "函", "纪要",
                "其他" };
        querylx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("选择公文类型").setItems(gwlxs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is written into the field before startSearch, which reads the
                        // field's text.
                        querylx.setText(gwlxs[which]);
                        timeClear.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        startSearch();
                    }
                }).show();
            }
        });

        final String[] mmdj = { "公开", "机密", "绝密", "秘密", "限定" };
        querydj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("选择秘密等级").setItems(mmdj, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here the search starts before the dialog closes; both orders read the
                        // same field text.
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
                // All three filters are emptied before the reload, so page 1 is fetched
                // unfiltered.
                querysj.setText("");
                querylx.setText("");
                querydj.setText("");
                startSearch();
                timeClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets the start field to page 1 and loads it. A later pull-up continues from there.
     */
    private void startSearch() {
        // The loading dialog is dismissed in both getData callbacks.
        showDialog();
        this.start = 1;
        getData(querylx.getText().toString(), querydj.getText().toString(), this.start, 10, querysj.getText().toString());
    }
}
