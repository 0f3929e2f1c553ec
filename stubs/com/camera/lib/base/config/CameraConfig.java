/*
 * Stand-in for the camera library's configuration (com.camera.lib, not served; the camera is a
 * device): the context it is given.
 */
package com.camera.lib.base.config;

import android.content.Context;

public class CameraConfig {
    public static Context context;
}
