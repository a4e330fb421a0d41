// Stand-in for the mPaaS Nebula container (no registry serves it): the pop-up menu of a title bar.
package com.alipay.mobile.nebula.view;

public interface IH5TinyPopMenu {
}
