/*
 * A Long FlowSource whose collect emits nothing and always throws NullPointerException.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector

class LongFlowSourceStub : FlowSource<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        throw NullPointerException()
    }
}
