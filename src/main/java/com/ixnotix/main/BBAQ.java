/*
 * Shows on a Baidu map where the devices bound to the stored party id are. Create builds the map,
 * the map-type buttons and a marker click popup, then calls DataLoad, which requests the bind
 * list. DisposeMessage reads that list as MjPosition entries and starts one LoadAsyncTack per
 * IMEI. Each task fetches that device's position off the main thread and hands it to updateMarker,
 * which keeps at most one marker per IMEI in maps and centers the map on the first position only.
 */
package com.ixnotix.main;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixnotix.R;
import com.ixnotix.bean.MjPosition;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.internet.PostData;
import com.ixnotix.frame.internet.ServerGet;
import com.ixnotix.frame.internet.Url;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBAQ extends MActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Button type1, type2;
	private ImageButton backButton;
	private RelativeLayout relative;
	/**
	 * True until the first position is drawn; updateMarker then clears it, so later updates do not
	 * recenter the map.
	 */
	private boolean first = true;
	private InfoWindow mInfoWindow;
	/**
	 * Current marker per device IMEI, so a newer position replaces the old marker instead of
	 * adding a second one.
	 */
	private Map<String, Marker> maps = new HashMap<String, Marker>();

	@Override
	public void Create(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.bbaq);
		relative = (RelativeLayout) findViewById(R.id.relative);
		type1 = (Button) findViewById(R.id.type1);
		type2 = (Button) findViewById(R.id.type2);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BBAQ.this.finish();
			}
		});
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		options.compassEnabled(false);
		MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
		options.mapStatus(ms);

		mMapView = new MapView(this, options);
		RelativeLayout.LayoutParams params_map = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Index 0 puts the map behind any views already in relative, so they stay drawn on top of
		// it.
		relative.addView(mMapView, 0, params_map);
		// Starting center, shown until the first device position arrives and updateMarker
		// recenters on it.
		LatLng point = new LatLng(34.061568, 118.289816);
		mBaiduMap = mMapView.getMap();
		setCenterPoint(point);
		type1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
		});
		type2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// Shows the marker's title, set from the position name in updateMarker, in a popup
			// button anchored at the marker's position; returning true marks the click as handled.
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setText(marker.getTitle());
				button.setTextColor(getResources().getColor(R.color.black));
				// 更新被点击的那个
				LatLng ll = marker.getPosition();

				mInfoWindow = new InfoWindow(button, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;

			}
		});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		this.LoadShow = false;
		// An absent partyid is sent as an empty string rather than skipping the request.
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.campus.example/mobile/PositionAction_bindlist.action", new String[][] { { "partyid", partyId } }, "BINDLIST");
	}

	/**
	 * Only what 1 is handled, with data read as a JSON list of MjPosition; a null or empty list
	 * starts nothing. Each entry's IMEI gets its own task, so responses can arrive in any order,
	 * and each one just replaces that device's marker.
	 */
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			List<MjPosition> lst = JsonUtil.getObjects(data, MjPosition.class);
			if (lst != null && lst.size() > 0) {
				for (MjPosition position : lst) {
					String imei = position.getImei();
					Url murl = new Url("http://www.campus.example/mobile/PositionAction_getEntByIMEI.action", new PostData(new String[][] { { "imei", imei } }));
					new LoadAsyncTack(murl).execute();
				}
			}
		}
	}

	/**
	 * Handles messages from loadOpition: what 1 carries the raw response under option, parsed into
	 * one MjPosition; what 0 and a null parse result change nothing.
	 */
	@SuppressLint("HandlerLeak")
	Handler loadImei = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MjPosition po = (MjPosition) JsonUtil.getObject(msg.getData().getString("option"), MjPosition.class);
				if (po != null) {
					updateMarker(po);
				}
			}
		}
	};

	/**
	 * 更新位置
	 * 
	 * @param po
	 */
	private void updateMarker(MjPosition po) {
		// X is taken as latitude and Y as longitude.
		LatLng point = new LatLng(po.getX(), po.getY());
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(po.getName());
		// Removing the previous overlay before adding the new one keeps exactly one marker per
		// IMEI on the map.
		if (maps.containsKey(po.getImei())) {
			maps.get(po.getImei()).remove();
		}
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		maps.put(po.getImei(), marker);
		if (first) {
			setCenterPoint(point);
			first = false;
		}

	}

	private void setCenterPoint(LatLng point) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Fetches one device's position from url in the background; onPostExecute runs on the main
	 * thread, which is why it can touch the map there.
	 */
	class LoadAsyncTack extends AsyncTask<Void, Void, MjPosition> {
		public Url url;

		public LoadAsyncTack(Url url) {
			super();
			this.url = url;
		}

		@Override
		protected MjPosition doInBackground(Void... arg0) {
			// Any network or parse error is printed and becomes null, which onPostExecute skips.
			try {
				String retn = ServerGet.open(url);
				return (MjPosition) JsonUtil.getObject(retn, MjPosition.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(MjPosition po) {
			if (po != null) {
				updateMarker(po);
			}
		}

	}

	/**
	 * Requests url over and over, sleeping 5000 ms between passes, and posts each result to
	 * loadImei with a fresh Message.
	 */
	public class loadOpition extends Thread {
		public Url url;

		public loadOpition(Url url) {
			this.url = url;
		}

		@Override
		public void run() {
			while (true) {
				synchronized (this) {
					Message message = new Message();
					try {
						message.what = 1;
						String retn = ServerGet.open(url);
						Bundle bundle = new Bundle();
						bundle.putString("option", retn);
						message.setData(bundle);
					} catch (Exception e) {
						e.printStackTrace();
						// A failed request is reported as what 0, so the marker keeps its last
						// position.
						message.what = 0;
					}
					loadImei.sendMessage(message);
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Forwards the activity lifecycle to the MapView.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
