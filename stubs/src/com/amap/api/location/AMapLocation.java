// Stand-in for AMap's AMapLocation: an Android fix with its province and city.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final String province;
	private final String city;

	AMapLocation(Location location, String province, String city) {
		super(location);
		this.province = province;
		this.city = city;
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
