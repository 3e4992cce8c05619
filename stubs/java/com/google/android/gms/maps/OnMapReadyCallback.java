// Stand-in for Google Play services maps, which no registry serves:
// told when the (undrawn) map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
