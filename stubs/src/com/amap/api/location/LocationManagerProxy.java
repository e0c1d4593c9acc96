// Stand-in for AMap's LocationManagerProxy: locates through Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();
	private boolean gpsEnabled;

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** "lbs" locates by network; the last known fix comes at once, then updates, on the main thread. */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		Request request = new Request("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
				minTime, minDistance, listener);
		requests.put(listener, request);
		request.start();
		final Location last = locationManager.getLastKnownLocation(request.provider);
		if (last != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (requests.get(request.listener) == request) {
						request.onLocationChanged(last);
					}
				}
			});
		}
	}

	/** Adds (or drops) GPS to the running requests. */
	public void setGpsEnable(boolean enable) {
		gpsEnabled = enable;
		for (Request request : requests.values()) {
			locationManager.removeUpdates(request);
			request.start();
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			locationManager.removeUpdates(request);
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(requests.keySet())) {
			removeUpdates(listener);
		}
	}

	private class Request implements LocationListener {
		final String provider;
		final long minTime;
		final float minDistance;
		final AMapLocationListener listener;

		Request(String provider, long minTime, float minDistance, AMapLocationListener listener) {
			this.provider = provider;
			this.minTime = minTime;
			this.minDistance = minDistance;
			this.listener = listener;
		}

		void start() {
			locationManager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
			if (gpsEnabled && !LocationManager.GPS_PROVIDER.equals(provider)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this, Looper.getMainLooper());
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			String province = "";
			String city = "";
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					province = address.getAdminArea() == null ? "" : address.getAdminArea();
					city = address.getLocality() == null ? "" : address.getLocality();
				}
			} catch (IOException e) {
				// No geocoder answer: province and city stay empty.
			}
			// Coordinates are passed on exactly as Android's LocationManager reports them. AMap's
			// own fixes inside China are given in the GCJ-02 coordinate system, so positions from
			// this stub can sit some way off from what the real library would report.
			listener.onLocationChanged(new AMapLocation(location, province, city));
		}
	}
}
