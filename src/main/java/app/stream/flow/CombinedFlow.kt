/*
 * Holds nullable source-array and transform Java fields; collect emits nothing and always throws
 * NullPointerException.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector

class CombinedFlow<T, R> : FlowSource<R> {
    @JvmField var flows: Array<FlowSource<T>>? = null
    @JvmField var transform: Function2<*, *, R>? = null

    override suspend fun collect(collector: FlowCollector<R>) {
        throw NullPointerException()
    }
}
