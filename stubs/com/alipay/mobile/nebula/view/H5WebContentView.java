// Stand-in for the mPaaS Nebula container (no registry serves it): the web content view of an H5 page.
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
