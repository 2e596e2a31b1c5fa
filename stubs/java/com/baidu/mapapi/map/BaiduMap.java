/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of a MapView. Nothing is drawn: it keeps the markers, the status, the map type and the
 * info window the app sets, so they can be read back. Markers may be added from any thread.
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private volatile MapStatus mapStatus;
	private volatile int mapType = MAP_TYPE_NORMAL;
	private volatile InfoWindow infoWindow;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapStatus mapStatus) {
		this.mapStatus = mapStatus != null ? mapStatus : new MapStatus.Builder().build();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** Removes every marker and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	/** Shows the window; it replaces the one shown before. */
	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}
}
