// Stand-in for the AMap location SDK (no registry serves it; AMap's own client needs AMap's
// servers): locates with Android's LocationManager and, with need-address, names the city with
// the Geocoder. The city code is Address.getPostalCode(), the nearest code the Geocoder gives
// (AMap's is its own city code). Every answer reaches the listener on the main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static String sApiKey;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private LocationListener mUpdates;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    /**
     * The key is stored here but nothing in this class reads it, whereas AMap's own client uses it
     * to authenticate its requests to AMap's servers.
     */
    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    /**
     * Once: the last known location of an enabled provider, else a single update. Otherwise
     * updates every interval until stopLocation.
     */
    public void startLocation() {
        stopLocation();
        final boolean once = mOption.isOnceLocation();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            postError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            return;
        }
        try {
            String provider = null;
            Location last = null;
            // Only the first enabled provider in this list is asked for updates, so the default
            // mode uses GPS alone whenever GPS is on. AMap's high-accuracy mode instead uses GPS
            // and network location together and answers with the more precise fix.
            for (String p : providers(mOption.getLocationMode())) {
                if (manager != null && manager.isProviderEnabled(p)) {
                    if (provider == null) {
                        provider = p;
                    }
                    if (once && last == null) {
                        last = manager.getLastKnownLocation(p);
                    }
                }
            }
            if (provider == null) {
                postError(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no enabled location provider");
                return;
            }
            if (last != null) {
                final Location known = last;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(known);
                    }
                });
                return;
            }
            mUpdates = new Updates(once);
            if (once) {
                manager.requestSingleUpdate(provider, mUpdates, Looper.getMainLooper());
            } else {
                manager.requestLocationUpdates(provider, Math.max(mOption.getInterval(), 0), 0,
                        mUpdates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            mUpdates = null;
            postError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION,
                    "no location permission: " + e.getMessage());
        }
    }

    public void stopLocation() {
        mHandler.removeCallbacksAndMessages(null);
        if (mUpdates != null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(mUpdates);
            }
            mUpdates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private boolean granted(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static String[] providers(AMapLocationClientOption.AMapLocationMode mode) {
        if (mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            return new String[]{LocationManager.NETWORK_PROVIDER};
        }
        if (mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            return new String[]{LocationManager.GPS_PROVIDER};
        }
        return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    }

    private void postError(final int code, final String info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation("lbs");
                location.setErrorCode(code);
                location.setErrorInfo(info);
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }

    private void deliver(Location found) {
        if (mListener == null) {
            return;
        }
        AMapLocation location = new AMapLocation(found);
        if (mOption.isNeedAddress()) {
            addAddress(location);
        }
        mListener.onLocationChanged(location);
    }

    /** A geocoder failure keeps the coordinates and gives an error code. */
    private void addAddress(AMapLocation location) {
        String failure;
        if (!Geocoder.isPresent()) {
            failure = "no geocoder";
        } else {
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.setCity(addresses.get(0).getLocality());
                    location.setCityCode(addresses.get(0).getPostalCode());
                    return;
                }
                failure = "no address for this location";
            } catch (IOException | IllegalArgumentException e) {
                failure = "geocoder failed: " + e.getMessage();
            }
        }
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        location.setErrorInfo(failure);
    }

    /** Answers on the main looper, where LocationManager calls it. */
    private class Updates implements LocationListener {

        private final boolean once;

        Updates(boolean once) {
            this.once = once;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (once) {
                stopLocation();
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
