// Stand-in for the Weex engine (no registry serves it): the image view of an image component.
package org.apache.weex.ui.view;

import android.content.Context;
import android.widget.ImageView;

import org.apache.weex.ui.component.WXComponent;

public class WXImageView extends ImageView {

    private final WXComponent mComponent;

    public WXImageView(Context context, WXComponent component) {
        super(context);
        mComponent = component;
    }

    public WXComponent getComponent() {
        return mComponent;
    }
}
