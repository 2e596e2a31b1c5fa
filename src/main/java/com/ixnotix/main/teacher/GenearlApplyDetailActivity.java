/*
 * Shows one repair request passed in under the "DATA" extra and offers actions that depend on its
 * review status. Create injects the views, reads the request, closes the screen if none was given,
 * links the title's right-hand text to the evaluation screen and then calls DataLoad with type 0.
 * DataLoad sends a request tagged "INFO" or "CHEXIAO" through the inherited LoadData. The reply
 * comes back in DisposeMessage, which either fills the labels, buttons and photo grid, or confirms
 * a delete and closes the screen. The buttons set up by initEditValue lead to modifyMethod,
 * deleteMethod, evaluationMethod or recordMethod.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.bean.MjGeneralDetail;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.MyGridView;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 报修申请详情
 */
@ContentView(R.layout.activity_general_applydetail)
public class GenearlApplyDetailActivity extends MActivity {

    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;

    @ViewInject(R.id.ge_bxsj)
    private TextView bxsjText; //报修时间
    @ViewInject(R.id.ge_kssj)
    private TextView kssjText;
    @ViewInject(R.id.ge_bxr)
    private TextView bxrText;
    @ViewInject(R.id.ge_bxxm)
    private TextView bxxmText;
    @ViewInject(R.id.ge_jssj)
    private TextView jssjText;
    @ViewInject(R.id.ge_bxdd)
    private TextView bxddText;
    @ViewInject(R.id.ge_bxzt)
    private TextView bxztText;
    @ViewInject(R.id.ge_gzxx)
    private TextView gzxxText;
    @ViewInject(R.id.ge_wxqk)
    private TextView wxqkText;

    @ViewInject(R.id.caremaView)
    private MyGridView caremaView;

    @ViewInject(R.id.ly_general)
    private LinearLayout buttom_linearLayout; //底部布局
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    @ViewInject(R.id.bt4)
    private Button bt4;

    private MjGeneral mjGeneral;

    private MjGeneralDetail generalDetail;
    public static void startUI(Context context) {
        Intent intent = new Intent(context, GenearlApplyDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the request under "DATA", which Create requires, together with the "EDIT" flag.
     */
    public static void startUI(Activity activity, MjGeneral mjGeneral, boolean EDIT) {
        Intent intent = new Intent(activity, GenearlApplyDetailActivity.class);
        intent.putExtra("DATA", mjGeneral);
        intent.putExtra("EDIT", EDIT);
        activity.startActivity(intent);
    }

    /**
     * Puts the same extras but starts the screen for a result, so the caller gets RESULT_OK after
     * a successful delete or cancel in DisposeMessage.
     */
    public static void startUI(Activity activity, int requestCode, MjGeneral mjGeneral, boolean EDIT) {
        Intent intent = new Intent(activity, GenearlApplyDetailActivity.class);
        intent.putExtra("DATA", mjGeneral);
        intent.putExtra("EDIT", EDIT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void Create(Bundle savedInstanceState) {
        // Must run before any view field is used, because every @ViewInject field stays null until
        // the injection fills it.
        ViewUtils.inject(this);
        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE, BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setTitle("维修申请");
        mjGeneral = (MjGeneral) getIntent().getSerializableExtra("DATA");
        // Every later step reads mjGeneral.getID(), so without a request the screen finishes and
        // returns before the listener is set up or any load starts.
        if (mjGeneral == null) {
            finish();
            return;
        }
        // The right-hand title text opens the evaluation screen whatever the request's status.
        backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralEvaluatActivity.startUI(GenearlApplyDetailActivity.this,mjGeneral);
            }
        });
        //查询维修详情
        DataLoad(new int[]{0});
    }

    /**
     * Each time field is formatted only when it is present; otherwise the label is followed by an
     * empty string. Integer.valueOf throws on a null or non-numeric REVIEWED value. DisposeMessage
     * catches that, so the photo grid is then never filled.
     */
    private void initEditValue(MjGeneralDetail mj){
        bxsjText.setText("报修时间:"+(mj.getCREATETIME()!=null?FrameUtil.fomatAllTime(mj.getCREATETIME()):""));
        kssjText.setText("开始时间:"+(mj.getStartDate()!=null?FrameUtil.fomatAllTime(mj.getStartDate()):""));
        bxrText.setText("报修人:"+mj.getAPPLYMAN());
        bxddText.setText("报修地点:"+mj.getREPAIRADDRESS());
        bxxmText.setText("报修信息:"+mj.getREPAIRNAME());
        gzxxText.setText("故障信息:"+mj.getREPAIRINFO());
        // Status codes map to buttons as follows: 0 pending gives modify and cancel, 1 accepted
        // gives modify, 2 repaired gives delete, evaluate and records, 3 evaluated gives delete,
        // view evaluation and records, 4 paid and unknown codes give none, 5 rejected gives
        // delete, and 6 assigned gives modify and revoke. This method only ever makes buttons
        // visible, so buttons it does not set keep the visibility they were given in the layout.
        switch (Integer.valueOf(mj.getREVIEWED())) {
            case 0:
                bxztText.setText("报修状态:待审核");
                bt1.setText("修改");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyMethod();
                    }
                });
                bt2.setText("取消申请");
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMethod();
                    }
                });
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                break;
            case 1:
                bxztText.setText("报修状态:已接单");
                bt1.setText("修改");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyMethod();
                    }
                });
                bt1.setVisibility(View.VISIBLE);
                break;
            case 2:
                bxztText.setText("报修状态:已修理");
                bt1.setText("删除");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMethod();
                    }
                });
                bt2.setText("评价");
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluationMethod();
                    }
                });
                bt3.setText("领取记录");
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordMethod();
                    }
                });
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
                break;
            case 3:
                bxztText.setText("报修状态:已评价");
                bt1.setText("删除");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMethod();
                    }
                });
                bt2.setText("查看评价");
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluationMethod();
                    }
                });
                bt3.setText("领取记录");
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordMethod();
                    }
                });
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Paid requests only get a status label; no button is set up.
                bxztText.setText("报修状态:已付款");

                break;
            case 5:
                bt1.setText("删除");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMethod();
                    }
                });
                bt1.setVisibility(View.VISIBLE);
                bxztText.setText("报修状态:审核不通过");
                break;
            case 6:
                bxztText.setText("报修状态:已分配");
                bt1.setText("修改");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyMethod();
                    }
                });
                // The revoke button sends the same delete request as cancel and delete.
                bt2.setText("申请撤销");
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMethod();
                    }
                });
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                break;
            default:
                bxztText.setText("报修状态:");
                break;
        }
    }


    /**
     * Does nothing until the detail reply has set generalDetail. It passes request code 1 and the
     * comma-joined image list, or an empty string when there are no images, so the edit screen can
     * show the existing photos.
     */
    private void modifyMethod(){
        if(generalDetail != null){
            GenearlDetailActivity.startUI(this,1,mjGeneral,generalDetail.getRepairimg()!=null?generalDetail.getRepairimg():"",true);
        }
    }
    /**
     * Delete, cancel and revoke all go through load type 1, which DisposeMessage handles under the
     * "CHEXIAO" tag.
     */
    private void deleteMethod(){
        //删除或取消申请
        DataLoad(new int[]{1});
    }
    private void evaluationMethod(){
        //评价
        GeneralEvaluatActivity.startUI(this,mjGeneral);
    }
    /**
     * Opens the web screen for this request's id with both "doc" and "jiedanrecord" set to false.
     */
    private void recordMethod(){
        //记录
        Intent intent = new Intent();
        intent.setClass(this,GeneralWebviewActivity.class);
        intent.putExtra("id",mjGeneral.getID());
        intent.putExtra("doc",false);
        intent.putExtra("jiedanrecord",false);
        startActivity(intent);
    }


    /**
     * Holds the full photo URLs that the grid adapter shows. It is filled by the "INFO" reply in
     * DisposeMessage.
     */
    private List<String> listPhotoNames=new ArrayList<String>();
    /**
     * Created on the first reply that has images and then reused, so later replies only need to
     * notify it of changes.
     */
    private CaremaAdapter cadapter_fujian=null;

    @Override
    public void DataLoad(int[] typs) {
        // The dialog is shown for every load and dismissed at the start of DisposeMessage.
        showDialog();
        // typs[0] picks the request: 0 loads the details and 1 deletes the request. The last
        // argument is the tag that DisposeMessage compares with msg.obj to tell the replies apart.
        if(typs!=null&&typs[0]==0) {
            LoadData("http://www.repair-service.example/mobile/GeneralAction_repairInfozget.action", new String[][]{{"id", mjGeneral.getID()}}, "INFO");
        }else if(typs!=null&&typs[0]==1){
            LoadData("http://www.repair-service.example/mobile/GeneralAction_repairdeleteall.action",new String[][]{{"id",mjGeneral.getID()}},"CHEXIAO");
        }
    }

    @Override
    public void DisposeMessage(Message msg, String jsons) {
        dismissDialog();
        // Replies whose msg.what is not 1 only dismiss the dialog.
        if(msg.what==1) {
            if(msg.obj.equals("CHEXIAO")){
                //删除或取消结果
                JSONObject json = new Gson().getJson(jsons);
                try {
                    // A true "success" field sets RESULT_OK so a caller that used the requestCode
                    // startUI knows to refresh. A false value, or a missing field that throws
                    // JSONException, shows a failure toast and keeps the screen open.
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
            else if (msg.obj.equals("INFO")) {
                //显示详情信息
                try {
                    // Parsing and filling share one try block, so a parse failure or a bad status
                    // value leaves the screen unfilled and only prints the stack trace.
                    generalDetail = (MjGeneralDetail) new Gson().getObjectBean(jsons, MjGeneralDetail.class);
                    initEditValue(generalDetail);
                    if (generalDetail.getRepairimg() != null && generalDetail.getRepairimg().length() > 0) {
                        // The image field is a comma-separated list. For example, "a.jpg,b.jpg"
                        // becomes two entries, each prefixed with the upload base path. Entries
                        // that already contain "http" are kept as they are.
                        String[] pics = generalDetail.getRepairimg().split(",");
                        for (int i = 0; i < pics.length; i++) {
                            if((listPhotoNames == null))
                                listPhotoNames = new ArrayList<String>();
                            listPhotoNames.add(pics[i].contains("http") ? pics[i] : "http://www.repair-service.example/upload/" + pics[i]);
                        }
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
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result code is checked, and the request code is ignored. A child screen that
        // returns 1000 or 2000 closes this screen too, while any other code leaves it open.
        switch (resultCode) {
            case 1000:
            case 2000:
                finish();
                break;
        }
    }
}
