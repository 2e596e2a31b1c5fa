/*
 * Feeds an expandable list whose groups are ParentTeacher entries copied once at construction.
 * Each group's children are either its teachers or its parents, chosen by the group's type. Group
 * rows show the group name and an arrow that follows the expanded state. Child rows show a name
 * and photo and store the child object itself on their chat and phone icons. A single click
 * listener reads that object back and, depending on its class, opens a RongIM private chat with
 * its party id or launches a call intent to its phone number.
 */
package com.ixnotix.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.MjParent;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.ParentTeacher;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ELContactTAdapter extends BaseExpandableListAdapter {

    /**
     * Filled only in the constructor; no method in this adapter adds or removes groups afterwards.
     */
    private List<ParentTeacher> parentTeachers = new ArrayList<ParentTeacher>();
    private Context context;
    private LayoutInflater inflater;

    public ELContactTAdapter(Context context, List<ParentTeacher> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null data list leaves the adapter with zero groups.
        if (data != null) {
            parentTeachers.addAll(data);
        }
    }

    @Override
    public int getGroupCount() {
        return parentTeachers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ParentTeacher parentTeacher = parentTeachers.get(groupPosition);
        // Type 1 takes children from getTeacherData, and any other type from getParentData. For
        // example, a type-1 group holding three teachers reports 3 children. getChild must use the
        // same test so that counts and items come from the same list.
        return parentTeacher.getType() == 1 ? parentTeacher.getTeacherData().size() :
                parentTeacher.getParentData().size();
    }

    @Override
    public ParentTeacher getGroup(int groupPosition) {
        return parentTeachers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ParentTeacher parentTeacher = parentTeachers.get(groupPosition);
        // Returns Object because the item may come from either list; getChildView and the click
        // listener tell them apart with instanceof checks.
        return parentTeacher.getType() == 1 ?
                parentTeacher.getTeacherData().get(childPosition) : parentTeacher.getParentData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so ids repeat across groups; hasStableIds
        // accordingly reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_contact_el_item, parent, false);
            holder = new ViewGroupHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.iv_open = (ImageView) convertView.findViewById(R.id.iv_open);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        holder.name.setText(getGroup(groupPosition).getName());
        // An expanded group shows the down arrow and a collapsed one the up arrow, and this is
        // reapplied on every bind, including for recycled rows.
        holder.iv_open.setImageResource(isExpanded ? R.drawable.ic_video_down_n : R.drawable.ic_video_up_n);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new child row is inflated from the same contact layout the list adapters use, and
            // its views are cached in the holder.
            convertView = inflater.inflate(R.layout.contact, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.userName = (TextView) convertView.findViewById(R.id.name);
            holder.course = (TextView) convertView.findViewById(R.id.course);
            holder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
            holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object object = getChild(groupPosition, childPosition);
        // The defaults are empty, so a child of any other class shows a blank name and only the
        // placeholder photo, and no image load starts.
        String name = "";
        String url = "";
        if (object instanceof MjTeacher) {
            MjTeacher teacher = (MjTeacher) object;
            name = teacher.getName();
            url = teacher.getPhoto();
        } else if (object instanceof MjParent) {
            MjParent parentData = (MjParent) object;
            name = parentData.getName();
            url = parentData.getPhoto();
        }
        // the child item is read back by the click listener
        holder.iv_chat.setTag(object);
        holder.iv_phone.setTag(object);
        holder.userName.setText(name);
        holder.iv_chat.setOnClickListener(clickListener);
        holder.iv_phone.setOnClickListener(clickListener);
        // The placeholder is reset first, so a recycled row does not keep the previous child's
        // photo while the new one loads or when the url is empty.
        holder.photo.setImageResource(R.drawable.contact_head);
        // The non-empty photo path is appended to a fixed base address and loaded with the shared
        // picture options from WitApp.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage("http://www.school.example"
                    + url, holder.photo, WitApp.getOptionPic());

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as not selectable; actions on a child go through the icon listeners
        // set in getChildView.
        return false;
    }

    class ViewGroupHolder {
        TextView name;
        ImageView iv_open;

    }

    class ViewHolder {
        ImageView photo;
        TextView userName;
        TextView course;
        ImageView iv_chat, iv_phone;
    }

    /**
     * Although declared after the methods, this field initializer runs during construction, so the
     * listener exists before any child row is bound.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tag of any other class, or null, matches neither branch, and the tap does nothing.
            Object object = view.getTag();
            if (object instanceof MjTeacher) {
                MjTeacher teacher = (MjTeacher) object;
                switch (view.getId()) {
                    case R.id.iv_chat:
                        // The conversation targets the teacher's party id and shows the teacher's
                        // name.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(context, teacher.getPartyid(), teacher.getName());
                        }
                        break;
                    case R.id.iv_phone:
                        // ACTION_CALL dials the teacher's phone number, appended after the tel:
                        // scheme, directly; the intent is started from the adapter's context.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + teacher.getPhone()));
                        context.startActivity(intent);
                        break;
                }
            } else if (object instanceof MjParent) {
                MjParent parentData = (MjParent) object;
                switch (view.getId()) {
                    case R.id.iv_chat:
                        // As for teachers, the chat is opened with the parent's party id and name
                        // after a null check on the IM instance.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(context, parentData.getPartyid(), parentData.getName());
                        }
                        break;
                    case R.id.iv_phone:
                        // The parent's phone number is dialed the same way, through an ACTION_CALL
                        // intent with the tel: scheme.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + parentData.getPhone()));
                        context.startActivity(intent);
                        break;
                }
            }
        }
    };
}
