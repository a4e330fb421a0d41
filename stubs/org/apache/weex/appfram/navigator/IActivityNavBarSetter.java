// Stand-in for the Weex engine (no registry serves it): the app's handler of page navigation and
// the nav bar; each answers whether it took the call.
package org.apache.weex.appfram.navigator;

public interface IActivityNavBarSetter {

    boolean push(String param);

    boolean pop(String param);

    boolean setNavBarRightItem(String param);

    boolean clearNavBarRightItem(String param);

    boolean setNavBarLeftItem(String param);

    boolean clearNavBarLeftItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarMoreItem(String param);

    boolean setNavBarTitle(String param);
}
