/*
 * An adapter for the banner's indicator dots: it keeps one pre-inflated ImageView per dot and
 * hands those same views to the grid, so setFocus can change their bitmaps directly. setNum
 * rebuilds the views for a new count and resets the focus. AdsBanner then calls setFocus on each
 * gallery selection.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnotix.R;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<ImageView> pointImages = new ArrayList<ImageView>(0);
    private Context mContext;
    private int num;
    private Bitmap selectBitmap = null;
    private Bitmap unSelectBitmap = null;
    /**
     * Index of the dot currently showing the selected bitmap; setFocus resets it to normal before
     * marking the new one.
     */
    private int lastPosition = 0;

    public PointAdapter(Context context, int num) {
        this.mContext = context;
        this.num = num;
        createImageViews();
    }

    public void setNum(int num) {
        this.num = num;
        lastPosition = 0;
        createImageViews();
        notifyDataSetChanged();
    }

    /**
     * Decodes both bitmaps again and replaces every dot view with a fresh one.
     */
    private void createImageViews() {
        selectBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.ads_banner_point_selected);
        unSelectBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.ads_banner_point_normal);

        pointImages.clear();
        inflater = LayoutInflater.from(mContext);

        ImageView mImagePoint;
        for (int i = 0; i < num; i++) {
            mImagePoint = (ImageView) inflater.inflate(R.layout.ads_banner_point, null);
            pointImages.add(mImagePoint);
        }
    }

    @Override
    public int getCount() {
        return num;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the dot view when it exists, otherwise the boxed position.
        return position < pointImages.size() ? pointImages.get(position) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the grid always gets the stored view for that position.
        return pointImages.get(position);
    }

    public void setFocus(int index) {
        // Calls whose index is outside the dot list are ignored. From lastPosition 0, setFocus(2)
        // sets dot 0 to normal and dot 2 to selected.
        if (index < pointImages.size() && lastPosition < pointImages.size()) {
            pointImages.get(lastPosition).setImageBitmap(unSelectBitmap);
            pointImages.get(index).setImageBitmap(selectBitmap);
            lastPosition = index;
        }
    }

}
