// Stand-in for the mPaaS Nebula container (no registry serves it): the navigation menu of an H5 page.
package com.alipay.mobile.nebula.view;

public interface H5NavMenuView {
}
