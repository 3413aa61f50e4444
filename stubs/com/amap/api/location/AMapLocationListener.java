// Stand-in for the AMap legacy location SDK (com.amap.api.location): listener for AMapLocation results.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
