package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Maps Android API v2, which can't be had here: the map keeps its camera,
 * its markers and its listeners. A camera move is reported to the camera listener afterwards, on
 * the main thread, as the real map does; a tap (see SupportMapFragment) reaches the marker it hits
 * or else the map-click listener. It draws no tiles.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng thePoint);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition thePosition);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker theMarker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final View view;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;
	private OnMapClickListener mapClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerClickListener markerClickListener;

	GoogleMap(View theView) {
		view = theView;
	}

	public void setMapType(int theMapType) {
		mapType = theMapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener theListener) {
		mapClickListener = theListener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener theListener) {
		cameraChangeListener = theListener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener theListener) {
		markerClickListener = theListener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate theUpdate) {
		camera = new CameraPosition(theUpdate.target, Float.isNaN(theUpdate.zoom) ? camera.zoom : theUpdate.zoom);
		final CameraPosition moved = camera;
		view.invalidate();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(moved);
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions theOptions) {
		Marker marker = new Marker(theOptions, markers);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	/** The markers now on the map, oldest first. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public Projection getProjection() {
		int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
		return new Projection(camera.target, camera.zoom, width, height);
	}

	/** A tap at a point of the view: the marker whose icon it hits, or else the map. */
	void tap(int theX, int theY, int theRadius) {
		Projection projection = getProjection();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
			if (Math.abs(point.x - theX) <= theRadius && theY <= point.y && point.y - theY <= 2 * theRadius) {
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point(theX, theY)));
		}
	}
}
