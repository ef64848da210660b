/* Stand-in for Google Maps (play-services-maps needs Google Play services at run time). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
