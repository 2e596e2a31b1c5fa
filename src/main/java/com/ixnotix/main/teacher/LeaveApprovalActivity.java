/*
 * Shows one leave request, loaded from the launching intent, and lets a reviewer approve it,
 * reject it or pass it on to another teacher. init fills the labels and starts three independent
 * background loads: reviewer name, notified teachers and the flow history list. The same MJLeave
 * instance is shared by all handlers. The person picker writes the chosen reviewer into it, and
 * transmitLeave later sends that changed object. Approve, reject and pass-on each broadcast two
 * refresh actions and close the screen when the server reports true.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.bean.MjLeaveDaily;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.main.teacher.adapter.LeaveDailyAdapter;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.LogUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 请假流程：流转，通知 审核
 */
@ContentView(R.layout.activity_leave_approval)
public class LeaveApprovalActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;
    @ViewInject(R.id.tv_aduit_person)
    private TextView tv_aduit_person;//请假人
    @ViewInject(R.id.tv_leave_type)
    private TextView tv_leave_type;//请假类别
    @ViewInject(R.id.tv_leave_start_time)
    private TextView tv_leave_start_time;//开始时间

    @ViewInject(R.id.tv_leave_end_time)
    private TextView tv_leave_end_time;//结束时间
    @ViewInject(R.id.tv_leave_reason)
    private TextView tv_leave_reason;//原因
    @ViewInject(R.id.tv_leave_to)
    private TextView tv_leave_to;//流转人
    @ViewInject(R.id.tv_leave_notifi)
    private TextView tv_leave_notifi;//通知人

    @ViewInject(R.id.ly_age)
    private View ly_age;
    @ViewInject(R.id.iv_select)
    private ImageView iv_select;//流转人加
    @ViewInject(R.id.tv_select)
    private TextView tv_select;
    @ViewInject(R.id.bt_age)
    private Button bt_age;//批准
    @ViewInject(R.id.bt_no_age)
    private Button bt_no_age;//不批准
    @ViewInject(R.id.bt_leave_next)
    private Button bt_leave_next;//转交下一人
    @ViewInject(R.id.lv_leave)
    private ListView lv_leave;//流转列表


    /**
     * The leave passed in as the "DATA" extra. showAuditDialog changes its reviewer id in place,
     * so it is the working copy sent by transmitLeave.
     */
    private MJLeave mjLeave;
    private LeaveDailyAdapter dailyAdapter;

    /**
     * isAudit only makes the review controls eligible to appear. init still hides them if the
     * leave is already decided.
     */
    public static void startUI(Context context, MJLeave mjLeave,boolean isAudit) {
        Intent intent = new Intent(context, LeaveApprovalActivity.class);
        intent.putExtra("DATA", mjLeave);
        intent.putExtra("AUDIT", isAudit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
        backTitleFrameLayout.setTitle("请假详情");

        mjLeave = (MJLeave) getIntent().getSerializableExtra("DATA");
        // A missing "AUDIT" extra defaults to false, giving a read-only view.
        boolean iaAudit = getIntent().getBooleanExtra("AUDIT",false);

        // These first visibilities depend only on the audit flag. For an audit, the lines below
        // refine them using the leave's current state.
        ly_age.setVisibility(iaAudit?View.VISIBLE:View.GONE);
        iv_select.setVisibility(iaAudit?View.VISIBLE:View.GONE);

        if (mjLeave != null) {
            if (iaAudit){
                // A reviewed value of "1" or "2" (approved or rejected, per the code in ageAudit)
                // counts as already decided. The picker and the approve/reject row are then
                // hidden, even in audit mode.
                iv_select.setVisibility("1".equals(mjLeave.getReviewed()) || "2".equals(mjLeave.getReviewed()) ?View.GONE:View.VISIBLE );
                ly_age.setVisibility("1".equals(mjLeave.getReviewed()) || "2".equals(mjLeave.getReviewed()) ?View.GONE:View.VISIBLE );
            }
            tv_aduit_person.setText("请假人:"+mjLeave.getCreateUserName());
            // Type codes "0", "1" and "2" get their own labels; any other value, including null,
            // falls to the last label.
            String type = "0".equals(mjLeave.getType())?"事假":("1".equals(mjLeave.getType())?"病假":("2".equals(mjLeave.getType())?"公假":"其他"));
            tv_leave_type.setText("类别:"+type);
            if (mjLeave.getStartTime() != null)
                tv_leave_start_time.setText("开始时间:" + FrameUtil.fomatTime(mjLeave.getStartTime()));

            if (mjLeave.getEndTime() != null)
                tv_leave_end_time.setText("结束时间:" + FrameUtil.fomatTime(mjLeave.getEndTime()));
            // The reason is rendered as HTML, so tags stored in it show as formatting rather than
            // as raw text.
            tv_leave_reason.setText("申请原因:" + Html.fromHtml(mjLeave.getReason()));
            getAuditInfo(mjLeave.getReviewedId());
            getNotofiInfo(mjLeave.getId());

        }
        // Runs after the audit checks, so the "select" text always matches the final state of the
        // picker icon.
        tv_select.setVisibility(iv_select.getVisibility());
        dailyAdapter = new LeaveDailyAdapter(this);
        lv_leave.setAdapter(dailyAdapter);
        tv_leave_to.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        bt_age.setOnClickListener(this);
        bt_no_age.setOnClickListener(this);
        bt_leave_next.setOnClickListener(this);
        // The flow history is requested even when no leave was passed. It relies on mjLeave being
        // non-null.
        getLeaveDailyList();
    }

    //获取流转信息
    private void getLeaveDailyList(){
        new TeacherController().getLeaveDailyList(mjLeave.getId(), new TeacherController.IReaveCallback<List<MjLeaveDaily>>() {
            @Override
            public void success(List<MjLeaveDaily> t) {
                //流转按时间降序
                Collections.sort(t, new Comparator<MjLeaveDaily>() {
                    @Override
                    public int compare(MjLeaveDaily arg0, MjLeaveDaily arg1) {
                        if (arg0.getCreateTime().before(arg1.getCreateTime())) {
                            return 1;
                        } else if (arg0.getCreateTime().after(arg1.getCreateTime())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                // The second argument false replaces the list rather than appending to it.
                dailyAdapter.setData(t,false);
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the reviewer label opens the picker only while the picker icon is visible. That
        // means audit mode on an undecided leave; otherwise the label is just text.
        if (v == iv_select || (v == tv_leave_to && iv_select.getVisibility() == View.VISIBLE)) {
                selectAuditPerson();
         }else if (v == bt_age) {//批准
            ageAudit("1");
        } else if (v == bt_no_age) {//不批准
            ageAudit("2");
        } else if (v == bt_leave_next) {//下一流程
            // The current user is identified by the "partyid" stored in shared preferences. An
            // empty default never equals a real reviewer id.
            String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
            //判断审核人不能是自己
            if (mjLeave.getReviewedId().equals(partyId)){
                showToast("不能流转自己,点击审核人员,选择流转人员");
                return;
            }
            // The applicant cannot be the next reviewer either. Both checks run before any network
            // call.
            if (mjLeave.getCreateUser().equals(mjLeave.getReviewedId())){
                showToast("申请人员不能作为审核人员");
                return;
            }
            transmitLeave();
        }
    }

    //请假审批
    private void ageAudit(String reviewed) {
        showDialog();//reviewed 1同意 2 不同意
        // Sends the decision code along with the leave id and the reviewer id currently held in
        // mjLeave.
        new TeacherController().ageLeave(reviewed, mjLeave.getId(), mjLeave.getReviewedId(), new TeacherController.IReaveCallback<Boolean>() {
            @Override
            public void success(Boolean t) {
                dismissDialog();
                // Only a true result counts as success. A false result or a fail callback both
                // show the failure toast and keep the screen open.
                if (t) {
                    showToast("审批成功");
                    // These two actions let any receivers registered for them reload their leave
                    // lists before this screen finishes.
                    Intent intent = new Intent("com.mjzhq.leaveauditmanager");
                    sendBroadcast(intent);
                    Intent intentnotifi = new Intent("com.mjzhq.leavenotimanager");
                    sendBroadcast(intentnotifi);
                    finish();
                } else {
                    showToast("审批失败");
                }
            }

            @Override
            public void fail(String error) {
                dismissDialog();
                showToast("审批失败");
            }
        });
    }

    //请假流转
    private void transmitLeave() {
        showDialog();
        // The whole leave object is sent, carrying whatever reviewer id the picker last stored in
        // it.
        new TeacherController().transmitLeave(mjLeave,new TeacherController.IReaveCallback<Boolean>() {
            @Override
            public void success(Boolean t) {
                dismissDialog();
                if (t) {
                    showToast("转交成功");

                    Intent intent = new Intent("com.mjzhq.leaveauditmanager");
                    sendBroadcast(intent);
                    Intent intentnotifi = new Intent("com.mjzhq.leavenotimanager");
                    sendBroadcast(intentnotifi);
                    finish();
                } else {
                    showToast("转交失败");
                }

            }

            @Override
            public void fail(String error) {
                dismissDialog();
                showToast("转交失败");
            }
        });
    }

    private void getAuditInfo(String reviewedId) {
        // With no reviewer id the label keeps its layout text.
        if (!TextUtils.isEmpty(reviewedId)) {
            final String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
            // If the reviewer is the current user, the stored display name is used and no request
            // is made.
            if (reviewedId.equals(partyId)) {
                tv_leave_to.setText("审核人员:" + SharedPreferencesUtils.getInstance().getString("name", ""));
            } else {
                new TeacherController().getTeacherInfo(reviewedId, new TeacherController.IReaveCallback<MjTeacher>() {
                    @Override
                    public void success(MjTeacher t) {
                        // A null teacher or a failed lookup leaves the label unchanged.
                        if (t != null)
                            tv_leave_to.setText("审核人员:" + t.getName());
                    }

                    @Override
                    public void fail(String error) {

                    }
                });
            }
        }
    }

    //通知人列表
    private void getNotofiInfo(String id) {
        // The lookup uses mjLeave's id.
        new TeacherController().getNotifyListByLeaveID(mjLeave.getId(), new TeacherController.IReaveCallback<List<MjTeacher>>() {
            @Override
            public void success(List<MjTeacher> t) {
                if (t != null) {
                    // Names are joined with commas and no trailing separator; for example,
                    // teachers A and B give "A,B". An empty list yields the label with nothing
                    // after it. A null list leaves the label untouched.
                    StringBuffer sb = new StringBuffer();
                    for (MjTeacher mjTeacher : t) {
                         if (sb.length() > 0) sb.append(",");
                         sb.append(mjTeacher.getName());
                    }
                    tv_leave_notifi.setText("通知人员:"+sb.toString());
                }
            }
            @Override
            public void fail(String error) {
            }
        });
    }

    //可选的审核人员
    private List<MjTeacher> auditPersonList = new ArrayList<>();

    private void selectAuditPerson() {
        // The list is fetched only while the cache is empty. If the server returns an empty list,
        // the next tap fetches again; if the call fails, no picker is shown.
        if (auditPersonList.isEmpty()) {
            showDialog();
            new TeacherController().getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {
                @Override
                public void success(List<MjTeacher> t) {
                    dismissDialog();
                    // Clearing before adding keeps the cache free of duplicates if two requests
                    // finish one after the other.
                    auditPersonList.clear();
                    auditPersonList.addAll(t);
                    showAuditDialog();
                }

                @Override
                public void fail(String error) {
                    dismissDialog();
                }
            });

        } else {
            showAuditDialog();
        }
    }
    private void showAuditDialog() {
        new SelectDilaog<MjTeacher>(this, "选择人员", auditPersonList, new SelectDilaog.Callback<MjTeacher>() {
            @Override
            public void select(MjTeacher select) {
                //防止选中自己
                final String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                // Choosing yourself is rejected and the previous reviewer stays in place. Any
                // other choice overwrites mjLeave's reviewer id, which the pass-on button then
                // sends.
                if (partyId.equals(select.getPartyid())){
                    showToast("审批不能选择自己!");
                }else{
                    mjLeave.setReviewedId(select.getPartyid());//保存审核人
                    tv_leave_to.setText("审批人员：" + select.getName());
                }
            }


            @Override
            public boolean contains(MjTeacher value, String inputText) {
                LogUtil.d("选择审批人员:" + value.getName());
                // Filtering is a case-sensitive substring match on the name. Teachers with empty
                // or null names never match any input.
                return !TextUtils.isEmpty(value.getName()) ? value.getName().contains(inputText) : false;
            }

            @Override
            public String getViewText(MjTeacher value) {
                return value.getName();
            }
        }).show();
    }
}
