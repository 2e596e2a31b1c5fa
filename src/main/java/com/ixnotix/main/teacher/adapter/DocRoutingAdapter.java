/*
 * Shows document routing rows with a bracketed getJinjichengdu label, a number, an HTML-rendered
 * title, the getLwjguan text, a status image chosen by type, and nine action controls. Each
 * control gets the row position as its tag and one of the listeners handed to the constructor, so
 * a single listener serves every row and finds its row from the tag. removeCarApply drops a row by
 * id and refreshes the list.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjdocRouting;

public class DocRoutingAdapter extends AbstractAdapter<MjdocRouting, DocRoutingAdapter.HondView> {
    /**
     * Each listener is attached to exactly one control in showView. The constructor takes them in
     * the order lzck, fqzx, ch, ps, zx, zdzxr, jj, bmzgr, then the flag, then del, which is not
     * the order of these fields, so callers must follow the parameter order.
     */
    private View.OnClickListener lzckClickListener, fqzxClickListener, psClickListener, zxClickListener,
            zdzxrClickListener, delClickListener, chClickListener, jjClickListener, bmzgrClickListener;
    private Boolean applyListFalg;
    private Context context;

    public DocRoutingAdapter(Context context, View.OnClickListener lzckClisterner,
            View.OnClickListener fqzxClickListener, View.OnClickListener chClickListener,
            View.OnClickListener psClickListener, View.OnClickListener zxClickListener,
            View.OnClickListener zdzxrClickListener, View.OnClickListener jjClickListener,
            View.OnClickListener bmzgrClickListener, boolean applyListFalg,
            View.OnClickListener delClickListener) {
        super(context, R.layout.adapter_docrouting_item);
        this.lzckClickListener = lzckClisterner;
        this.fqzxClickListener = fqzxClickListener;
        this.psClickListener = psClickListener;
        this.zxClickListener = zxClickListener;
        this.zdzxrClickListener = zdzxrClickListener;
        this.delClickListener = delClickListener;
        this.chClickListener = chClickListener;
        this.jjClickListener = jjClickListener;
        this.bmzgrClickListener = bmzgrClickListener;
        this.applyListFalg = applyListFalg;
        this.context = context;
    }

    /**
     * Removes only the first row whose id equals the given id, then refreshes; an id that matches
     * no row changes nothing. The break stops the loop before it can index past the shortened
     * list.
     */
    public void removeCarApply(String id) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            MjdocRouting item = getItem(i);
            if (item.getId().equals(id)) {
                getData().remove(i);
                notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public DocRoutingAdapter.HondView buildView(View convertview) {
        DocRoutingAdapter.HondView hond = new DocRoutingAdapter.HondView();
        // Some holder fields do not match their ids: gw_no is bound to R.id.gw_bh and iv_doc_bmzgr
        // to R.id.iv_doc_zdbm.
        hond.gw_no = (TextView) convertview.findViewById(R.id.gw_bh);
        hond.gw_jj = (TextView) convertview.findViewById(R.id.gw_jj);
        hond.gw_mc = (TextView) convertview.findViewById(R.id.gw_mc);
        hond.gw_lwjg = (TextView) convertview.findViewById(R.id.gw_lwjg);
        // iv_leave_status is the only ImageView here; every action control is a TextView.
        hond.iv_leave_status = (ImageView) convertview.findViewById(R.id.iv_leave_status);
        hond.iv_doc_lzck = (TextView) convertview.findViewById(R.id.iv_doc_lzck);
        hond.iv_doc_ch = (TextView) convertview.findViewById(R.id.iv_doc_ch);
        hond.iv_doc_fqzx = (TextView) convertview.findViewById(R.id.iv_doc_fqzx);
        hond.iv_doc_zdzxr = (TextView) convertview.findViewById(R.id.iv_doc_zdzxr);
        hond.iv_doc_zx = (TextView) convertview.findViewById(R.id.iv_doc_zx);
        hond.iv_doc_ps = (TextView) convertview.findViewById(R.id.iv_doc_ps);
        hond.iv_doc_jj = (TextView) convertview.findViewById(R.id.iv_doc_jj);
        hond.iv_doc_del = (TextView) convertview.findViewById(R.id.iv_doc_del);
        hond.iv_doc_bmzgr = (TextView) convertview.findViewById(R.id.iv_doc_zdbm);
        return hond;
    }

    @Override
    public void showView(DocRoutingAdapter.HondView hond, MjdocRouting car, int position) {
        // A value "A" shows as "[A]"; a null value shows as "[null]", because string concatenation
        // turns null into that text.
        hond.gw_jj.setText("[" + car.getJinjichengdu() + "]");
        hond.gw_no.setText(car.getBianhao());
        // Html.fromHtml renders markup in the title as styled text instead of showing the tags.
        hond.gw_mc.setText(Html.fromHtml(car.getTitle()));
        hond.gw_lwjg.setText(car.getLwjguan());
        // The lzck control also works as a label, showing getAllstatus as its text.
        hond.iv_doc_lzck.setText(car.getAllstatus());
        // Every tag is set on each bind, because a recycled row still holds the positions of the
        // row it last showed. A listener reading a stale tag would act on a different document.
        hond.iv_doc_lzck.setTag(position);
        hond.iv_doc_ch.setTag(position);
        hond.iv_doc_fqzx.setTag(position);
        hond.iv_doc_del.setTag(position);
        hond.iv_doc_zx.setTag(position);
        hond.iv_doc_zdzxr.setTag(position);
        hond.iv_doc_ps.setTag(position);
        hond.iv_doc_jj.setTag(position);
        hond.iv_doc_bmzgr.setTag(position);
        hond.iv_doc_lzck.setOnClickListener(lzckClickListener);
        hond.iv_doc_ch.setOnClickListener(chClickListener);
        hond.iv_doc_fqzx.setOnClickListener(fqzxClickListener);
        hond.iv_doc_zx.setOnClickListener(zxClickListener);
        hond.iv_doc_zdzxr.setOnClickListener(zdzxrClickListener);
        hond.iv_doc_ps.setOnClickListener(psClickListener);
        hond.iv_doc_del.setOnClickListener(delClickListener);
        hond.iv_doc_jj.setOnClickListener(jjClickListener);
        hond.iv_doc_bmzgr.setOnClickListener(bmzgrClickListener);

        // Type 0 uses one image, and types 1 to 6 all share another. Any other type sets nothing,
        // so a recycled row keeps the image of its previous item.
        switch (car.getType()) {
        case 0:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_dzx));
            break;
        case 1:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_zxz));
            break;
        case 2:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_zxz));
            break;
        case 3:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_zxz));
            break;
        case 4:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_zxz));
            break;
        case 5:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_zxz));
            break;
        case 6:
            hond.iv_leave_status.setImageDrawable(context.getResources().getDrawable(R.drawable.task_zxz));
            break;

        default:
            break;
        }
    }

    /**
     * Child views looked up once per inflated row and reused for every later bind.
     */
    static class HondView {
        TextView gw_no, gw_jj, gw_mc, gw_lwjg;
        ImageView iv_leave_status;
        TextView iv_doc_lzck, iv_doc_ch, iv_doc_fqzx, iv_doc_del, iv_doc_zdzxr,
                iv_doc_zx, iv_doc_ps, iv_doc_jj, iv_doc_bmzgr;

    }

}
