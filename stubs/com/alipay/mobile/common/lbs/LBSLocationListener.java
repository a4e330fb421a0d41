// Stand-in for mPaaS LBS (no registry serves it): the answer to a location request, delivered on
// the main looper. The failure types are listed in LBSLocationManagerProxy.
package com.alipay.mobile.common.lbs;

public interface LBSLocationListener {

    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int type);
}
