/*
 * Shows no tiles, only a plain background and marker icons, and treats each finger lift as a tap;
 * drags and pinches never pan or zoom, unlike the real map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Maps Android API v2 (see GoogleMap): the fragment shows a plain background
 * with each marker's icon standing on its point, and hands taps to its map.
 */
public class SupportMapFragment extends Fragment {
	private MapView view;
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer, Bundle theSavedInstanceState) {
		if (view == null) {
			view = new MapView(theInflater.getContext());
			map = new GoogleMap(view);
		}
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}

	private final class MapView extends View {
		MapView(Context theContext) {
			super(theContext);
			setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		}

		@Override
		protected void onDraw(Canvas theCanvas) {
			super.onDraw(theCanvas);
			Projection projection = map.getProjection();
			for (Marker marker : map.getMarkers()) {
				Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getResources());
				if (icon != null) {
					Point point = projection.toScreenLocation(marker.getPosition());
					theCanvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), null);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent theEvent) {
			if (theEvent.getAction() == MotionEvent.ACTION_UP) {
				int radius = (int) (24 * getResources().getDisplayMetrics().density);
				map.tap((int) theEvent.getX(), (int) theEvent.getY(), radius);
			}
			return true;
		}
	}
}
