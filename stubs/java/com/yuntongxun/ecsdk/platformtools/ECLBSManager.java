package com.yuntongxun.ecsdk.platformtools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

// Stands in for the vendor's SDK location manager: asks Android for one fix, by network once GPS has timed out.
public class ECLBSManager implements LocationListener {
    boolean gpsTimedOut;
    Location location;
    private final LocationManager locationManager;

    public ECLBSManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    void requestLocation() {
        locationManager.requestSingleUpdate(gpsTimedOut ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER,
                this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
