/*
 * Contact screen that shows either a parent list or a teacher list, depending on which
 * ContactController callback fires. init runs from both onViewCreated and onResume, so each resume
 * builds a fresh controller, shows the empty view and re-registers the chat user-info provider.
 * The button opens Login when no partyid is stored and otherwise asks the controller for contacts.
 * The result callbacks replace the shared objects list, which the provider searches to turn chat
 * user ids into names and avatars.
 */
package com.ixnotix.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.CategoryForm;
import com.ixnotix.bean.MjParent;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.ParentTeacher;
import com.ixnotix.contact.adapter.Contact_Adapter;
import com.ixnotix.contact.adapter.ELContactTAdapter;
import com.ixnotix.controller.ContactController;
import com.ixnotix.user.login.Login;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactFragment extends Fragment implements ContactController.Callback {
    @ViewInject(R.id.list_view) private ListView lv;
    @ViewInject(R.id.el_listview) private ExpandableListView el_listview;
    @ViewInject(R.id.empty) private View empty;
    @ViewInject(R.id.bt) private Button bt;
    private ContactController contactController;
    private List<Object> objects = new ArrayList<Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_contact, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    /**
     * Runs on first display and again on every resume. The empty view is made visible here and is
     * hidden only when a result callback receives a non-null list.
     */
    private void init() {
        contactController = new ContactController(this);
        contactController.init();
        empty.setVisibility(View.VISIBLE);
        // The stored partyid picks the button label: empty means not logged in.
        final String id = SharedPreferencesUtils.getInstance().getString("partyid", "");
        bt.setText(TextUtils.isEmpty(id) ? "请登录" : "点击刷新");
        // The provider reads objects at lookup time, so it sees whatever list the latest callback
        // stored. The second argument asks RongIM to cache the user info it returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                for (Object object : objects) {
                    if (object instanceof CategoryForm) {
                        CategoryForm form = (CategoryForm) object;
                        if (userId.equals(form.getId())) {
                            // For parent entries the avatar address is built by appending
                            // getParentName to the host.
                            return new UserInfo(userId, form.getName(), Uri.parse("http://www.school.example" + form.getParentName()));
                        }
                    } else if (object instanceof ParentTeacher) {
                        ParentTeacher teacher = (ParentTeacher) object;
                        // Teacher data takes precedence. An entry's parent data is searched only
                        // when its teacher data is null.
                        if (teacher.getTeacherData() != null) {
                            for (MjTeacher mjTeacher : teacher.getTeacherData()) {
                                if (userId.equals(mjTeacher.getPartyid())) {
                                    return new UserInfo(userId, mjTeacher.getName(), Uri.parse("http://www.school.example" + mjTeacher.getPhoto()));
                                }
                            }
                        } else if (teacher.getParentData() != null) {
                            for (MjParent mParent : teacher.getParentData()) {
                                if (userId.equals(mParent.getPartyid())) {
                                    return new UserInfo(userId, mParent.getName(), Uri.parse("http://www.school.example" + mParent.getPhoto()));
                                }
                            }
                        }
                    }
                }
                // When no entry matches the id, RongIM receives null.
                return null;
            }
        }, true);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads partyid again on each click, so a login made after init is picked up
                // without running init again.
                String id = SharedPreferencesUtils.getInstance().getString("partyid", "");
                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(getActivity(), Login.class);
                    getActivity().startActivity(intent);
                } else {
                    contactController.getContact();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 家长通讯录
     */
    @Override
    public void resultCategoryForm(List<CategoryForm> t) {
        // A null list is ignored, leaving whatever views were already showing.
        if (t != null) {
            empty.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            el_listview.setVisibility(View.GONE);
            // objects gets the elements before sorting, so it keeps the original order; it is used
            // only for lookups.
            objects.clear();
            objects.addAll(t);
            Collections.sort(t, new Comparator<CategoryForm>() {
                @Override
                public int compare(CategoryForm lhs, CategoryForm rhs) {
                    // Names are ordered with a Chinese-locale Collator fetched on each comparison,
                    // and the result is reduced to -1, 0 or 1. Two equal names return 0 and keep
                    // their relative order, because Collections.sort is stable.
                    Collator ca = Collator.getInstance(Locale.CHINA);
                    if (ca.compare(lhs.getName(), rhs.getName()) < 0)
                        return -1;
                    else if (ca.compare(lhs.getName(), rhs.getName()) > 0)
                        return 1;
                    else
                        return 0;
                }
            });
            Contact_Adapter contact_Adapter = new Contact_Adapter(getActivity());
            lv.setAdapter(contact_Adapter);
            // The adapter is attached first and then given the already sorted list.
            contact_Adapter.setList(t);
        }
    }

    /**
     * 老师通讯录
     */
    @Override
    public void resultContact(List<ParentTeacher> t) {
        // Mirrors resultCategoryForm, but shows the expandable list and passes the sorted list to
        // the adapter constructor.
        if (t != null) {
            empty.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            el_listview.setVisibility(View.VISIBLE);
            objects.clear();
            objects.addAll(t);
            Collections.sort(t, new Comparator<ParentTeacher>() {
                @Override
                public int compare(ParentTeacher lhs, ParentTeacher rhs) {
                    Collator ca = Collator.getInstance(Locale.CHINA);
                    if (ca.compare(lhs.getName(), rhs.getName()) < 0)
                        return -1;
                    else if (ca.compare(lhs.getName(), rhs.getName()) > 0)
                        return 1;
                    else
                        return 0;
                }
            });
            ELContactTAdapter contact_Adapter = new ELContactTAdapter(getActivity(), t);
            el_listview.setAdapter(contact_Adapter);
        }
    }

    @Override
    public void onFial(String msg) {

    }
}
