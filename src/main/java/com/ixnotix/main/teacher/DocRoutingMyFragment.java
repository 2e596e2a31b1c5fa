/*
 * Shows the teacher's own document-routing list in a pull-to-refresh list, loading it ten items
 * per page through TeacherController with the document type, date and page number as filters. init
 * wires up the adapter, the refresh listeners, item clicks and the filter pickers, then starts the
 * first load. Every load goes through getData, whose callback treats page 1 differently from later
 * pages when it hands data to the adapter. The field start is shared by pull-down, pull-up, search
 * and the failure callback, which rolls it back when a later page fails. Row buttons carry their
 * row index as a view tag, and each one opens a confirmation dialog before acting.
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

/**
 * 教师流转 - 我的流转Fragment
 */
public class DocRoutingMyFragment extends BaseFragment{
    /**
     * Clear button for the filters; it is shown once any filter is picked and hidden again after a
     * reset.
     */
    @ViewInject(R.id.search_clear)
    private ImageButton timeClear;
    @ViewInject(R.id.layout_mmdj)
    private RelativeLayout mmdjLayout;
    @ViewInject(R.id.query_lwsj)
    private EditText querysj;
    @ViewInject(R.id.query_gwlx)
    private EditText querylx;
    @ViewInject(R.id.query_mmdj)
    private EditText querydj;

    /**
     * 文档流转（公文）数据源
     */
    private TeacherController teacherController;

    /**数据适配器*/
    private DocRoutingAdapter adapter;

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * 1-based number of the page most recently requested; pull-up increments it, and pull-down or
     * a new search resets it to 1.
     */
    private int start = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_docrouting_applylist, container, false);
        // Fills the @ViewInject fields from the inflated view; until this runs they are null, so
        // init must not run before onCreateView.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after injection, so every view field used by init is already bound.
        init();
    }

    private void init(){
        // Hides the layout that holds the secrecy-level row.
        mmdjLayout.setVisibility(View.GONE);
        querysj.setHint("执行时间");
        teacherController = new TeacherController();
        // The adapter receives every row-button listener here, so those listener fields must
        // already be initialised; as field initialisers they are set before onViewCreated runs.
        adapter = new DocRoutingAdapter(getActivity(),  lzckClickListener, fqzxClickListener, chClickListener,
                psClickListener, zxClickListener, zdzxrClickListener, jjClickListener, bmzgrClickListener, false, delClickListener);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1, so the callback passes the new page to the
                // adapter as a first page.
                start = 1;
                showDialog();
                getData(querylx.getText().toString(), querydj.getText().toString(), start, 10, querysj.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; if that request fails, the fail callback lowers
                // start again so the same page is asked for next time.
                start ++;
                showDialog();
                getData(querylx.getText().toString(), querydj.getText().toString(), start, 10, querysj.getText().toString());
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one higher than the adapter index because the refreshable
                // view puts a row above the data, so position 1 maps to adapter item 0.
                DocRoutingDetailActivity.startUI(getActivity(), adapter.getItem(position - 1), "finish");
            }
        });

        showDialog();
        // First load, using page 1 and whatever the filter fields hold at this point.
        getData(querylx.getText().toString(), querydj.getText().toString(), start, 10, querysj.getText().toString());
        serachQuerySet();
    }

    /**
     * The start parameter shadows the field, so the callbacks see the page this request was made
     * for, not whatever the field holds when the response arrives.
     */
    private void getData(String gongwentype ,String secrettype, final int start, int pageSize, String laiwrqi1){
        teacherController.getGongwenMyList(gongwentype, start, pageSize, laiwrqi1, new TeacherController.DocRoutingCallback<List<MjdocRouting>>(){

            @Override
            public void success(List<MjdocRouting> t) {
                dismissDialog();
                // Page 1 and later pages call setData with different flags, so a refresh or a new
                // search is handled apart from a pull-up.
                if(start == 1){
                    adapter.setData(t, false);
                }else{
                    adapter.setData(t, true);
                }
                // Ends the pull animation in both the success and fail paths; without it the list
                // would stay in its refreshing state.
                mPullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void fail(String error) {
                dismissDialog();
                // Rolls back only if no newer request has changed the field since. For example, if
                // page 3 fails while start is still 3, start becomes 2; if a pull-down has already
                // reset it to 1, it is left alone. Page 1 is never rolled back.
                if(start > 1 && DocRoutingMyFragment.this.start == start){
                    DocRoutingMyFragment.this.start = start - 1;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 打开公文的流转查看页面
     */
    private void LZCK(String gongwenId){
        // Opens the routing-view screen for the document id taken from the row.
        DocRoutingLiuzhuanActivity.startUI(getActivity(), gongwenId);
    }

    private void delLeave(String id){

    }

    /* 以下事件点击事件 */
    private View.OnClickListener lzckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's tag holds its row index; it is turned into a string and parsed, so a
            // tag that is not numeric would throw NumberFormatException here.
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            // The action runs only when the user confirms in the dialog; cancel does nothing.
            new ToastDialog(getActivity(), "流转查看", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    LZCK(adapter.getItem(position).getId());
                }

                @Override
                public void cancel() {

                }
            }).show();
        }
    };

    private View.OnClickListener fqzxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "发起执行", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    // The row is read from the adapter when the user confirms, using the index
                    // captured at the time of the click.
                    delLeave(adapter.getItem(position).getId());
                }

                @Override
                public void cancel() {

                }
            }).show();
        }
    };

    private View.OnClickListener chClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "撤回", new ToastDialog.Callback() {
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

    private View.OnClickListener psClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "批示", new ToastDialog.Callback() {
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

    private View.OnClickListener zdzxrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "指定执行人", new ToastDialog.Callback() {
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

    private View.OnClickListener zxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "执行", new ToastDialog.Callback() {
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

    private View.OnClickListener bmzgrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the row index the same way as the other row buttons; confirming this dialog
            // runs no action.
            int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "指定部门主管人", new ToastDialog.Callback() {
                @Override
                public void ok() {
                }

                @Override
                public void cancel() {

                }
            }).show();
        }
    };

    private View.OnClickListener jjClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same index parsing as the other row buttons; both callbacks of this dialog are
            // empty.
            int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "驳回", new ToastDialog.Callback() {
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
            // Confirming passes the id of the clicked row to delLeave.
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "删除", new ToastDialog.Callback() {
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
     * 搜索部分，包括日期选择，公文类型选择，公文密等级选择
     */
    private Calendar calendar;
    /**
     * Date dialog for the date filter; it is built anew on each tap, so it always opens on the
     * current date.
     */
    private DatePickerDialog dialog;

    private void serachQuerySet(){
        querysj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar is taken on each tap so the picker starts on today's date
                // rather than the last one chosen.
                calendar=Calendar.getInstance();
                dialog=new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear 从 0 开始
                                querysj.setText(new StringBuilder().append(year).append("-")
                                        .append(monthOfYear + 1).append("-").append(dayOfMonth).append("-"));
                                // Shows the clear button, then starts a search from page 1 with
                                // the new date.
                                timeClear.setVisibility(View.VISIBLE);
                                startSearch();
                                //更新数据
                            }
                        }

                        , calendar.get(Calendar.YEAR)
                        , calendar.get(Calendar.MONTH)
                        , calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
            }
        });

        // Choices for the document-type filter; the index of the chosen item selects the text
        // written into the field.
        final String[] gwlxs = new String[]{"决定", "命令", "公报", "公告", "通告", "意见", "通知", "通报", "报告", "请示", "批复", "议案", "函", "纪要", "其他" };
        querylx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog .Builder(getActivity())
                        .setTitle("选择公文类型")
                        .setItems(gwlxs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Writes the chosen type into the field, which startSearch then
                                // reads as the type filter.
                                querylx.setText(gwlxs[which]);
                                timeClear.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                                //更新数据
                                startSearch();
                            }
                        }).show();
            }
        });

        // Choices for the secrecy-level field, which is inside the hidden layout; the chosen text
        // is still passed to getData as secrettype.
        final String[] mmdj = new String[]{"公开", "机密", "绝密", "秘密", "限定"};
        querydj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog .Builder(getActivity())
                        .setTitle("选择秘密等级")
                        .setItems(mmdj, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                querydj.setText(mmdj[which]);
                                timeClear.setVisibility(View.VISIBLE);
                                //更新数据
                                startSearch();
                                // Dismisses after startSearch; this dialog shuts after the search
                                // call, while the type dialog shuts before it.
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        timeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties all three filters before searching, so the reload runs with no type,
                // level or date.
                querysj.setText("");
                querylx.setText("");
                querydj.setText("");
                //搜索
                startSearch();
                // The button is hidden again until a picker selects a new filter.
                timeClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开始获取条件搜索集合
     * */
    private void startSearch(){
        // Resets the field as well as passing 1, so a later pull-up asks for page 2 of the new
        // search and not a page after the old one.
        start = 1;
        showDialog();
        getData(querylx.getText().toString(), querydj.getText().toString(), 1, 10, querysj.getText().toString());
    }


}
