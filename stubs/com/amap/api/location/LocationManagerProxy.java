// Stand-in for the AMap legacy location SDK (com.amap.api.location): one-shot city from the host LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LocationManagerProxy {

	private final Context context;
	private final Set<AMapLocationListener> listeners = new HashSet<AMapLocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Unlike the AMap SDK, which keeps sending updates while minTime is positive, this stub
	 * ignores provider, minTime and minDistance and delivers a single result.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		final Handler main = new Handler(Looper.getMainLooper());
		// Starts once the caller's settings that follow the request (setGpsEnable) are made.
		main.post(new Runnable() {
			@Override
			public void run() {
				new Thread() {
					@Override
					public void run() {
						final AMapLocation result = locate();
						main.post(new Runnable() {
							@Override
							public void run() {
								if (listeners.contains(listener)) {
									listener.onLocationChanged(result);
								}
							}
						});
					}
				}.start();
			}
		});
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	@SuppressWarnings("deprecation")
	private AMapLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String p : gpsEnable ? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER }) {
			try {
				if (last == null) {
					last = lm.getLastKnownLocation(p);
				}
			} catch (SecurityException e) {
			}
		}
		if (last == null) {
			return new AMapLocation(new Location("lbs"), null, 12);
		}
		String city = null;
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(),
					last.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				city = list.get(0).getLocality() != null ? list.get(0).getLocality() : list.get(0).getAdminArea();
			}
		} catch (IOException e) {
		}
		return new AMapLocation(last, city, city == null ? 33 : 0);
	}
}
