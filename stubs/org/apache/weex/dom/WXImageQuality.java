// Stand-in for the Weex engine (no registry serves it): the quality asked of an image.
package org.apache.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
