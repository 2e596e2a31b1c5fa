/*
 * Backs a list of CategoryForm contacts kept in an internal copy that setList replaces. getView
 * binds a recycled contact row with the name, a course line and a photo loaded through
 * ImageLoader. A shared click listener uses the row position stored on the icons to find the
 * tapped entry. Tapping chat starts a RongIM private conversation with the entry's id and name,
 * and tapping the other icon opens ContactDetail with the entry's id.
 */
package com.ixnotix.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.CategoryForm;
import com.ixnotix.contact.ContactDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class Contact_Adapter extends BaseAdapter {

    private List<CategoryForm> list = new ArrayList<CategoryForm>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * One listener serves both icons of every row: the clicked view's id picks the action, and its
     * tag, set in getView, picks the entry.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are stored as Integer positions, so the string round trip turns a tag of 5 back
            // into position 5.
            int position = Integer.valueOf(String.valueOf(v.getTag()));
            if (position >= 0) {
                CategoryForm contacts = getItem(position);
                switch (v.getId()) {
                    case R.id.iv_chat:
                        // The IM instance is null-checked, so a chat tap while it is unavailable
                        // does nothing instead of throwing.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(context, contacts.getId(),
                                    contacts.getName());
                        }
                        break;
                    case R.id.iv_phone:
                        ContactDetail.startUI(context, contacts.getId());
                        break;
                }
            }
        }
    };

    public Contact_Adapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<CategoryForm> getList() {
        return list;
    }

    /**
     * Null is ignored and leaves the current rows in place. Otherwise the elements are copied into
     * the owned list, so the caller can change its own list later without affecting the display.
     */
    public void setList(List<CategoryForm> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CategoryForm getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CategoryForm user = getItem(position);
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the holder; recycled rows
        // take the holder back from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.contact, viewGroup, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) view.findViewById(R.id.photo);
            holder.userName = (TextView) view.findViewById(R.id.name);
            holder.course = (TextView) view.findViewById(R.id.course);
            holder.iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
            holder.iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The placeholder is set first so a recycled row never keeps the previous photo.
        holder.photo.setImageResource(R.drawable.contact_head);
        holder.userName.setText(user.getName());
        // The course line is built from the rjkc string resource, then the entry's extra value,
        // then a fixed suffix, in that order.
        holder.course.setText(context.getResources()
                .getString(R.string.rjkc) + user.getExtra() + "老师");
        holder.iv_chat.setOnClickListener(clickListener);
        holder.iv_phone.setOnClickListener(clickListener);
        // Both icons are retagged on every bind, because a recycled row still carries the position
        // of the row it showed before.
        holder.iv_chat.setTag(position);
        holder.iv_phone.setTag(position);
        // parentName carries the relative photo path
        if (!TextUtils.isEmpty(user.getParentName())) {
            ImageLoader.getInstance().displayImage("http://www.school.example" +
                    user.getParentName(), holder.photo, WitApp.getOptionPic());
        }
        return view;
    }

    class ViewHolder {
        ImageView photo;
        TextView userName;
        TextView course;
        ImageView iv_chat, iv_phone;
    }
}
