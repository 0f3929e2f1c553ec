/*
 * Receives an untyped Map of data, tagged with an integer type code.
 */
package adsdk.config;

import java.util.Map;

public interface DataCallback {
    void onData(int type, Map data);
}
