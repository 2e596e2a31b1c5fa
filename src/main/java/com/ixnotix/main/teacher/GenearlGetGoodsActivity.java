/*
 * Drives a form for registering a goods pickup against the MjGeneral record that startUI passes in
 * under the "DATA" extra. Create binds the views and starts two POSTs that fill the item list and
 * the role list. Each list is then offered in a SelectDilaog picker. Choosing a role clears any
 * chosen person and fetches that role's people, so a person can only be picked after a role. The
 * picks, the date from a date-only dialog and a typed quantity are kept in fields, and save checks
 * them before posting the record and closing the screen on success.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.bean.MjGeneralLqry;
import com.ixnotix.bean.MjGeneralServiceRole;
import com.ixnotix.bean.Mjmaterl;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领用登记
 *
 */
@ContentView(R.layout.activity_general_getgoods)
public class GenearlGetGoodsActivity extends MActivity {

    /**
     * Starts this screen with mjGeneral stored under "DATA", the key Create reads back, so this is
     * the entry point that fills mjGeneral before save needs it.
     */
    public static void startUI(Activity activity, MjGeneral mjGeneral) {
        Intent intent = new Intent(activity, GenearlGetGoodsActivity.class);
        intent.putExtra("DATA", mjGeneral);
        activity.startActivity(intent);
    }

    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;

    @ViewInject(R.id.layout_wpmc)
    private LinearLayout layout_wpmc;
    @ViewInject(R.id.bt_wpmc)
    private TextView wpmcText;
    @ViewInject(R.id.ed_wpdw)
    private EditText ed_wpdw;
    @ViewInject(R.id.ed_sysl)
    private EditText ed_sysl;

    @ViewInject(R.id.layout_ryjs)
    private LinearLayout layout_ryjs;
    @ViewInject(R.id.bt_ryjs)
    private TextView ryjsText;

    @ViewInject(R.id.layout_lqry)
    private LinearLayout layout_lqry;
    @ViewInject(R.id.bt_lqry)
    private TextView lqryText;

    @ViewInject(R.id.layout_lqsj)
    private LinearLayout layout_lqsj;
    @ViewInject(R.id.bt_lqsj)
    private TextView lqsjText;


    /**
     * Bound to R.id.ed_lqsl; save reads its text as the pickup quantity, both for the stock check
     * and as the "count" parameter.
     */
    @ViewInject(R.id.ed_lqsl)
    private EditText ed_lqsj;

    /**
     * Read from the intent in Create; save sends its getID() as "id", so the screen must be opened
     * through startUI or another intent carrying a MjGeneral under "DATA".
     */
    private MjGeneral mjGeneral;

    @Override
    public void DataLoad(int[] typs) {

    }

    @Override
    public void DisposeMessage(Message msg, String data) {

    }

    @Override
    public void Create(Bundle savedInstanceState) {
        // Must run before any listener or text call below, since every @ViewInject field stays
        // unset until injection.
        ViewUtils.inject(this);

        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE, BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setTitle("领用登记");
        // getSerializableExtra returns a deserialized object, so this is not the caller's
        // instance.
        mjGeneral = (MjGeneral) getIntent().getSerializableExtra("DATA");

        DataLoad(new int[1]);

        backTitleFrameLayout.setRight("保存");
        backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                save();
            }
        });

        layout_wpmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectwpmc();
            }
        });

        layout_ryjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectryjs();
            }
        });
        // Builds a fresh date dialog on each tap, reusing the shared date_time_dialog layout with
        // its time part hidden, so only a date is picked.
        layout_lqsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        GenearlGetGoodsActivity.this);

                View view = View.inflate(GenearlGetGoodsActivity.this,
                        R.layout.date_time_dialog, null);
                final DatePicker datePicker = (DatePicker) view
                        .findViewById(R.id.date_picker);
                view.findViewById(R.id.chosetime).setVisibility(View.GONE);
                final TimePicker timePicker = (TimePicker) view
                        .findViewById(R.id.time_picker);
                timePicker.setVisibility(View.GONE);
                builder.setView(view);

                // Opens on today's date. The hidden time picker is still initialized but never
                // read.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                datePicker.init(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH), null);
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(12);

                builder.setTitle("选取时间");
                builder.setPositiveButton("确  定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StringBuffer sb = new StringBuffer();
                                // DatePicker months start at 0, hence the +1. Month index 2 and
                                // day 5 become "03" and "05", giving a yyyy-MM-dd string that save
                                // sends as getDate.
                                sb.append(String.format("%d-%02d-%02d",
                                        datePicker.getYear(),
                                        datePicker.getMonth() + 1,
                                        datePicker.getDayOfMonth()));
                                lqsjText.setText(sb.toString());
                                // Closes the dialog only on confirm; dismissing it another way
                                // leaves lqsjText unchanged.
                                dialog.cancel();
                            }
                        });
                Dialog dialog = builder.create();
                dialog.show();
            }
        });
        layout_lqry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The person list depends on roleID, so the picker is refused until a role has
                // been chosen in the role picker.
                if (StringUtils.isEmpty(roleID)) {
                    showMessage("请先选择角色");
                } else {
                    selectlqry();
                }

            }
        });
        // Both requests run in parallel and fill their lists asynchronously. A picker opened
        // before its response arrives shows the list as it stands, which starts out empty.
        wpmc();
        ryjs();
    }

    /**
     * Filled by wpmc and shown by selectwpmc; the same instance is cleared and refilled rather
     * than replaced.
     */
    List<Mjmaterl> mjmaterlList = new ArrayList<Mjmaterl>();

    /**
     * Loads the item list for the current school. The response bytes go through Method.unGZIP
     * before being parsed as a JSON array of Mjmaterl.
     */
    private void wpmc() {
        RequestParams params = new RequestParams();
        // The school id comes from shared preferences and falls back to an empty string when it
        // was never stored.
        params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
        AsyncHttpClientUtils.post("/mobile/GeneralAction_materialsList.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissDialog();
                        InputStream inStream = new ByteArrayInputStream(
                                responseBody);
                        String result = Method.unGZIP(inStream).toString();
                        if (StringUtils.isNotEmpty(result.toString())) {

                            Type listType = new TypeToken<ArrayList<Mjmaterl>>() {
                            }.getType();
                            // Clearing first means a repeated load replaces the list instead of
                            // appending duplicates.
                            mjmaterlList.clear();
                            mjmaterlList.addAll(new Gson().fromJson(
                                    result.toString(), listType));

                        } else {
                            showToast("获取物品名称失败");
                        }
                    }

                    // On a network failure only the progress dialog is dismissed; the list keeps
                    // whatever it held before.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Filled by ryjs and shown by selectryjs.
     */
    List<MjGeneralServiceRole> roleList = new ArrayList<MjGeneralServiceRole>();
    /**
     * Set only by the role picker; an empty value blocks both the person picker and the lqry
     * request.
     */
    private String roleID = "";

    /**
     * Same request and parse pattern as wpmc, but it fetches the service roles that gate the
     * person list.
     */
    private void ryjs() {
        RequestParams params = new RequestParams();
        params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
        AsyncHttpClientUtils.post("/mobile/GeneralAction_serviceRole.action", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        dismissDialog();
                        InputStream inStream = new ByteArrayInputStream(
                                responseBody);
                        String result = Method.unGZIP(inStream).toString();
                        if (StringUtils.isNotEmpty(result.toString())) {

                            Type listType = new TypeToken<ArrayList<MjGeneralServiceRole>>() {
                            }.getType();
                            roleList.clear();
                            roleList.addAll(new Gson().fromJson(
                                    result.toString(), listType));

                        } else {
                            showToast("获取角色失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Filled by lqry for the current roleID and shown by selectlqry.
     */
    List<MjGeneralLqry> lqryList = new ArrayList<MjGeneralLqry>();
    /**
     * Set only by the person picker, and cleared whenever the role changes. save() requires it
     * before sending partyId.
     */
    private String userID = "";

    /**
     * Fetches the people for roleID. It is called after each role choice, and the empty-role check
     * keeps an empty roleId from being posted.
     */
    private void lqry() {
        if (StringUtils.isEmpty(roleID)) {
            Toast.makeText(GenearlGetGoodsActivity.this, "请先选择人员角色",
                    Toast.LENGTH_SHORT).show();
        } else {
            showDialog();
            RequestParams params = new RequestParams();
            params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
            // Filters the people on the server by the chosen role, so lqryList always reflects the
            // role of the last successful request.
            params.add("roleId", roleID);
            AsyncHttpClientUtils.post("/mobile/GeneralAction_serviceManName.action", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            dismissDialog();
                            InputStream inStream = new ByteArrayInputStream(
                                    responseBody);
                            String result = Method.unGZIP(inStream).toString();
                            if (StringUtils.isNotEmpty(result.toString())) {

                                Type listType = new TypeToken<ArrayList<MjGeneralLqry>>() {
                                }.getType();
                                lqryList.clear();
                                lqryList.addAll(new Gson().fromJson(
                                        result.toString(), listType));

                            } else {
                                showToast("获取人员失败");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            dismissDialog();
                        }
                    });
        }

    }

    /**
     * Stock left for the chosen item. It stays 0 until an item is picked, and save compares the
     * quantity against it.
     */
    private int kucunCount = 0;

    /**
     * Validates the form, then posts the pickup record. The item, person, date and quantity must be
     * non-empty. The quantity may equal the stock but not exceed it: with 5 left, 5 passes and 6
     * is rejected.
     */
    private void save() {
        if (StringUtils.isEmpty(goodsID)
                || StringUtils.isEmpty(userID)
                || StringUtils.isEmpty(lqsjText.getText().toString())
                || StringUtils.isEmpty(ed_lqsj.getText().toString())
                ) {
            showMessage("请填写所有内容");
        } else {
            // Declared outside the try so the value survives the parse; a non-numeric entry such
            // as "abc" shows an error and returns without posting.
            int count;
            try {
                count = Integer.valueOf(ed_lqsj.getText().toString());
            } catch (NumberFormatException e) {
                showMessage("领取数量格式不正确");
                return;
            }
            if (count > kucunCount) {
                showMessage("超出库存了");
            } else {
                showDialog();
                RequestParams params = new RequestParams();
                params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
                params.add("goodsId", goodsID);
                params.add("partyId", userID);
                params.add("getDate", lqsjText.getText().toString());
                // Sends the field text as typed, not the parsed int, so a value like "05" reaches
                // the server as "05".
                params.add("count", ed_lqsj.getText().toString());
                // Ties the pickup to the record passed through startUI.
                params.add("id", mjGeneral.getID());
                AsyncHttpClientUtils.post("/mobile/GeneralAction_registerAU.action", params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, byte[] responseBody) {
                                dismissDialog();
                                InputStream inStream = new ByteArrayInputStream(
                                        responseBody);
                                String result = Method.unGZIP(inStream)
                                        .toString();

                                // Logs the raw response at error level on each save, whether it
                                // succeeds or fails.
                                Log.e("GenearlGetGoodsActivity", result.toString());
                                if (StringUtils.isNotEmpty(result.toString())) {

                                    // Expects a JSON object with a boolean "success" and, on
                                    // success, a "msg" string to show. A missing key throws
                                    // JSONException, which is reported the same way as a failure.
                                    JSONObject jsonObject = new com.ixnotix.utils.Gson()
                                            .getJson(result.toString());
                                    try {
                                        if (jsonObject
                                                .getBoolean("success")) {
                                            showToast(jsonObject
                                                    .getString("msg"));
                                            // Closes the screen only when the server reports
                                            // success. On any other outcome the form stays filled
                                            // so the user can retry.
                                            finish();
                                        } else {
                                            showToast("确认失败");
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        showToast("确认失败");
                                    }

                                } else {
                                    showToast("保存失败");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, byte[] responseBody,
                                                  Throwable error) {
                                dismissDialog();
                            }
                        });
            }
        }
    }

    /**
     * Id of the picked item, set only by selectwpmc; save refuses to post while it is empty.
     */
    private String goodsID = "";

    /**
     * Shows the items loaded by wpmc. Picking one fills the name, unit and remaining-count fields
     * and records the id and stock used by save.
     */
    private void selectwpmc() {
        new SelectDilaog<Mjmaterl>(this, "选择物品名称", mjmaterlList,
                new SelectDilaog.Callback<Mjmaterl>() {

                    @Override
                    public void select(Mjmaterl select) {
                        wpmcText.setText(select.getGoodsname());
                        goodsID = select.getId();
                        ed_wpdw.setText("单位: " + select.getUnit());
                        ed_sysl.setText("剩余数量: " + select.getCount());
                        // The stock display and this number come from the same getCount value.
                        // With a count of "5", kucunCount becomes 5 and save accepts quantities up
                        // to 5.
                        kucunCount = Integer.valueOf(select.getCount());
                    }

                    @Override
                    public boolean contains(Mjmaterl t, String name) {
                        // Matches by substring of the goods name with String.contains, so the
                        // comparison is case-sensitive.
                        return t.getGoodsname().contains(name);
                    }

                    @Override
                    public String getViewText(Mjmaterl t) {
                        return t.getGoodsname();
                    }
                }).show();
    }

    /**
     * Shows the roles from ryjs. Picking one records roleID and triggers the people request for
     * that role.
     */
    private void selectryjs() {
        new SelectDilaog<MjGeneralServiceRole>(this, "选择人员角色", roleList,
                new SelectDilaog.Callback<MjGeneralServiceRole>() {

                    @Override
                    public void select(MjGeneralServiceRole select) {
                        ryjsText.setText(select.getName());
                        roleID = select.getRoleid();

                        // A person from the previously chosen role must not be submitted, so the
                        // pick and its label are reset before new people load.
                        userID = "";
                        lqryText.setText("");

                        // Starts the request right after the role changes, so the person picker
                        // usually has fresh data by the time it is opened.
                        lqry();
                    }

                    @Override
                    public boolean contains(MjGeneralServiceRole t, String name) {
                        return t.getName().contains(name);
                    }

                    @Override
                    public String getViewText(MjGeneralServiceRole t) {
                        return t.getName();
                    }
                }).show();
    }

    /**
     * Shows the people loaded by lqry for the current role; it is reached only through the
     * layout_lqry click, after the role check.
     */
    private void selectlqry() {
        new SelectDilaog<MjGeneralLqry>(this, "选择领取人员", lqryList,
                new SelectDilaog.Callback<MjGeneralLqry>() {

                    @Override
                    public void select(MjGeneralLqry select) {
                        lqryText.setText(select.getName());
                        // This is the value save posts as partyId; the displayed name is only for
                        // the user.
                        userID = select.getPartyid();

                    }

                    @Override
                    public boolean contains(MjGeneralLqry t, String name) {
                        return t.getName().contains(name);
                    }

                    @Override
                    public String getViewText(MjGeneralLqry t) {
                        return t.getName();
                    }
                }).show();
    }
}
