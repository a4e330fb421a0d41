// Stand-in for the Weex engine (no registry serves it): how an image is to be loaded.
package org.apache.weex.common;

public class WXImageStrategy {
}
