// Stand-in for AMap's LocationSource (type only).
package com.amap.api.maps;

public interface LocationSource {
	interface OnLocationChangedListener {
	}
}
