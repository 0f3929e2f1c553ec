/*
 * Stand-in for the ad SDK's class marker annotation (part of the ad SDK behind adsdk.config, not
 * served), carried by adsdk.config.BaseDialog. It has no effect.
 */
package com.lorradex.lm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface IntValues {
    int[] values();
}
