// Stand-in for the mPaaS Nebula container (no registry serves it): an H5 page, handed to title views.
package com.alipay.mobile.h5container.api;

public interface H5Page {
}
