/*
 * Shows one repair order to the repair worker and lets them act on it. Create reads the order
 * passed as DATA and calls DataLoad(0) to fetch its detail. DisposeMessage parses that reply,
 * stores its id in detailID, and fills the fields and the attachment grid. initEditValue then
 * wires the buttons for the order's state, and those buttons lead back into DataLoad with codes 1
 * to 3 (accept, finish, apply for circulation). Those three requests post detailID, so they work
 * only after the detail reply has arrived, and a successful one sets result 1000 and closes the
 * screen.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.bean.MjGeneralDetail;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.MyGridView;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修单详情
 */
@ContentView(R.layout.activity_general_wxddetail)
public class GenearlWXDDetailActivity extends MActivity {

    //标题
    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;
    //报修时间
    @ViewInject(R.id.ge_bxsj)
    private TextView bxsjText;
    //工单信息
    @ViewInject(R.id.ge_gzxx)
    private TextView gzxxText;
    //维修情况
    @ViewInject(R.id.ge_wxqk)
    private TextView wxqkText;
    //开始时间
    @ViewInject(R.id.ge_kssj)
    private TextView kssjText;
    //结束时间
    @ViewInject(R.id.ge_jssj)
    private TextView jssjText;
    //报修人
    @ViewInject(R.id.ge_bxr)
    private TextView bxrText;
    //报修地点
    @ViewInject(R.id.ge_bxdd)
    private TextView bxddText;
    //报修项目
    @ViewInject(R.id.ge_bxxm)
    private TextView bxxmText;
    //报修状态
    @ViewInject(R.id.ge_bxzt)
    private TextView bxztText;
    //附件
    @ViewInject(R.id.caremaView)
    private MyGridView caremaView;

    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    @ViewInject(R.id.bt4)
    private Button bt4;

    //已报修单对象
    private MjGeneral mjGeneral;
    /**
     * Id of the detail record, taken from the INFO reply. The accept, finish and circulation
     * requests send this instead of mjGeneral's ID, and it stays null until that reply is parsed.
     */
    private String detailID;
    //附件工具
    private CaremaAdapter cadapter_fujian = null;
    //附件集合
    private List<String> listPhotoNames = new ArrayList<String>();

    /**
     * 根据上下文关系新建报修单处理界面的Intent
     * @param context
     */
    public static void startUI(Context context) {
        // No DATA extra is set here, so Create finds mjGeneral null and closes the screen at once.
        Intent intent = new Intent(context, GenearlWXDDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 根据上下文关系新建报修单处理界面的Intent
     * @param activity
     * @param bean
     * @param editFalg
     */
    public static void startUI(Activity activity, MjGeneral bean, boolean editFalg) {
        // DATA carries the order as a Serializable that Create reads back; EDIT is stored next to
        // it.
        Intent intent = new Intent(activity, GenearlWXDDetailActivity.class);
        intent.putExtra("DATA", bean);
        intent.putExtra("EDIT", editFalg);
        activity.startActivity(intent);
    }

    /**
     * Same extras as the overload above, but started for a result, so the caller receives result
     * code 1000 after a successful accept, finish or circulation request.
     */
    public static void startUI(Activity activity, int requestCode, MjGeneral bean,
            boolean editFalg) {
        Intent intent = new Intent(activity, GenearlWXDDetailActivity.class);
        intent.putExtra("DATA", bean);
        intent.putExtra("EDIT", editFalg);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void Create(Bundle savedInstanceState) {
        // Fields marked @ViewInject stay null until this runs, so it has to come before any view
        // is touched.
        ViewUtils.inject(this);
        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE,
                BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setTitle("维修单");
        // Without an order there is no ID to query, so the screen closes instead of loading.
        mjGeneral=(MjGeneral) getIntent().getSerializableExtra("DATA");
        if (mjGeneral == null) {
            finish();
            return;
        }
        // Code 0 requests the detail; the reply comes back to DisposeMessage under the INFO tag.
        DataLoad(0);
    }

    /**
     * 装载信息
     * @param mj
     */
    private void initEditValue(MjGeneralDetail mj) {
        
        //报修时间
        bxsjText.setText(mj.getCREATETIME() != null ? FrameUtil.fomatAllTime(mj.getCREATETIME()) : "");
        //开始时间
        kssjText.setText(mj.getStartDate() != null ? FrameUtil.fomatAllTime(mj.getStartDate()) : "");
        //报修人
        bxrText.setText(mj.getAPPLYMAN());
        //报修地点
        bxddText.setText(mj.getREPAIRADDRESS());
        //报修项目
        bxxmText.setText(mj.getREPAIRNAME());
       //工单信息
        gzxxText.setText(mj.getREPAIRINFO());
        //报修状态
        switch (Integer.valueOf(mj.getState())) {
            // Each state code maps to a label and a set of buttons: 0 offers accept and
            // reassignment, 1 offers finish, circulation, fetching goods and records, 2 and 5
            // offer accept, 3 offers records, 4 offers none. Buttons are only made visible here
            // and never hidden, so the layout decides what shows otherwise.
            case 0:
                bxztText.setText("已分配");
                bt1.setVisibility(View.VISIBLE);
                bt1.setText("接单");
                bt2.setText("申请重分配");
                bt1.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        jiedan();
                        
                    }
                });
                bt2.setVisibility(View.VISIBLE);
                bt2.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        chongxinfenpei();
                        
                    }
                });
                break;
            // An accepted order can be finished, passed on or supplied with goods, and its records
            // can be viewed. Finish and circulation both ask for a reason first.
            case 1:
                bxztText.setText("已接单");
                bt1.setVisibility(View.VISIBLE);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
                bt4.setVisibility(View.VISIBLE);
                bt1.setText("完成");
                bt2.setText("申请流转");
                bt3.setText("领取物品");
                bt4.setText("领取记录");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wancheng();
                        
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        chongxinfenpei();
                        
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        linquGood();
                        
                    }
                });
                bt4.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        linquRecord();
                        
                    }
                });
                break;
            case 2:
                bxztText.setText("申请流转");
                bt1.setVisibility(View.VISIBLE);
                bt1.setText("接单");
                bt1.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        jiedan();
                    }
                });
                break;
            case 3:
                bxztText.setText("已完成");
             
                bt1.setVisibility(View.VISIBLE);
                bt1.setText("领取记录");
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        linquRecord();
                        
                    }
                });
                break;
            // A circulated order only gets its label; no button is wired.
            case 4:
            bxztText.setText("已流转");
            break;
            case 5:
                bt1.setText("接单");
                bt1.setVisibility(View.VISIBLE);
                bt1.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        jiedan();
                        
                    }
                });
                bxztText.setText("申请重分配");
                break;
            // Any other state code leaves the label empty and wires no buttons.
            default:
                bxztText.setText("");
                break;
        }

        
    }

    private void jiedan() {
        
        // Accepting needs no input, so the request goes out straight away; detailID must already
        // hold the value from the detail reply.
        DataLoad(1);
        
    }

    /**
     * Text typed into the most recent dialog. DataLoad sends it as the reason for codes 2 and 3,
     * so it has to be set before those calls.
     */
    private String reason="";
    /**
     * Both the reassignment button in state 0 and the circulation button in state 1 end up here,
     * and both send the same circulation request.
     */
    private void chongxinfenpei() {
        // The ok and cancel callbacks do nothing. Only the text handed to the content callback
        // drives the request.
        new ToastDialog(this, "确定?",new ToastDialog.Callback() {
            
            @Override
            public void ok() {
                
                
            }
            
            @Override
            public void cancel() {
                
                
            }
        }, new ToastDialog.BackContentCallBack() {
            
            @Override
            public void content(String con) {

                // Empty text asks the user to fill in an opinion and sends nothing.
                if(!StringUtils.isEmpty(con)){
                    reason=con;
                    DataLoad(3);
                }else{
                    showToast("请填写意见");
                }
            }
        }).show();
        
    }

    private void wancheng() {
        
        // Works like chongxinfenpei, but a non-empty reason triggers the finish request (code 2)
        // instead.
        new ToastDialog(this, "确认完工",new ToastDialog.Callback() {
            
            @Override
            public void ok() {
                
                
            }
            
            @Override
            public void cancel() {
                
                
            }
        }, new ToastDialog.BackContentCallBack() {
            
            @Override
            public void content(String con) {
                
                if(!StringUtils.isEmpty(con)){
                    reason=con;
                    DataLoad(2);
                }else{
                    showToast("");
                }
            }
        }).show();
        
    }

    private void linquGood() {
        // Passes the order object received at start-up, not the loaded detail.
        GenearlGetGoodsActivity.startUI(this, mjGeneral);
    }

    private void linquRecord() {
       Intent intent=new Intent();
       intent.setClass(this, GeneralWebviewActivity.class);
       // Uses the order ID from the Intent, so this works even before the detail reply has
       // arrived.
       intent.putExtra("id", mjGeneral.getID());
       intent.putExtra("doc", false);
       intent.putExtra("jiedanrecord", false);
       startActivity(intent);
       
        
    }
    @Override
    public void DataLoad(int... typs) {
        // The loading dialog is shown for every call; DisposeMessage dismisses it when a reply
        // comes back.
        showDialog();
        if (typs != null && typs[0] == 0) {
            // Code 0 sends the order's own ID, while codes 1 to 3 send detailID. Every request
            // also carries the stored partyid, with an empty string as the default.
            LoadData("http://school.example/mobile/GeneralAction_repairInfosget.action",new String[][]{{"id",mjGeneral.getID()},{"partyId",SharedPreferencesUtils.getInstance().getString("partyid", "")}},"INFO");
        } else if (typs != null && typs[0] == 1) {
            LoadData("http://school.example/mobile/GeneralAction_repairmanreceive.action",new String[][]{{"id",detailID},{"partyId",SharedPreferencesUtils.getInstance().getString("partyid", "")}},"JIEDAN");
        } else if (typs != null && typs[0] == 2) {
            // Finish and circulation also send reason, taken from the last dialog.
            LoadData("http://school.example/mobile/GeneralAction_finish.action",new String[][]{{"id",detailID},{"reason",reason},{"partyId",SharedPreferencesUtils.getInstance().getString("partyid", "")}},"WANGONG");
        }else if (typs != null && typs[0] == 3) {
            LoadData("http://school.example/mobile/GeneralAction_applyCirculation.action",new String[][]{{"id",detailID},{"reason",reason},{"partyId",SharedPreferencesUtils.getInstance().getString("partyid", "")}},"CHONGXING");
        }

    }

    @Override
    public void DisposeMessage(Message msg, String data) {
        // 后台返回数据
        dismissDialog();
        // Only replies with what == 1 are handled; any other reply just closes the loading dialog.
        if (msg.what == 1) {// 数据返回成功
            // msg.obj carries the same tag strings that DataLoad passes to LoadData, and the tag
            // decides how data is parsed.
            if(msg.obj.equals("INFO")){
                try {
                    Log.e("GenearlWXDDetailActivity",data);
                    // A parse error, or any exception while filling the views, lands in the catch
                    // below and is only printed. The fields filled so far stay as they are.
                    MjGeneralDetail shenqing = (MjGeneralDetail) new Gson().getObjectBean(data, MjGeneralDetail.class);
                    detailID=shenqing.getId();
                    initEditValue(shenqing);
                    if(shenqing.getRepairimg()!=null&&shenqing.getRepairimg().length()>0){
                        // The attachment field is a comma-separated list. One value "a.jpg,b.jpg"
                        // yields two entries, each prefixed with the upload base address because
                        // neither contains http.
                        String[] repairimgs=shenqing.getRepairimg().split(",");
                       for(int i =0;i<repairimgs.length;i++){
                           if(listPhotoNames==null){
                               listPhotoNames = new ArrayList<String>();
                           }
                           listPhotoNames.add(repairimgs[i].contains("http")?repairimgs[i]:"http://school.example/upload/"+repairimgs[i]);
                       }
                       // The adapter keeps the same list instance, so later loads only need
                       // notifyDataSetChanged. A second INFO reply appends to the names already
                       // there.
                       if (cadapter_fujian == null) {
                           cadapter_fujian = new CaremaAdapter(this, 0, listPhotoNames,false);
                           caremaView.setAdapter(cadapter_fujian);
                       } else {
                           cadapter_fujian.notifyDataSetChanged();
                       }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.obj.equals("JIEDAN")) {
                // The three action replies are handled alike. A success of true sets result 1000
                // for the caller and closes the screen; false or a missing success key shows the
                // failure toast.
                JSONObject jsonObject = new Gson().getJson(data);
                try {
                    if (jsonObject.getBoolean("success")) {
                        setResult(1000, new Intent());
                     showToast("成功");
                       finish();
                    } else {
                        showToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
            }else if(msg.obj.equals("WANGONG")) {
                JSONObject jsonObject = new Gson().getJson(data);
                try {
                    if (jsonObject.getBoolean("success")) {
                        setResult(1000, new Intent());
                     showToast("成功");
                       finish();
                    } else {
                        showToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
            }else if(msg.obj.equals("CHONGXING")) {
                JSONObject jsonObject = new Gson().getJson(data);
                try {
                    if (jsonObject.getBoolean("success")) {
                        setResult(1000, new Intent());
                     showToast("成功");
                       finish();
                    } else {
                        showToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
            }
        }
    }

    /**
     * 结果码为1000时关闭界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns 1000 closes this one too. The request code is not checked,
        // and other result codes are ignored.
        switch (resultCode) {
            case 1000:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 取消报修单
     */
    private void cancelOrder() {
        // Posts only the order ID. The response bytes go through Method.unGZIP before they are
        // parsed as JSON.
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", mjGeneral.getID());
        AsyncHttpClientUtils.post("/mobile/GeneralAction_srepaircancel.action",
                requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        // On a network failure only the dialog is closed; no message is shown.
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        dismissDialog();
                        InputStream is = new ByteArrayInputStream(arg2);
                        String res = Method.unGZIP(is);
                        if (StringUtils.isNotEmpty(res.toString())) {
                            JSONObject jsonObject = new Gson().getJson(res.toString());
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    // On success the server's msg text is shown and the screen
                                    // closes. An empty body, a success of false and a malformed
                                    // reply all show the same cancel-failed toast.
                                    showToast(jsonObject.getString("msg"));
                                    finish();
                                } else {
                                    showToast("取消失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("取消失败");
                            }
                        } else {
                            showToast("取消失败");
                        }
                    }

                });
    }
}
