// Stand-in for the AMap location SDK (no registry serves it): receives each location or error.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
