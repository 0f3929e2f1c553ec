/*
 * A FlowSource of Any? whose collect emits nothing and always throws NullPointerException.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector

class StubFlowSourceSix : FlowSource<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
