/*
 * Stand-in for RxHttp's CacheMode (not served; the library's package is spelled "cahce").
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Ask the network; when it fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
