// Stand-in for the AMap legacy location SDK (com.amap.api.location): a location with its city and error code.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final String city;
	private final AMapLocException exception;

	public AMapLocation(Location l, String city, int errorCode) {
		super(l);
		this.city = city;
		exception = new AMapLocException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
