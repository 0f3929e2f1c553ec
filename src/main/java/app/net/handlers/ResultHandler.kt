package app.net.handlers

/**
 * Produces a result for the given receiver.
 *
 * @param T The type of the result.
 */
interface ResultHandler<T> {
    /**
     * @param handler Receiver of the result.
     */
    fun handle(handler: HandlerChain.Link.Receiver<in T>?): Any
}
