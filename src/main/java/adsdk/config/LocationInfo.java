/*
 * Exposes a single position as a pair of double coordinates.
 */
package adsdk.config;

public interface LocationInfo {
    double getLatitude();
    double getLongitude();
}
