/*
 * Generic list adapter that keeps its rows in its own list and recycles row views. A subclass's
 * buildView gathers one row's child views into a holder, and showView fills that holder from one
 * item. getView inflates the layout only for a new row and stores the holder as the view's tag;
 * for a recycled row it reads the tag back, so showView must set every field it uses. setData
 * clears or appends, then refreshes the list.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建一个抽象adapter（使用buildview避免了后期需要重复findviewbyid讨论，避免性能问题）
 * 
 * @param <T>
 *            数据实体类型
 * @param <H>
 *            控件容器（如：HodlView）
 */
public abstract class AbstractAdapter<T, H> extends BaseAdapter {
    /**
     * The adapter's own list. setData copies the given items' references into it, while getData
     * hands out this live list, so edits made through it need notifyDataSetChanged to appear.
     */
    private List<T> data = new ArrayList<T>();
    private Context context;
    private LayoutInflater inflater;
    private int layout;

    public AbstractAdapter(Context context, int layout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * isadd false replaces the contents and true appends. A null list with isadd false clears the
     * rows.
     */
    public void setData(List<T> data, boolean isadd) {
        if (!isadd) {
            this.data.clear();
        }
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /* 返回控件容器 */
    public abstract H buildView(View convertview);

    public abstract void showView(H hond, T t, int position);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        H hond;
        if (convertview == null) {
            convertview = inflater.inflate(layout, parent, false);
            hond = buildView(convertview);
            convertview.setTag(hond);
        } else {
            hond = (H) convertview.getTag();
        }
        showView(hond, getItem(position), position);
        return convertview;
    }
}
