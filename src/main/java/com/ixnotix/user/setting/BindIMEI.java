/*
 * Lists the IMEI bindings for the user whose partyid is stored in shared preferences, and lets the
 * user bind a new one. Requests go through LoadData with a tag ("BINDLIST" or "BIND") that comes
 * back as msg.obj, so DisposeMessage can tell which response it got. A successful bind triggers a
 * fresh list load, so the rows come from the server rather than being edited locally.
 */
package com.ixnotix.user.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjPosition;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindIMEI extends MActivity{
	private ListView lv;
	private TextView title;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> adapterData;
	private TextView bind;
	/**
	 * Kept as a field so the dialog's callback can dismiss the same dialog it was created with.
	 */
	private IMEIDialog imeiDialog;
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.my_bind_imei_list);
		lv=(ListView) findViewById(R.id.list_view);
		title=(TextView) findViewById(R.id.textView1);
		title.setText(getResources().getString(R.string.bdhz));
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bind=(TextView) findViewById(R.id.bind);
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imeiDialog = new IMEIDialog(BindIMEI.this, new IMEIDialog.Callback() {
					@Override
					public void onOk(String IMEI) {
						// On empty input the dialog stays open so the user can correct the entry.
						// Only non-empty input closes the dialog and sends the request.
						if(TextUtils.isEmpty(IMEI)){
							loadInfo("IMEI不能为空！");
							return;
						}
						imeiDialog.dismiss();
						bindIMEI(IMEI);
					}
				});
				imeiDialog.show();
			}
		});
		adapterData = new ArrayList<Map<String, Object>>();
		// Binds the map keys "address" and "imei" to the two row TextViews. The "id" key added
		// later is stored but not shown.
		adapter=new SimpleAdapter(this, adapterData,R.layout.list_item, new String[] { "address", "imei" }, new int[]{ R.id.tv_address,R.id.tv_IMEI});
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		// Create ends by loading the current bindings. This class does not use typs.
		DataLoad(null);
	}
	
	public void bindIMEI(String imei) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.app.example/mobile/PositionAction_bindmanage.action",
				new String[][] {
						{ "partyid", partyId },{"imei",imei}
				},
				"BIND");
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.app.example/mobile/PositionAction_bindlist.action",
				new String[][] { { "partyid", partyId } },
				"BINDLIST");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only responses with msg.what equal to 1 are processed. Any other response is ignored.
		if(msg.what == 1){
			if("BINDLIST".equals(msg.obj)){
				List<MjPosition>  lst	= JsonUtil.getObjects(data, MjPosition.class);
				// The list is replaced only when the server returns at least one entry. An empty
				// or unparsable response leaves the previous rows on screen.
				if(lst!=null&&!lst.isEmpty() && lst.size()>0){
					adapterData.clear();
					for (MjPosition etc : lst) {
						Map<String, Object> map=new HashMap<String, Object>();
						map.put("imei", etc.getImei());
						map.put("address", etc.getDescript());
						map.put("id", etc.getId());
						adapterData.add(map);
					}
					adapter.notifyDataSetChanged();
				}
			}else if("BIND".equals(msg.obj)){
				RetnMsg retnMsg=(RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
				if(retnMsg!=null){
					if(retnMsg.isSuccess()){
						// Reloads the list rather than adding the new row, so the screen shows
						// what the server now holds.
						DataLoad(null);
					}else{
						this.showMessage(retnMsg.getMsg());
					}
				}
			}
		}
	}
}
