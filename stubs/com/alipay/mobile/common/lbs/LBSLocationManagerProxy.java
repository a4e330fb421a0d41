// Stand-in for mPaaS LBS (no registry serves it): one location from Android's LocationManager (the
// newest last known location of the enabled providers, else one update request), with its city
// from Android's Geocoder. The answer is always posted to the main looper, never given from inside
// requestLocationUpdates. removeUpdates drops a listener's request that has not answered yet.
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSLocationManagerProxy {

    // onLocationFailed types:
    /** No LocationManager, or no enabled provider. */
    public static final int ERROR_NO_PROVIDER = 1;
    /** No location permission (SecurityException). */
    public static final int ERROR_NO_PERMISSION = 2;
    /** No location known, and none came within TIMEOUT_MILLIS of the update request. */
    public static final int ERROR_NO_LOCATION = 3;
    /** The geocoder failed or gave no city for the location. */
    public static final int ERROR_NO_CITY = 4;

    public static final long TIMEOUT_MILLIS = 30000L;

    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    // The requests not answered yet, by listener.
    private final Map<LBSLocationListener, SingleUpdate> pending = new HashMap<>();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    public void requestLocationUpdates(Context context, final LBSLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final SingleUpdate update = new SingleUpdate(manager, context.getApplicationContext(), listener);
        pending.put(listener, update);
        try {
            List<String> providers = manager == null ? null : manager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                update.fail(ERROR_NO_PROVIDER);
                return;
            }
            Location best = null;
            for (String provider : providers) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            }
            if (best != null) {
                final Location found = best;
                update.main.post(new Runnable() {
                    @Override
                    public void run() {
                        update.onLocationChanged(found);
                    }
                });
                return;
            }
            String provider = providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : providers.get(0);
            manager.requestLocationUpdates(provider, 0L, 0f, update, Looper.getMainLooper());
            update.main.postDelayed(update, TIMEOUT_MILLIS);
        } catch (SecurityException e) {
            update.fail(ERROR_NO_PERMISSION);
        }
    }

    public void removeUpdates(Context context, LBSLocationListener listener) {
        SingleUpdate update = pending.get(listener);
        if (update != null) {
            update.finish();
        }
    }

    /** Runs on the main looper: finds the city (locality, else admin area) and answers. */
    @SuppressWarnings("deprecation")
    private static void deliver(Context context, Location location, LBSLocationListener listener) {
        String city = null;
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                }
            }
        } catch (Exception e) {
            city = null;
        }
        if (city == null) {
            listener.onLocationFailed(ERROR_NO_CITY);
        } else {
            listener.onLocationUpdate(new LBSLocation(city));
        }
    }

    /** One answer on the main looper; the timeout (run) fails if no update comes. */
    private class SingleUpdate implements LocationListener, Runnable {
        private final LocationManager manager;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Context context;
        private final LBSLocationListener listener;
        private boolean done;

        SingleUpdate(LocationManager manager, Context context, LBSLocationListener listener) {
            this.manager = manager;
            this.context = context;
            this.listener = listener;
        }

        /** Ends the request: false when it had ended already. */
        boolean finish() {
            if (done) {
                return false;
            }
            done = true;
            pending.remove(listener, this);
            if (manager != null) {
                manager.removeUpdates(this);
            }
            main.removeCallbacksAndMessages(null);
            return true;
        }

        void fail(final int type) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        listener.onLocationFailed(type);
                    }
                }
            });
        }

        @Override
        public void onLocationChanged(Location location) {
            if (finish()) {
                deliver(context, location, listener);
            }
        }

        @Override
        public void run() {
            if (finish()) {
                listener.onLocationFailed(ERROR_NO_LOCATION);
            }
        }

        @SuppressWarnings("deprecation")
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
