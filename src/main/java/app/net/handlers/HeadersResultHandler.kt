/*
 * Binds ResultHandler to OkHttp Headers, so handle accepts receivers of Headers, any supertype, or
 * null.
 */
package app.net.handlers

import okhttp3.Headers

class HeadersResultHandler : ResultHandler<Headers> {
    override fun handle(handler: HandlerChain.Link.Receiver<in Headers>?): Any {
        throw NullPointerException()
    }
}
