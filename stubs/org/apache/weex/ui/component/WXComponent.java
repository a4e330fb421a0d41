// Stand-in for the Weex engine (no registry serves it): a rendered component with its styles.
package org.apache.weex.ui.component;

import org.apache.weex.dom.WXStyle;

public class WXComponent {

    private final WXStyle mStyles = new WXStyle();

    public WXStyle getStyles() {
        return mStyles;
    }
}
