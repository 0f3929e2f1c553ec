/*
 * Callback that receives a configuration status as a plain integer code.
 */
package sdk.ads.mediation.adapter.config;

public interface ConfigStatusListener {
    void onStatusChanged(int status);
}
