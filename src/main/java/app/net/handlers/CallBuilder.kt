package app.net.handlers

import okhttp3.Call

/**
 * Configures and supplies an OkHttp [Call].
 */
interface CallBuilder {
    /**
     * Takes the connect and read timeouts and the retryOnFailure flag, and returns a CallBuilder
     * so this call can be chained before build().
     */
    fun timeout(connectTimeout: Long, readTimeout: Long, retryOnFailure: Boolean): CallBuilder

    /**
     * Returns the OkHttp [Call].
     */
    fun build(): Call
}
