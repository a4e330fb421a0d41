// Stand-in for mPaaS LBS (no registry serves it): a location with its city.
package com.alipay.mobile.common.lbs;

public class LBSLocation {

    private final String city;

    LBSLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
