/*
 * Lets a teacher add a progress entry to an existing task passed in as the serializable extra
 * "ent": the user types content, picks executors, and saving posts both to the server. Picking
 * runs selectPerson, which fetches and sorts the school's teachers once, then opens a multi-select
 * dialog whose result setData turns into comma-joined id and name strings. Both save controls
 * validate before DataLoad sends the request tagged "save", which DisposeMessage matches to finish
 * the screen.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjTask;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 添加进度
 */
@ContentView(R.layout.activity_gzrw_addtask)
public class GzrwAddTaskActivity extends MActivity{

    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;// 自定义标题布局
    @ViewInject(R.id.gzrwtitle)
    private EditText gzrwtitle;
    @ViewInject(R.id.gzrw_label_zxr)
    private TextView zxrLabel;
    @ViewInject(R.id.gzrwzxr)
    private LinearLayout gzrwzxr;
    @ViewInject(R.id.bt_ok)
    private Button saveBut;
    /**
     * Teacher cache; stays empty until a fetch succeeds, so a failed fetch is retried on the next
     * tap.
     */
    private List<MjTeacher> zxrList = new ArrayList<MjTeacher>();
    /**
     * Task the progress is attached to; its id is sent as "id", so it must be read in Create
     * before any save.
     */
    private MjTask ent;
    /**
     * Comma-joined partyids of the chosen executors; empty means nothing selected, which both save
     * handlers reject.
     */
    String zxrids="";
    String zxrnames="";

    @Override
    public void Create(Bundle savedInstanceState) {

        ViewUtils.inject(this);
        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE, BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setTitle("添加进度");
        backTitleFrameLayout.setRight("保存  ");
        backTitleFrameLayout.getTvRight().setVisibility(View.VISIBLE);
        backTitleFrameLayout.getTvRight().setTextColor(getResources().getColor(R.color.main_menu_select));
        // The title-bar save and the bottom button run identical checks, so validation changes
        // must be made in both.
        backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(gzrwtitle.getText().toString())) {
                    showToast("请输入内容");
                    return;
                }
                if (StringUtils.isEmpty(zxrids)) {
                    showToast("请选择执行人");
                    return;
                }
                DataLoad(null);
            }
        });
        gzrwzxr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPerson();
            }
        });
        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(gzrwtitle.getText().toString())) {
                    showToast("请输入内容");
                    return;
                }
                if (StringUtils.isEmpty(zxrids)) {
                    showToast("请选择执行人");
                    return;
                }
                DataLoad(null);
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ent = (MjTask) bundle.getSerializable("ent");
        }
    }

    @Override
    public void DataLoad(int[] requestTypes) {
        String url = "http://school.example/mobile/TaskAction_addProgress.action";
        // The partyid comes from shared preferences and falls back to an empty string when not
        // stored.
        String[][] param = new String[][]{{"partyid", SharedPreferencesUtils.getInstance().getString("partyid", "")}, {"id", ent.getId()}, {"dousersids", zxrids},
                {"content", gzrwtitle.getText().toString()}};
        // The "save" tag comes back as msg.obj, which DisposeMessage compares to pick this
        // response.
        LoadData(url, param, "save");
    }
    @Override
    public void DisposeMessage(Message msg, String content) {
        if (msg.what == 1 && "save".equals(msg.obj)) {
            // A null parse result is handled the same as a reported failure.
            RetnMsg retnMsg = (RetnMsg) JsonUtil.getObject(content, RetnMsg.class);
            if (null != retnMsg && retnMsg.isSuccess()) {
                showToast("成功!");
                // Result code 110 is set only on success; a failure keeps the screen open for
                // another try.
                this.setResult(110);
                this.finish();
            } else {
                showToast("失败!");
            }
        }
    }


    private void selectPerson() {
        if (zxrList.isEmpty()) {
            showDialog();
            new TeacherController().getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {
                @Override
                public void success(List<MjTeacher> list) {
                    dismissDialog();
                    zxrList.clear();
                    zxrList.addAll(list);
                    // 按中文拼音顺序排列教师姓名
                    Collections.sort(zxrList, new Comparator<MjTeacher>() {
                        @Override
                        public int compare(MjTeacher lhs, MjTeacher rhs) {
                            // A Locale.CHINA collator orders names by Chinese collation rather
                            // than raw char codes, and the result is folded to -1, 0 or 1.
                            Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
                            return cmp.compare(lhs.getName(), rhs.getName()) < 0 ? -1 : cmp.compare(lhs.getName(), rhs.getName()) > 0 ? 1 : 0;
                        }
                    });
                    showNotifyDialog();
                }

                @Override
                public void fail(String error) {
                    // Only the loading dialog closes; no message is shown and the selection dialog
                    // does not open.
                    dismissDialog();
                }
            });
        } else {
            // Later taps reuse the sorted cache without a new request.
            showNotifyDialog();
        }
    }

    private void showNotifyDialog() {

        new SelectMultiCheckTeacherDialog(this, zxrList, new SelectMultiCheckTeacherDialog.Callback() {
            @Override
            public void select(SparseArray<MjTeacher> value) {
                setData(value);
            }
        }).show();
    }

    private void setData(SparseArray<MjTeacher> value) {
        int len = value.size();
        // Both strings are rebuilt from scratch, so a new selection replaces the old one instead
        // of adding to it.
        zxrids = "";
        zxrnames = "";
        for (int i = 0; i < len; i++) {
            MjTeacher now = value.valueAt(i);
            // Each id gets a trailing comma; for partyids 12 and 15 the loop yields "12,15,",
            // trimmed below to "12,15".
            zxrids += now.getPartyid() + ",";
            zxrnames += now.getName() + ",";
            if (!TextUtils.isEmpty(zxrids)) {
                // The label is refreshed on every pass, so after the loop it shows the whole
                // selection.
                zxrLabel.setText(FrameUtil.removeEndD(zxrnames));
            }
        }
        // 去掉末尾的逗号
        if (!zxrids.isEmpty()) {
            zxrids = zxrids.substring(0, zxrids.length() - 1);
            zxrnames = FrameUtil.removeEndD(zxrnames);
        } else {
            // An empty selection leaves zxrids empty, clearing the label and making save prompt
            // for an executor.
            zxrLabel.setText("");
        }
    }
}
