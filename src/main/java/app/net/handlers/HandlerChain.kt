package app.net.handlers

/**
 * The chain whose links hand results to a [Link.Receiver]; [ResultHandler] takes one.
 */
class HandlerChain {
    class Link {
        /**
         * Receiver of a result of type [T].
         */
        interface Receiver<T>
    }
}
