// Stand-in for the Baidu location SDK (not served by any registry), a device service: it hands on the fixes that
// Android's LocationManager gives, starting with the last known one, until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private BDAbstractLocationListener listener;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		try {
			Location last = null;
			for (String provider : manager.getProviders(true)) {
				manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				if (last == null) {
					last = manager.getLastKnownLocation(provider);
				}
			}
			if (last != null) {
				onLocationChanged(last);
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			listener.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
