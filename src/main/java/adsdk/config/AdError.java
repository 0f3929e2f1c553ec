/*
 * Abstract error value exposing a numeric code and a message.
 */
package adsdk.config;

import com.marker.meta.ClassTag;

/**
 * 定义错误
 */
@ClassTag(ids = {0, 83, 84, 85, 1035})
public abstract class AdError {
    public abstract int getCode();

    public abstract String getMsg();
}
