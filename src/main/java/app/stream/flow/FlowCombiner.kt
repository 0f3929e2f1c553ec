/*
 * Holds a nullable source array and an ArrayUtils combiner as Java fields; collect emits nothing
 * and always throws NullPointerException.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector
import runtime.platform.functions.ArrayUtils

class FlowCombiner<T, R> : FlowSource<R> {
    @JvmField var flows: Array<FlowSource<T>>? = null
    @JvmField var combiner: ArrayUtils<R>? = null

    override suspend fun collect(collector: FlowCollector<R>) {
        throw NullPointerException()
    }
}
