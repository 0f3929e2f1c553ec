/*
 * Binds ResultHandler to Any?, so handle takes only Receiver<Any?> or null.
 */
package app.net.handlers

class NullResultHandler : ResultHandler<Any?> {
    override fun handle(handler: HandlerChain.Link.Receiver<in Any?>?): Any {
        throw NullPointerException()
    }
}
