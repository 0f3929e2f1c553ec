/*
 * Stand-in for the ad SDK's class marker annotation (part of the ad SDK behind adsdk.config, not
 * served), carried by AdConfigBase, AdConfigImpl and AdError. It has no effect.
 */
package com.marker.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ClassTag {
    int[] ids();
}
