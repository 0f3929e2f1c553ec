/*
 * Declares a Closeable type whose only declared member is close.
 */
package app.resource.Action

import java.io.Closeable

class ResourceHolder : Closeable {
    override fun close() {
        throw NullPointerException()
    }
}
