/*
 * Creates or edits one leave request and submits it through TeacherController. onCreate fills the
 * form from an MJLeave passed in the intent, or from a fresh one dated now, and starts loading
 * approver presets keyed by duration. Each form field opens a picker whose callback writes into
 * the shared mjLeave and updates the matching text view. The submit button checks mjLeave and then
 * adds or updates it, with this activity as the callback that closes the screen on success. The
 * approver and copy-to teacher lists are each fetched on first use and reused on later taps.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MJBeforeLeave;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.bean.MJLeaveType;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.LogUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@ContentView(R.layout.activity_leave_add)
public class LeaveAddActivity extends BaseActivity implements View.OnClickListener,TeacherController.IReaveCallback<Boolean>{

    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;

    @ViewInject(R.id.tv_leave_type)
    private TextView tv_leave_type;

    @ViewInject(R.id.tv_leave_time)
    private TextView tv_leave_time;

    @ViewInject(R.id.tv_leave_day)
    private TextView tv_leave_day;

    @ViewInject(R.id.tv_leave_to)
    private TextView tv_leave_to;

    @ViewInject(R.id.tv_leave_notifi)
    private TextView tv_leave_notifi;

    @ViewInject(R.id.bt_ok)
    private Button bt_ok;

    @ViewInject(R.id.et_leave_cotent)
    private EditText et_leave_cotent;

    /**
     * The draft being edited. Every picker writes into it, and its id decides on submit whether
     * the request is added or updated.
     */
    private MJLeave mjLeave;

    /**
     * Both lists are filled from the same teacher query on the first open of their picker. While a
     * list is still empty, the next tap fetches it again.
     */
    private List<MjTeacher> auditPersonList = new ArrayList<>();
    private List<MjTeacher> notifyPersonList = new ArrayList<>();

    /**
     * Comma-joined partyids and names of the chosen copy-to teachers, rebuilt from scratch by
     * setData on each selection.
     */
    private String ids = "";
    private String names = "";


    /**
     * Opens an empty form. The draft made in init has no id set, so submit goes to addLeave.
     */
    public static void startUI(Context context){
        Intent intent = new Intent(context,LeaveAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the form for editing. The leave travels as a Serializable extra under "DATA", which
     * init reads back.
     */
    public static void startUI(Context context,MJLeave mjLeave){
        Intent intent = new Intent(context,LeaveAddActivity.class);
        intent.putExtra("DATA",mjLeave);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        // Runs after init and loads in the background; until it replies, picking a time finds no
        // preset approver.
        departPowerList();
    }

    /**
     * 初始化信息
     */
    private void init() {

        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE,BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setRight("提交  ");
        // The title bar's submit text clicks bt_ok, so both routes share the same checks.
        backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_ok.performClick();
            }
        });
        mjLeave = (MJLeave) getIntent().getSerializableExtra("DATA");
        if(mjLeave == null){
            backTitleFrameLayout.setTitle("请假申请");
            mjLeave = new MJLeave();
            // Start and end are both set to now, so the time check on submit passes even before a
            // range is picked.
            mjLeave.setStartTime(new Date());
            mjLeave.setEndTime(new Date());
        }else{
            backTitleFrameLayout.setTitle("编辑申请");
            // Maps type codes "0", "1" and "2" to their labels. Any other code, including "3" or
            // null, shows the fourth label.
            tv_leave_type.setText("0".equals(mjLeave.getType())?"事假":"1".equals(mjLeave.getType())?"病假":"2".equals(mjLeave.getType())?"公假":"其他");
            tv_leave_time.setText(FrameUtil.fomatTime(mjLeave.getStartTime())+"~"+FrameUtil.fomatTime(mjLeave.getEndTime()));
            tv_leave_day.setText(mjLeave.getDays());
            et_leave_cotent.setText(mjLeave.getReason());
            // Only the approver's id is stored, so the name is fetched and filled in when the
            // reply arrives.
            getAuditInfo(mjLeave.getReviewedId());
        }

        tv_leave_type.setOnClickListener(this);
        tv_leave_time.setOnClickListener(this);
        tv_leave_to.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        tv_leave_notifi.setOnClickListener(this);

    }

    /**
     * Presets from beforeLeave. Each entry's getDays is compared with the hour count in
     * selectDateTime, and the entry supplies that approver's partyId and name.
     */
    private List<MJBeforeLeave> beforeLeaveList = new ArrayList<>();

    /**
     * 按请假时长预设的审批人列表
     */
    private void departPowerList() {

        // The signed-in user's partyid from shared preferences, or an empty string if none was
        // stored.
        String partyId = SharedPreferencesUtils.getInstance().getString("partyid","");
        new TeacherController().beforeLeave(partyId, new TeacherController.IReaveCallback<List<MJBeforeLeave>>() {
            @Override
            public void success(List<MJBeforeLeave> adapter) {
                beforeLeaveList.clear();
                beforeLeaveList.addAll(adapter);
            }

            @Override
            public void fail(String error) {
            }
        });

    }

    private void getAuditInfo(String partyId){

        new TeacherController().getTeacherInfo(partyId, new TeacherController.IReaveCallback<MjTeacher>() {
            @Override
            public void success(MjTeacher adapter) {
                tv_leave_to.setText(adapter.getName());
            }

            @Override
            public void fail(String error) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        if(v == tv_leave_type){ //请假类型

            selectType();

        }else if(v == tv_leave_time){ //请假时间

            selectDateTime();

        }else if(v == tv_leave_to){ //审批人

            selectShenPerson(true);

        }else if(v == tv_leave_notifi){ //抄送人

            selectNotifyPerson();

        }else if(v == bt_ok){

            // Title and reason both come from the one text field, so the first check fails only
            // when that field is empty.
            mjLeave.setTitle(et_leave_cotent.getText().toString());
            mjLeave.setReason(et_leave_cotent.getText().toString());

            // Checks run in this order and stop at the first failure: text, type, time, approver.
            if(TextUtils.isEmpty(mjLeave.getReason()) && TextUtils.isEmpty(mjLeave.getTitle())){
                showToast("选填写请假理由");
            }else if(TextUtils.isEmpty(mjLeave.getType())){

                showToast("选择请假类型");

            }else if(mjLeave.getStartTime() == null || mjLeave.getEndTime() == null){

                showToast("选择请假时间");

            } else if(TextUtils.isEmpty(mjLeave.getReviewedId())){

                showToast("选择审核人员");

            } else {

                showDialog();
                // A leave passed in for editing carries an id and is updated; a new draft is
                // added.
                if(TextUtils.isEmpty(mjLeave.getId())){
                    new TeacherController().addLeave(mjLeave,this);
                }else{
                    new TeacherController().updateLeave(mjLeave,this);
                }
            }
        }

    }

    /**
     * 选择请假类型
     */
    private void selectType(){

        // These codes are the ones init maps back to labels when editing.
        List<MJLeaveType> data = new ArrayList<>();
        data.add(new MJLeaveType("0", "事假"));
        data.add(new MJLeaveType("1", "病假"));
        data.add(new MJLeaveType("2", "公假"));
        data.add(new MJLeaveType("3", "其他"));
        new SelectDilaog<MJLeaveType>(this, "请假类型", data, new SelectDilaog.Callback<MJLeaveType>() {
            @Override
            public void select(MJLeaveType select) {
                mjLeave.setType(select.getType());
                tv_leave_type.setText(select.getContent());
            }

            @Override
            public boolean contains(MJLeaveType t, String name) {
                // Typed search text matches any label that contains it.
                return t.getContent().contains(name);
            }

            @Override
            public String getViewText(MJLeaveType t) {
                return t.getContent();
            }
        }).show();
    }

    private void selectShenPerson(boolean isAudit){

        // The first tap fetches the teachers behind a progress dialog; later taps reuse the cached
        // list.
        if(auditPersonList.isEmpty()){
            showDialog();
            new TeacherController().getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {
                @Override
                public void success(List<MjTeacher> adapter) {
                    dismissDialog();
                    auditPersonList.clear();
                    auditPersonList.addAll(adapter);
                    // Sorts by name with a Chinese-locale Collator, reducing its result to -1, 0
                    // or 1.
                    Collections.sort(auditPersonList, new Comparator<MjTeacher>() {
                        @Override
                        public int compare(MjTeacher lhs, MjTeacher rhs) {
                            Collator ca = Collator.getInstance(Locale.CHINA);
                            int flags = 0;
                            if (ca.compare(lhs.getName(), rhs.getName()) < 0) {
                                flags = -1;
                            } else if (ca.compare(lhs.getName(), rhs.getName()) > 0) {
                                flags = 1;
                            }
                            return flags;
                        }
                    });
                    showAuditDialog();
                }

                @Override
                public void fail(String error) {
                    dismissDialog();
                }
            });
        }else{
            showAuditDialog();
        }

    }

    private void selectNotifyPerson(){

        // This is a separate cache from auditPersonList, filled by the same query.
        if(notifyPersonList.isEmpty()){
            showDialog();
            new TeacherController().getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {
                @Override
                public void success(List<MjTeacher> adapter) {
                    dismissDialog();
                    notifyPersonList.clear();
                    notifyPersonList.addAll(adapter);
                    Collections.sort(notifyPersonList, new Comparator<MjTeacher>() {
                        @Override
                        public int compare(MjTeacher lhs, MjTeacher rhs) {
                            Collator ca = Collator.getInstance(Locale.CHINA);
                            int flags = 0;
                            if (ca.compare(lhs.getName(), rhs.getName()) < 0) {
                                flags = -1;
                            } else if (ca.compare(lhs.getName(), rhs.getName()) > 0) {
                                flags = 1;
                            }
                            return flags;
                        }
                    });

                    showNotifyDialog();
                }

                @Override
                public void fail(String error) {
                    dismissDialog();
                }
            });
        }else{
            showNotifyDialog();
        }
    }

    private void showNotifyDialog(){
        SelectMultiCheckTeacherDialog selectMultiCheckTeacherDialog = new SelectMultiCheckTeacherDialog(this, notifyPersonList, new SelectMultiCheckTeacherDialog.Callback() {
            @Override
            public void select(SparseArray<MjTeacher> select) {
                setData(select);
            }
        });
        selectMultiCheckTeacherDialog.show();
    }

    /**
     * Replaces the notified teachers with the selection, each id and name followed by a comma. For
     * example, ids "a" and "b" give "a,b,". An empty selection clears them.
     */
    private void setData(SparseArray<MjTeacher> select){
        // Clearing first means an empty selection leaves no ids and a blank label. Otherwise the
        // loop rewrites both after each teacher, so the final values cover the whole selection.
        ids = "";
        names = "";
        mjLeave.setIds(ids);
        tv_leave_notifi.setText(names);
        for(int i=0,count =select.size();i<count;i++){
            MjTeacher categoryForm = select.valueAt(i);
            ids+= (categoryForm.getPartyid()+",");
            names+= (categoryForm.getName() + ",");
            // ids always ends with a comma by this point, so this test passes on every pass of the
            // loop.
            if(!TextUtils.isEmpty(ids)){
                mjLeave.setIds(ids);
                tv_leave_notifi.setText(FrameUtil.removeEndD(names));
            }
        }



    }


    private void showAuditDialog(){
        SelectDilaog dilaog = new SelectDilaog<>(this, "选择审批人员", auditPersonList, new SelectDilaog.Callback<MjTeacher>() {
            @Override
            public void select(MjTeacher select) {

                // Compared with the signed-in user's partyid so applicants cannot approve their
                // own leave. A rejected pick keeps the earlier approver.
                String partyid = SharedPreferencesUtils.getInstance().getString("partyid","");
                if(partyid.equals(select.getPartyid())){
                    showToast("审批不能选择自己!");
                }else{
                    // Reviewed is set to "0" here, the same as when a duration preset picks the
                    // approver.
                    mjLeave.setReviewed("0");
                    mjLeave.setReviewedId(select.getPartyid());
                    tv_leave_to.setText(select.getName());
                }
            }

            @Override
            public boolean contains(MjTeacher t, String name) {
                LogUtil.d("选择审批人员:"+t.getName());
                // Teachers with no name never match a search.
                return TextUtils.isEmpty(t.getName()) ? false : t.getName().contains(name);
            }

            @Override
            public String getViewText(MjTeacher t) {
                return t.getName();
            }
        });
        dilaog.show();
    }

    /**
     * 弹出日期
     */
    private void selectDateTime(){

        SelectDateTimeDilaog selectDateTimeDilaog = new SelectDateTimeDilaog(this, mjLeave.getStartTime(), mjLeave.getEndTime(), new SelectDateTimeDilaog.ICallback() {
            @Override
            public void select(Date startDate, Date endDate) {
                mjLeave.setStartTime(startDate);
                mjLeave.setEndTime(endDate);
                tv_leave_time.setText(FrameUtil.fomatTime(startDate)+"~"+FrameUtil.fomatTime(endDate));
                // Whole hours, truncated. For example, 08:00 to 17:30 is 34,200,000 ms, which
                // divides to 9, so the form shows 9 hours and days is stored as "9".
                long time = (endDate.getTime() - startDate.getTime())/(60*60*1000);
                tv_leave_day.setText(time+"小时");
                mjLeave.setDays(String.valueOf(time));
                boolean falg = false;
                MJBeforeLeave leaveTemp = new MJBeforeLeave();
                // There is no break, so if several presets share this duration the last one wins.
                // Each getDays must parse as a number, or Float.valueOf throws.
                for(int i=0;i <beforeLeaveList.size();i++){
                    MJBeforeLeave leave = beforeLeaveList.get(i);
                    // A preset of "8" becomes 8.0 and matches a range of exactly 8 hours; "8.5"
                    // never matches, because time is whole.
                    if(time == Float.valueOf(leave.getDays())){
                        falg = true;
                        leaveTemp = leave;
                    }
                }
                if(falg){

                    tv_leave_to.setText(leaveTemp.getPartyName());
                    mjLeave.setReviewed("0");
                    mjLeave.setReviewedId(leaveTemp.getPartyId());

                }else{
                    // With no matching preset the approver is cleared, so any approver picked
                    // earlier must be picked again before submit passes.
                    tv_leave_to.setText("");
                    mjLeave.setReviewed("");
                    mjLeave.setReviewedId("");
                }
            }
        });
        selectDateTimeDilaog.show();

    }

    @Override
    public void success(Boolean adapter) {
        dismissDialog();
        if(adapter){
            Intent intent = new Intent("com.mjzhq.leavemanager");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void fail(String error) {
        dismissDialog();
        showToast(error);
    }
}
