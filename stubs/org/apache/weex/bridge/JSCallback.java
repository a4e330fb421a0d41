// Stand-in for the Weex engine (no registry serves it): the callback a module answers JS with.
package org.apache.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    /** Answers and keeps the callback usable for later answers. */
    void invokeAndKeepAlive(Object data);
}
