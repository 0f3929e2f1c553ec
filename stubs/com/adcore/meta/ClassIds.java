/*
 * Stand-in for the ad SDK's class marker annotation (the ad SDK's mediation layer, not served),
 * carried by sdk.ads.mediation.adapter.config.ui.AppDetailInfo. It has no effect.
 */
package com.adcore.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ClassIds {
    int[] ids();
}
