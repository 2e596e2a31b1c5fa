/*
 * Process-wide singleton that connects to RongIM instant messaging with a stored token, checks the
 * app version, loads VIP data and logs the user out. Creating the instance runs initIM, which
 * installs the message listeners and connects only when a token is saved. logout clears
 * preferences and IM conversations and drops the singleton, so the next getInstance builds a new
 * one and connects with whatever token is stored then. Version and VIP results come back through
 * the PriorityAsyncTask hooks.
 */
package com.ixnotix.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixnotix.WitApp;
import com.ixnotix.bean.MjVip;
import com.ixnotix.bean.Msg_Version;
import com.ixnotix.controller.base.BaseController;
import com.ixnotix.controller.base.MemService;
import com.ixnotix.controller.message.MyConversationBehaviorListener;
import com.ixnotix.controller.message.MyReceiveMessageListener;
import com.ixnotix.controller.message.MyReceivePushMessageListener;
import com.ixnotix.controller.message.MyReceiveUnreadCountChangedListener;
import com.thread.PriorityAsyncTask;
import com.util.LogUtil;
import com.util.NetUtils;
import com.util.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UserController extends BaseController {

    /**
     * Created lazily under the class lock in getInstance and reset to null by logout.
     */
    private static UserController controller;

    public static synchronized UserController getInstance() {
        if (controller == null) {
            controller = new UserController();
        }
        return controller;
    }

    private UserController() {
        // The constructor connects right away, so a token saved after the first getInstance is not
        // used until initIM runs again or the instance is recreated.
        initIM();
    }

    public interface CallBack {
        void version(Msg_Version version, boolean flag);

        void onFial();
    }

    public void initIM() {
        // Listeners are installed before connecting so they are in place when the connection comes
        // up; they are installed even when no token is stored.
        initIMConfig();
        String token = SharedPreferencesUtils.getInstance().getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            Log.e("UserController", "--------->connect Rongyun");
            connect(token);
        } else {
            Log.e("UserController", "--------->Token null");
        }
    }

    public void logout() {
        // Clearing all preferences also removes token, partyid and userType; is_guide is written
        // back as true right after the wipe, so it is the one key set after logout.
        SharedPreferencesUtils.getInstance().clearPreference();
        SharedPreferencesUtils.getInstance().putBoolean("is_guide", true, true);
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance()
                    .getRongIMClient()
                    .clearConversations(Conversation.ConversationType.CHATROOM, Conversation.ConversationType.PRIVATE,
                            Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.PUSH_SERVICE);
            RongIM.getInstance().getRongIMClient().logout();
        }
        // Dropping the reference makes the next getInstance create a new controller, which runs
        // initIM again.
        controller = null;
    }

    // -------------------------------------private--------------------------------------------------

    private void connect(final String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userid) {
                LogUtil.e("UserController", "userid :" + userid);
                // Stores the IM user id under tokenuserId, then sets the stored name and photo
                // path, prefixed with the site root, as the current user's profile attached to
                // messages.
                SharedPreferencesUtils.getInstance().putString("tokenuserId", userid, true);
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(),
                        Conversation.ConversationType.CHATROOM, Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.PUSH_SERVICE);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                String name = SharedPreferencesUtils.getInstance().getString("name", "");
                String photo = SharedPreferencesUtils.getInstance().getString("photo", "");
                RongIM.getInstance().setCurrentUserInfo(
                        new UserInfo(userid, name, Uri.parse("http://www.school-app.example" + photo)));
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Connection errors and a rejected token are only logged; no retry is made and no
                // caller is told.
                LogUtil.d("UserController", "--onError" + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtil.e("UserController", "onTokenIncorrect error");
            }
        });
    }

    private void initIMConfig() {
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setOnReceivePushMessageListener(new MyReceivePushMessageListener());
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
    }

    public void getVersion(final CallBack callBack, final boolean isShowToast) {
        new PriorityAsyncTask<Void, Void, Msg_Version>() {
            @Override
            protected Msg_Version doInBackground(Void... params) {
                return MemService.getInstance().checkVersion();
            }

            @Override
            protected void onPostExecute(Msg_Version result) {
                if (callBack != null) {
                    // isShowToast is passed through unchanged together with the version result.
                    callBack.version(result, isShowToast);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                if (callBack != null) {
                    callBack.onFial();
                }
            }

        }.execute();
    }

    public void getVip(final CallbackFractory.ACallback<MjVip> callBack) {
        final String partyID = SharedPreferencesUtils.getInstance().getString("partyid", "");
        // Without a stored partyid, or when the user is a teacher (userType "2"), the method
        // returns with no callback at all.
        if (!TextUtils.isEmpty(partyID)) {
            String type = SharedPreferencesUtils.getInstance().getString("userType", "");
            if ("2".equals(type)) {// 老师不请求
                return;
            }
            new PriorityAsyncTask<Void, Void, MjVip>() {

                @Override
                protected MjVip doInBackground(Void... arg0) {
                    MjVip vip;
                    // 没网读取本地
                    if (NetUtils.isConnected(WitApp.getApp())) {
                        vip = MemService.getInstance().getUserVIP(partyID);
                        if (vip != null) {
                            vip.save();
                        }
                    } else {
                        vip = new MjVip().getData();
                    }
                    return vip;
                }

                @Override
                protected void onPostExecute(MjVip result) {
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                protected void handleOnException(Exception e) {
                    if (callBack != null) {
                        callBack.onFial("");
                    }
                }
            }.execute();
        }

    }

}
