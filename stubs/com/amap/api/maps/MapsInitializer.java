// Stand-in for the AMap map SDK (no registry serves it): no map renderer here; keeps the API key.
package com.amap.api.maps;

public class MapsInitializer {

    private static String sApiKey;

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }
}
