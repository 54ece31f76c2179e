// Stand-in for the Google Maps SDK (a renderer is not rebuilt): draws nothing, keeps what it is given.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
