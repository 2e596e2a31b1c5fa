/*
 * Shows one hot recommendation that arrives as the Serializable extra "ent". The title, an HTML
 * body in a WebView, the contact fields and a relative creation time are filled from that entry. A
 * missing bundle or entry leaves the layout unfilled. The back view finishes the activity.
 */
package com.ixnotix.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

/**
 * 热门推荐详细
 */
@ContentView(R.layout.index_hot_detail)
public class HotRecommentDetail extends FragmentActivity {
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.linkman)
	private TextView linkman;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.telphone)
	private TextView telphone;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.content)
	private WebView content;
	private MjHotRecommend ent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		content.setBackgroundColor(Color.TRANSPARENT);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The key "ent" must match the one used by HomeFragment and HotRecommentList when they
			// start this screen.
			ent = (MjHotRecommend) bundle.getSerializable("ent");
			if (ent != null) {
				title.setText(ent.getTitle());
				content.setBackgroundColor(Color.TRANSPARENT);
				// The body is an img tag built from the HTML-escaped image path, or the literal
				// text "null" when there is none, followed by the raw content. It is passed
				// through FrameUtil.IMG_SRC with a site base and loaded under about:blank.
				content.loadDataWithBaseURL(
						"about:blank",
						FrameUtil.IMG_SRC("http://www.school-portal.example",
								"<img src=\"" + TextUtils.htmlEncode(ent.getImg() == null ? "null" : ent.getImg()) + "\" alt=''/><br />" + ent.getContent()), 
						"text/html", "utf-8", null);
				// A null contact name or address leaves its view visible with empty text, whereas
				// an empty phone or telephone hides its view.
				linkman.setText(ent.getLinkman() == null ? "" : "联系人："+ent.getLinkman());
				if(!TextUtils.isEmpty(ent.getPhone())){
					phone.setText("手机号码:" + ent.getPhone());
				}else {
					phone.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(ent.getTel())){
					telphone.setText("联系电话:" + ent.getTel());
				}else {
					telphone.setVisibility(View.GONE);
				}
				address.setText(ent.getAddress() == null ? "" : "联系地址："+ent.getAddress());
				// With no creation date, the time view keeps its layout text.
				if (ent.getCreatedate() != null) {
					time.setText(Utils.friendly_time(ent.getCreatedate()));
				}
			}
		}
	}
}
