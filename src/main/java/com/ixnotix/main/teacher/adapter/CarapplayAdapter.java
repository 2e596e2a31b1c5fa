/*
 * Shows car-use requests, one row each, with a time range and total hours, the car name, an
 * HTML-rendered remark, a delete control and a status badge chosen by type. The delete icon
 * carries the row position as its tag and shares the one listener given to the constructor, so
 * that listener can read the tag to tell which row was tapped. removeCarApply drops a row by id
 * and refreshes the list.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjCar;
import com.ixnotix.utils.FrameUtil;

/**
 * 用车申请适配器
 * 
 */
public class CarapplayAdapter extends AbstractAdapter<MjCar, CarapplayAdapter.HondView> {
    private View.OnClickListener delCarApplyListener;
    private Boolean showDelBut;
    private Context context;

    public CarapplayAdapter(Context context, View.OnClickListener delCarApply, boolean showDel) {
        super(context, R.layout.adapter_carapply_item);
        this.delCarApplyListener = delCarApply;
        this.showDelBut = showDel;
        this.context = context;
    }

    /**
     * Removes only the first row whose id equals the given id, then refreshes; an id that matches
     * no row changes nothing. Breaking right after the removal keeps the loop from indexing past
     * the now shorter list.
     */
    public void removeCarApply(String id) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            MjCar item = getItem(i);
            if (item.getId().equals(id)) {
                getData().remove(i);
                notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public CarapplayAdapter.HondView buildView(View convertview) {
        CarapplayAdapter.HondView hond = new CarapplayAdapter.HondView();
        hond.tv_leave_reason = (TextView) convertview.findViewById(R.id.tv_leave_reason);
        hond.tv_leave_time = (TextView) convertview.findViewById(R.id.tv_leave_time);
        hond.tv_leave_carno = (TextView) convertview.findViewById(R.id.tv_leave_carno);
        hond.iv_leave_status = (TextView) convertview.findViewById(R.id.iv_leave_status);
        hond.iv_leave_del = (ImageView) convertview.findViewById(R.id.iv_leave_del);
        hond.tv_leave_del = (TextView) convertview.findViewById(R.id.tv_leave_del);
        return hond;
    }

    @Override
    public void showView(CarapplayAdapter.HondView hond, MjCar car, int position) {
        // Both ends are needed; if either is null the text is cleared, or a recycled row would
        // keep the previous request's range. Example: two times with getTime 3 show as "start 至
        // end 共 3h".
        if (car.getBacktime() != null && car.getBrrorwtime() != null)
            hond.tv_leave_time.setText(FrameUtil.fomatTime(car.getBrrorwtime()) + " 至 "
                    + FrameUtil.fomatTime(car.getBacktime()) + " 共 " + car.getTime() + "h");
        else
            hond.tv_leave_time.setText("");
        hond.tv_leave_carno.setText(car.getBusname());
        hond.tv_leave_reason.setText(Html.fromHtml(car.getRemark()));
        // The showDel flag from the constructor applies to every row; INVISIBLE keeps the icon's
        // space. The text label copies the icon's visibility.
        hond.iv_leave_del.setVisibility(showDelBut ? View.VISIBLE : View.INVISIBLE);
        hond.tv_leave_del.setVisibility(hond.iv_leave_del.getVisibility());

        // The position tag is rewritten on each bind because a recycled view still carries the tag
        // of the row it showed before.
        hond.iv_leave_del.setTag(position);
        hond.iv_leave_del.setOnClickListener(delCarApplyListener);

        // Type 0 clears the text and the badge, and types 1 to 3 set a background. Any other type leaves the
        // recycled row's previous status as it was.
        switch (car.getType()) {
        case 0:
            hond.iv_leave_status.setText("");
            hond.iv_leave_status.setBackgroundResource(0);
            break;
        case 1:
            hond.iv_leave_status.setBackgroundResource(R.drawable.shz);
            break;
        case 2:
            hond.iv_leave_status.setBackgroundResource(R.drawable.yty);
            break;
        case 3:
            hond.iv_leave_status.setBackgroundResource(R.drawable.yjj);
            break;

        default:
            break;
        }
    }

    /**
     * Child views found once in buildView. The status badge is a TextView despite its iv_ prefix,
     * so both its text and its background can be set.
     */
    static class HondView {
        TextView tv_leave_reason, tv_leave_time, tv_leave_carno, tv_leave_del;
        TextView iv_leave_status;
        ImageView iv_leave_del;

    }

}
