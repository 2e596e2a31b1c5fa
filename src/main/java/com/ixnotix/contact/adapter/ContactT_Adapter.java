/*
 * Backs a list of MjContacts rows. setList copies the given contacts into an internal list and
 * refreshes the view, and getView fills each recycled contact row with the name. getView also tags
 * the row's chat and detail icons with the row position, and one shared click listener reads that
 * tag back to find the contact. The chat icon opens a RongIM private conversation using the
 * contact's id and name, and the other icon opens TeacherDetail for the contact.
 */
package com.ixnotix.contact.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjContacts;
import com.ixnotix.contact.TeacherDetail;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ContactT_Adapter extends BaseAdapter {

    /**
     * Owned backing list: setList replaces its contents but never the reference, so getList hands
     * out the live list the adapter draws from.
     */
    private List<MjContacts> list = new ArrayList<MjContacts>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by both icons of every row: the position tag set in getView picks the contact, and
     * the clicked view's id picks the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds a boxed Integer, which is turned into a String and parsed back, so a
            // row tagged 3 yields position 3.
            int position = Integer.valueOf(String.valueOf(v.getTag()));
            if (position >= 0) {
                MjContacts contacts = getItem(position);
                switch (v.getId()) {
                    case R.id.iv_chat:
                        // The IM instance is null-checked, so a tap while it is unavailable does
                        // nothing instead of throwing.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(context, contacts.getId(),
                                    contacts.getName());
                        }
                        break;
                    case R.id.iv_phone:
                        TeacherDetail.startUI(context, contacts);
                        break;
                }
            }
        }
    };

    public ContactT_Adapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<MjContacts> getList() {
        return list;
    }

    /**
     * A null argument is ignored and leaves the current rows untouched. Otherwise the elements are
     * copied, so later changes to the caller's list do not reach the adapter until setList is
     * called again.
     */
    public void setList(List<MjContacts> list) {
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
    public MjContacts getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only a newly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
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
        MjContacts contacts = list.get(i);
        holder.userName.setText(contacts.getName());
        holder.iv_chat.setOnClickListener(clickListener);
        holder.iv_phone.setOnClickListener(clickListener);
        // the row position is read back by the click listener
        holder.iv_chat.setTag(i);
        holder.iv_phone.setTag(i);
        return view;
    }

    class ViewHolder {
        ImageView photo;
        TextView userName;
        TextView course;
        ImageView iv_chat, iv_phone;
    }
}
