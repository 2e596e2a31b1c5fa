/*
 * Profile and settings tab that reads the logged-in user from SharedPreferences keys (partyid,
 * userType, name, photo) and shows or hides the account, VIP and sign-in parts to match. Views are
 * injected in onCreateView. onViewCreated wires the clicks and calls getUser. onResume calls
 * getUser again and, when a partyid exists, fetches the coin total and sign-in state from the
 * server. onClick routes each tap to login, edit screens, web pages, the VIP activity, the version
 * check or sign-in, and taps that need an account go to Login while partyid is empty. Replies are
 * unpacked with Method.unGZIP before parsing, and the version check answers through version or
 * onFial, which close the local wait dialog.
 */
package com.ixnotix.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.bean.BaseFragment;
import com.ixnotix.bean.MjVip;
import com.ixnotix.bean.Msg_Version;
import com.ixnotix.controller.CallbackFractory;
import com.ixnotix.controller.UserController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.frame.activity.WaitDialog;
import com.ixnotix.frame.internet.ServerGet;
import com.ixnotix.frame.internet.UpdateApkThread;
import com.ixnotix.user.login.Login;
import com.ixnotix.user.setting.BindIMEI;
import com.ixnotix.user.setting.EditParent;
import com.ixnotix.user.setting.EditPassword;
import com.ixnotix.user.setting.EditTeacher;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the UserController.CallBack that receives version-check
 * results.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, UserController.CallBack {
    @ViewInject(R.id.iv_user_headimage)
    ImageView iv_user_headimage;

    @ViewInject(R.id.tv_user_login)
    TextView tv_user_login;
    @ViewInject(R.id.iv_user_type)
    ImageView iv_user_type;

    @ViewInject(R.id.tv_xgmm)
    TextView tv_xgmm;

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @ViewInject(R.id.tv_help)
    TextView tv_help;
    @ViewInject(R.id.tv_bdhz)
    TextView tv_bdhz;

    @ViewInject(R.id.tv_about)
    TextView tv_about;
    @ViewInject(R.id.tv_exit)
    TextView tv_exit;

    @ViewInject(R.id.lyUser)
    View lyUser;
    /**
     * Badge made visible only when the VIP record reports isNowVip.
     */
    @ViewInject(R.id.ivVip)
    ImageView ivVip;
    @ViewInject(R.id.tv_vip_open)
    TextView tv_vip_open;
    @ViewInject(R.id.tv_vip_status)
    TextView tv_vip_status;
    @ViewInject(R.id.tv_vip_jf)
    TextView tv_vip_jf;
    @ViewInject(R.id.tv_vip_date)
    TextView tv_vip_date;
    /**
     * Coin total, written both by getwitCoin and by the reply to sign().
     */
    @ViewInject(R.id.tv_jifen)
    TextView tv_jifen;
    /**
     * Sign-in button whose background toggles between the yqd drawable (signed) and the qd
     * drawable.
     */
    @ViewInject(R.id.sign_text)
    ImageView sign_text;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_user, container, false);
        // Injection must happen before returning, because onViewCreated immediately uses the
        // injected fields.
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_user_headimage.setOnClickListener(this);
        tv_user_login.setOnClickListener(this);

        tv_about.setOnClickListener(this);

        tv_xgmm.setOnClickListener(this);

        tv_bdhz.setOnClickListener(this);

        tv_exit.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        tv_vip_open.setOnClickListener(this);
        sign_text.setOnClickListener(this);
        // Also runs from onResume, so the first display already reflects the stored login.
        getUser();
        tv_version.setText("当前版本:" + Utils.getVersion(getContext()));

    }

    /**
     * 请求是否签到
     */
    private void IsSign() {
        RequestParams params = new RequestParams();
        // Only called from onResume after partyid was checked non-empty.
        params.add("partyid", SharedPreferencesUtils.getInstance().getString( "partyid", ""));
        AsyncHttpClientUtils.post("/mobile/UserAction_isSign.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                InputStream inStream = new ByteArrayInputStream(responseBody);
                // The response body is decompressed to a JSON text before parsing.
                String obj = Method.unGZIP(inStream);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(obj.toString());
                    // A missing or non-boolean success field throws JSONException, which is caught
                    // below, so the button keeps its current background.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        sign_text.setBackgroundResource(R.drawable.yqd);
                    } else {
                        sign_text.setBackgroundResource(R.drawable.qd);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the sign-in button unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the injected fields.
        if (v == tv_bdhz) {
            String userID = SharedPreferencesUtils.getInstance().getString( "partyid", "");
            if (TextUtils.isEmpty(userID)) {
                //没有登录，先要登录
                Login.startUI(getActivity());

            } else {
                gotoUI(BindIMEI.class);
            }

        } else if (v == tv_user_login || v == iv_user_headimage) {
            String userID = SharedPreferencesUtils.getInstance().getString("partyid", "");
            if (TextUtils.isEmpty(userID)) {
                //没有登录，先要登录
                Login.startUI(getActivity());

            } else {
                // Type "1" opens EditParent and "2" opens EditTeacher. Any other value, including
                // the default "0", opens nothing.
                String type = SharedPreferencesUtils.getInstance().getString( "userType", "0");
                if ("1".equals(type)) {
                    Intent intent = new Intent(getActivity(), EditParent.class);
                    getActivity().startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(getActivity(), EditTeacher.class);
                    getActivity().startActivity(intent);
                }

            }

        } else if (v == tv_exit) {
            // Logout runs only after the user confirms. Cancel does nothing.
            new ToastDialog(getActivity(), "确定退出帐号吗", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    logout();
                }

                @Override
                public void cancel() {
                }
            }).show();

        } else if (v == tv_xgmm) {
            String userID = SharedPreferencesUtils.getInstance().getString( "partyid", "");
            if (TextUtils.isEmpty(userID)) {
                //没有登录，先要登录
                Login.startUI(getActivity());

            } else {
                gotoUI(EditPassword.class);
            }

        } else if (tv_about == v) {
            AboutActivity.startUI(getActivity(),"http://www.school.example/cn/about_us.htm", "关于我们");
        } else if (tv_version == v) {
            // The wait dialog is closed by version() or onFial(). Passing true makes version()
            // show a toast even when no update exists.
            show();
            UserController.getInstance().getVersion(this, true);
        } else if (tv_help == v) {
            AboutActivity.startUI(getActivity(),"http://www.school.example/help/android/androidHelp.html", "使用帮助");
        } else if (tv_vip_open == v) {//会员中心
            Intent intent = new Intent(getContext(), VipActivity.class);
            // Request code 1000 is matched in onActivityResult. VipActivity always returns
            // RESULT_OK when left, so the VIP block is refreshed.
            startActivityForResult(intent, 1000);
        } else if (sign_text == v) {//签到
            String userID = SharedPreferencesUtils.getInstance().getString("partyid", "");
            if (TextUtils.isEmpty(userID)) {
                //没有登录，先要登录
                Login.startUI(getActivity());
            } else {
             sign();
            }
        }
    }

    /**
     * 签到兑换签到币
     */
    private void sign() {
        // The base-class dialog is dismissed in both callbacks.
        showDialog();
        RequestParams params = new RequestParams();
        params.add("partyid", SharedPreferencesUtils.getInstance().getString( "partyid", ""));
        AsyncHttpClientUtils.post("/mobile/UserAction_witcoin.action", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               dismissDialog();

                /*得到兑换后的积分*/
                InputStream inStream = new ByteArrayInputStream(responseBody);
                String obj = Method.unGZIP(inStream);
                JSONArray jsonObject;
                try {
                    // The reply must be a JSON array: element 0 is the new coin total as a number
                    // and element 1 is an object with msg. For example, [ "12.0", {"msg":"..."} ]
                    // gives Double 12.0, then intValue 12, then "我的积分: 12".
                    jsonObject = new JSONArray(obj.toString());
                    tv_jifen.setText("我的积分: " + Double.valueOf(jsonObject.get(0).toString()).intValue());
                    // A successful exchange marks the user as signed in for display.
                    sign_text.setBackgroundResource(R.drawable.yqd);
                    JSONObject jo;
                    jo = (JSONObject) jsonObject.get(1);
                    new ToastDialog(getActivity(),jo.getString("msg"), new ToastDialog.Callback() {
                        @Override
                        public void ok() {
                        }
                        @Override
                        public void cancel() {
                        }
                    }).show();

                } catch (JSONException e) {
                    // On a parse error the dialog is already gone and the label and button keep
                    // their old values.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissDialog();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made in Login or the edit screens.
        getUser();
        //检测是否是家长账户

        String userType =  SharedPreferencesUtils.getInstance().getString("userType", "");
        // For userType "1", getUser above has already called getVip, so a parent triggers two VIP
        // requests per resume.
        if ("1".equals(userType)) {
            getVip();
        }

        String userID = SharedPreferencesUtils.getInstance().getString( "partyid", "");
        if (StringUtils.isNotEmpty(userID)) {
            //请求总积分和是否签到
            getwitCoin();
            IsSign();
        }


    }

    /**
     * 得到当前的积分记录
     */
    private void getwitCoin() {
        RequestParams params = new RequestParams();
        params.add("partyid", SharedPreferencesUtils.getInstance().getString( "partyid", ""));
        AsyncHttpClientUtils.post("/mobile/UserAction_getwitcoin.action", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissDialog();
                InputStream inStream = new ByteArrayInputStream(responseBody);
                String obj = Method.unGZIP(inStream);
                // The body is a bare number that is truncated toward zero, e.g. "35.9" shows as
                // 35.
                tv_jifen.setText("我的积分: " + Double.valueOf(obj.toString()).intValue());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the VipActivity request started with code 1000 and returning RESULT_OK refreshes
        // VIP data.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            //请求回调刷新VIP
            getVip();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoUI(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    private void logout() {
        // The activity is finished and a new MainActivity is started after UserController.logout
        // has run, so the new screen starts from the logged-out call.
        getActivity().finish();
        UserController.getInstance().logout();
        startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * With no partyid the exit entry, type icon and VIP block are hidden. Otherwise the stored
     * name, type icon and photo are shown.
     */
    private void getUser() {
        String id = SharedPreferencesUtils.getInstance().getString("partyid", "");
        if (TextUtils.isEmpty(id)) {
            tv_exit.setVisibility(View.GONE);
            iv_user_type.setVisibility(View.GONE);
            lyUser.setVisibility(View.GONE);
        } else {
            String userType = SharedPreferencesUtils.getInstance().getString( "userType", "");

            // Only parent accounts (type "1") show the VIP block. Other types hide it together
            // with the badge and the open button.
            if ("1".equals(userType)) {//家长账户请求判断是否是会员{接口}
                lyUser.setVisibility(View.VISIBLE);
                getVip();
            } else {
                lyUser.setVisibility(View.GONE);
                ivVip.setVisibility(View.GONE);
                tv_vip_open.setVisibility(View.GONE);
            }
            tv_exit.setVisibility(View.VISIBLE);
            iv_user_type.setVisibility(View.VISIBLE);
            String name = SharedPreferencesUtils.getInstance().getString( "name", "");
            tv_user_login.setText(name);
            String photo = SharedPreferencesUtils.getInstance().getString("photo", "");
            String type = SharedPreferencesUtils.getInstance().getString("userType", "0");
            // Type "1" shows the credit icon and every other type shows the teacher icon.
            iv_user_type.setImageResource(("1".equals(type)) ? R.drawable.ic_credit_gary : R.drawable.ic_lesson_teacher_n);
            if (!TextUtils.isEmpty(photo)) {
                // The stored photo is a path on the site, so the host is prefixed before loading.
                ImageLoader.getInstance().displayImage("http://www.school.example" + photo, iv_user_headimage);
            }
        }
    }

    @Override
    public void version(final Msg_Version result, boolean isshowToast) {
        // exversion is compared as an integer version code against the installed one. For example,
        // 15 against an installed 14 shows the red label and the update prompt.
        int code = Integer.valueOf(result.getExversion());
        if (code > Utils.getVersionCode(getContext())) {
            tv_version.setText("最新版本:[" + result.getVersion() + "] 点击更新");
            tv_version.setTextColor(Color.RED);
            new ToastDialog(getActivity(), "新版本" + result.getVersion() + "已发布，是否立即更新？", new ToastDialog.Callback() {

                @Override
                public void ok() {
                    // Downloads from the host joined with apkurl, saving under ServerGet's APK
                    // path with a file name derived from the same apkurl.
                    new UpdateApkThread("http://www.school.example"+result.getApkurl(), ServerGet.getAPKPath(), ServerGet.getFileName(result.getApkurl()), getActivity()).start();
                }

                @Override
                public void cancel() {
                }
            }).show();
        } else if (isshowToast) {
            showToast("当前已是最新版本!");
        }
        // Reached in every branch, so the wait dialog opened by show() always closes.
        dismiss();

    }

    @Override
    public void onFial() {
        dismiss();
    }

    /**
     * Created lazily by show() and reused for later version checks.
     */
    protected Dialog loadingDialog;

    private void show() {
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(getActivity());
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    private void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取VIP
     */
    private void getVip() {
        // Four cases: a null result means no membership, isNowVip means active, isOldVip means
        // expired, and any other record falls back to its status field.
        UserController.getInstance().getVip(new CallbackFractory.ACallback<MjVip>() {
            @Override
            public void onSuccess(MjVip result) {
                if (result == null) {
                    //未开通，显示可开通按钮

                    tv_vip_open.setVisibility(View.VISIBLE);
                    tv_vip_open.setText("开通会员");
                    ivVip.setVisibility(View.GONE);
                    tv_vip_status.setText("状态:" + "未开通");
                    tv_vip_jf.setText("积分:" + 0);
                    tv_vip_date.setText("有效期:" + "无");
                } else {
                    //已开通，
                    if (result.isNowVip()) {//当前是会员，显示续期按钮
                        tv_vip_open.setVisibility(View.VISIBLE);
                        tv_vip_open.setText("会员续期");
                        ivVip.setVisibility(View.VISIBLE);
                        tv_vip_status.setText("状态:已开通");
                        tv_vip_jf.setText("积分:" + result.getWitcoin());
                        tv_vip_date.setText("有效期:" + Utils.toFromat2(result.getBegindate()) + "至" + Utils.toFromat2(result.getEnddate()));
                    } else if (result.isOldVip()) {//已过期，可显示续期按钮
                        tv_vip_open.setVisibility(View.VISIBLE);
                        tv_vip_open.setText("会员续期");

                        ivVip.setVisibility(View.GONE);
                        tv_vip_status.setText("状态: 已过期");
                        tv_vip_jf.setText("积分:" + result.getWitcoin());
                        tv_vip_date.setText("有效期:" + Utils.toFromat2(result.getBegindate()) + "至" + Utils.toFromat2(result.getEnddate()));
                    } else {
                        tv_vip_open.setVisibility(View.VISIBLE);
                        tv_vip_open.setText("开通会员");
                        ivVip.setVisibility(View.GONE);
                        // A null or blank status shows "未开通". Only "1" counts as opened.
                        if (result.getStatus() != null && StringUtils.isNotBlank(result.getStatus())) {
                            tv_vip_status.setText(result.getStatus().equals("1") ? "状态:已开通" : "状态:" + "未开通");
                        } else {
                            tv_vip_status.setText("状态:未开通" );
                        }
                        tv_vip_jf.setText("积分:0");
                        tv_vip_date.setText("有效期:" + "无");
                    }
                }
            }
        });
    }
}
