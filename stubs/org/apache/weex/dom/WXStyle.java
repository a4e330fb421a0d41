// Stand-in for the Weex engine (no registry serves it): a component's styles by name.
package org.apache.weex.dom;

import java.util.HashMap;

public class WXStyle extends HashMap<String, Object> {

    /** "borderRadius" as a number or numeric text; 0 when absent or not a number. */
    public float getBorderRadius() {
        Object value = get("borderRadius");
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value != null) {
            try {
                return Float.parseFloat(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
