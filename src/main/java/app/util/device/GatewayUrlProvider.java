package app.util.device;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;

import pay.sdk.core.app.GatewayConstants.SdkConfig;

/**
 * Provides the API Gateway URL based on the current environment.
 */
public class GatewayUrlProvider {

    /**
     * Returns the configured gateway without consulting the environment checks.
     */
    public static String getGatewayUrl() {
        return SdkConfig.GATEWAY_URL;
    }

    /**
     * Gets the gateway URL.
     */
    public static String getGatewayUrl(Context context) {
        // The environment checks come first and in this order, so they win even when the context
        // is null.
        if (EnvUtils.UCEINăUCEINྡă()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        }
        if (EnvUtils.JUVlqBĀJUVlqBۢĀ()) {
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        }

        if (context == null) {
            return SdkConfig.DEFAULT_GATEWAY_URL;
        }

        // Fall back to the default gateway when the configured one is empty.
        String dynamicGateway = SdkConfig.GATEWAY_URL;
        return TextUtils.isEmpty(dynamicGateway) ? SdkConfig.DEFAULT_GATEWAY_URL : dynamicGateway;
    }
}
