// Stand-in for the mPaaS Nebula container (no registry serves it): the base of a custom title bar.
package com.alipay.mobile.nebula.view;

public abstract class AbsTitleView implements H5TitleView {

    public AbsTitleView() {
    }
}
