/*
 * A FlowSource whose collect emits nothing and always throws NullPointerException.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector

class ActionFlow<T> : FlowSource<T> {
    @JvmField var action: Function2<*, T, Unit>? = null

    override suspend fun collect(collector: FlowCollector<T>) {
        throw NullPointerException()
    }
}
