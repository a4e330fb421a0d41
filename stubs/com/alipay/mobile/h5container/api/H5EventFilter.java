// Stand-in for the mPaaS Nebula container (no registry serves it): the actions a plugin takes.
package com.alipay.mobile.h5container.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class H5EventFilter {

    private final Set<String> actions = Collections.synchronizedSet(new LinkedHashSet<String>());

    public void addAction(String action) {
        actions.add(action);
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
