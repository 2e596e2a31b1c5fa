/*
 * Shows one repair request to the staff who handle it. On creation it takes the MjGeneral passed
 * under "DATA", asks the server for the full detail, and fills the text fields and the photo grid
 * from the reply. The reply's REVIEWED status decides which of bt1 to bt4 get a label and a click
 * action. Each action either opens another screen with the detail ID or sends a delete, agree-drop
 * or refuse-drop request through DataLoad. DataLoad and DisposeMessage form a request/reply pair
 * joined by a string tag, and a successful action reply sets RESULT_OK and closes the screen.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.bean.MjGeneralWXSLDetail;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.MyGridView;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_general_bxsldetail)
public class GenearlBXSLDetailActivity extends MActivity {

    /**
     * The layout comes from the class annotation, and these fields are filled by ViewUtils.inject
     * in Create, so none of them may be used before that call.
     */
    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;

    @ViewInject(R.id.ge_bxsj)
    private TextView bxsjText;

    @ViewInject(R.id.ge_bxzt)
    private TextView bxztText;

    @ViewInject(R.id.ge_bxr)
    private TextView bxrText;

    @ViewInject(R.id.ge_bxdd)
    private TextView bxddText;

    @ViewInject(R.id.ge_bxxm)
    private TextView bxxmText;

    @ViewInject(R.id.ge_gzxx)
    private TextView gzxxText;

    @ViewInject(R.id.ge_wxqk)
    private TextView wxqkText;

    @ViewInject(R.id.ge_kssj)
    private TextView kssjText;

    @ViewInject(R.id.ge_jssj)
    private TextView jssjText;

    /**
     * bt1 to bt4 are shared by every status: initEditValue sets their text and listener per
     * status, and in this file they are only ever made visible, never hidden again.
     */
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    @ViewInject(R.id.bt4)
    private Button bt4;

    /**
     * Photo URLs for caremaView, built from the detail reply's repairimg field and handed to
     * CaremaAdapter.
     */
    private List<String> listPhotoNames = new ArrayList<String>();
    private CaremaAdapter cadapter_fujian = null;
    @ViewInject(R.id.caremaView)
    private MyGridView caremaView;

    /**
     * Summary record from the caller; its ID keys every server request and the pickup-record
     * screen.
     */
    private MjGeneral mjGeneral;

    /**
     * Starts the screen without a "DATA" extra, so Create finds no record and finishes it straight
     * away.
     */
    public static void startUI(Context c){
        Intent intent = new Intent(c, GenearlBXSLDetailActivity.class);
        c.startActivity(intent);
    }

    /**
     * Puts the record to show under "DATA" and the flag under "EDIT", then starts the screen.
     */
    public static void startUI(Activity act, MjGeneral mjGeneral, boolean editFalg) {
        Intent i = new Intent(act, GenearlBXSLDetailActivity.class);
        i.putExtra("DATA", mjGeneral);
        i.putExtra("EDIT", editFalg);
        act.startActivity(i);
    }

    /**
     * Same extras as the overload above, but started for a result, so the caller receives
     * RESULT_OK after a successful delete or drop decision.
     */
    public static void startUI(Activity act, int requestCod, MjGeneral mjGeneral, boolean editFalg) {
        Intent i = new Intent(act, GenearlBXSLDetailActivity.class);
        i.putExtra("DATA", mjGeneral);
        i.putExtra("EDIT", editFalg);
        act.startActivityForResult(i, requestCod);
    }
    @Override
    public void Create(Bundle arg0) {
        ViewUtils.inject(this);

        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE, BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setTitle("报修受理");

        // With no record there is no ID to query, so the screen closes before any request is made.
        mjGeneral = (MjGeneral) getIntent().getSerializableExtra("DATA");
        if (mjGeneral == null) {
            finish();
            return;
        }

        // new int[1] is {0}, which DataLoad maps to the detail request tagged INFO.
        DataLoad(new int[1]);
    }

    /**
     * Called only from the INFO reply handler, after detailID has been set, so the listeners wired
     * here always read a filled detail ID.
     */
    private void initEditValue(MjGeneralWXSLDetail mj) {
        // Absent times show as empty text instead of passing null to the formatter.
        bxsjText.setText(mj.getCREATETIME() != null ? FrameUtil.fomatAllTime(mj.getCREATETIME()) : "");
        kssjText.setText(mj.getSTARTREPAIRDATE() != null ? FrameUtil.fomatAllTime(mj.getSTARTREPAIRDATE()) : "");
        bxrText.setText(mj.getAPPLYMAN());
        bxddText.setText(mj.getREPAIRADDRESS());
        bxxmText.setText(mj.getREPAIRNAME());
        gzxxText.setText(mj.getREPAIRINFO());

        // An exception from converting the status propagates to the catch in DisposeMessage, so
        // the photo list for that reply is not built.
        switch (Integer.valueOf(mj.getREVIEWED())) {
            case 0: // 待审核
                bxztText.setText("待审核");
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt1.setText("分配接单");
                bt2.setText("审核不通过");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fenpei();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkNotPass();
                    }
                });
                break;
            case 1:// 已受理
                bxztText.setText("已受理");
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
                bt1.setText("分配接单");
                bt2.setText("接单记录");
                bt3.setText("领取记录");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fenpei();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiedanrecord();
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linqurecord();
                    }
                });
                break;
            case 2://已修理
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt1.setText("接单记录");
                bt2.setText("领取记录");
                bxztText.setText("已修理");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiedanrecord();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linqurecord();
                    }
                });
                break;
            case 3://已评价
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
                bt4.setVisibility(View.VISIBLE);
                bt1.setText("接单记录");
                bt2.setText("领取记录");
                bt3.setText("查看评价");
                bt4.setText("删除");
                bxztText.setText("已评价");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiedanrecord();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linqurecord();
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluation();
                    }
                });
                bt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });
                break;

            case 4://已付款
                // Paid records get the status text only; no button is given an action in this
                // case.
                bxztText.setText("已付款");
                break;
            case 5: //审核不通过
                bt1.setVisibility(View.VISIBLE);
                bt1.setText("删除");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });
                bxztText.setText("审核不通过");
                break;
            case 6://已分配
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt1.setText("分配接单");
                bt2.setText("接单记录");
                bxztText.setText("已分配");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fenpei();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiedanrecord();
                    }
                });
                break;
            // bt1 agrees to the drop and bt2 refuses it, which map to DataLoad codes 2 and 3.
            case -1: //申请撤销

                bxztText.setText("申请撤销");
                bt1.setVisibility(View.VISIBLE);
                bt1.setText("同意撤销");
                bt2.setVisibility(View.VISIBLE);
                bt2.setText("不同意撤销");

                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chexiaoagreeApply();
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chexiaoNotAgreeApply();
                    }
                });
                break;
            default:
                bxztText.setText("");
                break;
        }
    }


    /**
     * Code 2 sends the agree-drop request, whose reply is tagged AGREEPASS.
     */
    private void chexiaoagreeApply(){
        DataLoad(new int[]{2});
    }

    private void chexiaoNotAgreeApply(){
        DataLoad(new int[]{3});
    }

    /**
     * Opens the assignment screen with the detail ID from the INFO reply; its result comes back
     * through onActivityResult.
     */
    private void fenpei(){
        Intent intent = new Intent();
        intent.setClass(this, GeneralBaoxiuFenpeiActivity.class);
        Log.e("DATA",detailID + "ddd");
        intent.putExtra("DATA",detailID);
        startActivityForResult(intent, 1000);
    }

    private void jiedanrecord(){
        Intent intent = new Intent();
        intent.setClass(this, GeneralJDRecordActivity.class);
        intent.putExtra("id", detailID);
        startActivity(intent);
    }

    /**
     * Sends code 2, the same request as chexiaoagreeApply.
     */
    private void checkNotPass(){
        DataLoad(new int[]{2});
    }

    /**
     * Uses the caller's record ID rather than detailID, and passes false for both "doc" and
     * "jiedanrecord".
     */
    private void linqurecord(){
        Intent intent = new Intent();
        intent.setClass(this, GeneralWebviewActivity.class);
        intent.putExtra("id", mjGeneral.getID());
        intent.putExtra("doc",false);
        intent.putExtra("jiedanrecord",false);
        startActivity(intent);
    }
    private void evaluation(){
        GeneralEvaluatActivity.startUI(this, mjGeneral);
    }

    /**
     * Code 1 calls the delete endpoint, whose reply is tagged CHEXIAO.
     */
    private void delete(){
         DataLoad(new int[]{1});
    }

    /**
     * ID taken from the detail reply; it stays null until the INFO response has been handled.
     */
    private String detailID;

    @Override
    public void DataLoad(int[] typs) {
        showDialog();
        if (typs != null && typs[0] == 0) {
            LoadData("http://www.repair-portal.example/mobile/GeneralAction_repairInfozget.action", new String[][] { { "id", mjGeneral.getID()},{"partyId", SharedPreferencesUtils.getInstance().getString("partyid","")}}, "INFO");
        }else if (typs != null && typs[0] == 1) {
            LoadData("http://www.repair-portal.example/mobile/GeneralAction_repairdeletez.action", new String[][] { { "id", mjGeneral.getID() } }, "CHEXIAO");
        }else if (typs != null && typs[0] == 2) {//同意撤销
            LoadData("http://www.repair-portal.example/mobile/GeneralAction_agreedrop.action", new String[][] { { "id", mjGeneral.getID() } }, "AGREEPASS");
        }else if (typs != null && typs[0] == 3) {//不同意撤销
            LoadData("http://www.repair-portal.example/mobile/GeneralAction_noagreedrop.action", new String[][] { { "id", mjGeneral.getID() } }, "NOTAGREEPASS");
        }
    }

    @Override
    public void DisposeMessage(Message msg, String info) {
        dismissDialog();
        if (msg.what == 1) {
            if (msg.obj.equals("INFO")) {
                try {
                    // Any failure while parsing, filling the views or building the photo list is
                    // printed, and the rest of this reply is not applied.
                    MjGeneralWXSLDetail mj = (MjGeneralWXSLDetail) new com.ixnotix.utils.Gson().getObjectBean(info, MjGeneralWXSLDetail.class);
                    // Stored before initEditValue wires the buttons, because their handlers read
                    // it.
                    detailID = mj.getID();
                    initEditValue(mj);
                    if (mj.getRepairimg()!=null && mj.getRepairimg().length()>0) {
                        // repairimg is comma-separated. Entries that contain "http" are kept as
                        // full URLs and the rest get the server's upload path as a prefix, so
                        // "a.jpg,b.jpg" yields two upload URLs. New entries are appended to
                        // whatever the list already holds.
                        String[] signD = mj.getRepairimg().split(",");
                        for (int i = 0; i < signD.length; i++) {
                            if (listPhotoNames == null) {
                                listPhotoNames = new ArrayList<String>();
                            }
                            listPhotoNames.add(signD[i].contains("http") ? signD[i] : "http://www.repair-portal.example/upload/" + signD[i]);
                        }
                        // The adapter is created for the first photo list and only notified
                        // afterwards, so it keeps working on this same list instance.
                        if (cadapter_fujian == null) {
                            cadapter_fujian = new CaremaAdapter(this, 0, listPhotoNames, false);
                            caremaView.setAdapter(cadapter_fujian);
                        } else {
                            cadapter_fujian.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (msg.obj.equals("CHEXIAO")) {
                // A success value of true sets RESULT_OK for a caller that used
                // startActivityForResult and closes the screen. A false value shows the failure
                // toast, and so does a missing or non-boolean success field, through
                // JSONException.
                Gson gson = new Gson();
                JSONObject json = gson.getJson(info);
                try {
                    if(json.getBoolean("success")){
                        setResult(RESULT_OK,new Intent());
                        showToast("成功");
                        finish();
                    }else {
                        showToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
            }else if (msg.obj.equals("AGREEPASS")) { //同意撤销
                // Same success handling as the delete reply, applied to the agree-drop request.
                Gson gson = new Gson();
                JSONObject json = gson.getJson(info);
                try {
                    if(json.getBoolean("success")){
                        setResult(RESULT_OK,new Intent());
                        showToast("成功");
                        finish();
                    }else {
                        showToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
            }else if (msg.obj.equals("NOTAGREEPASS")) { //不同意撤销
                // Same success handling as the delete reply, applied to the refuse-drop request.
                Gson gson = new Gson();
                JSONObject json = gson.getJson(info);
                try {
                    if(json.getBoolean("success")){
                        setResult(RESULT_OK,new Intent());
                        showToast("成功");
                        finish();
                    }else {
                        showToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Switches on the result code, not the request code, so any child screen that returns
         // RESULT_OK or 1000 also closes this one; other results leave it open.
         switch (resultCode){
             case RESULT_OK:
             case 1000:
                 finish();
                 break;
         }
    }
}
