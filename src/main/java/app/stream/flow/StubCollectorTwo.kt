/*
 * A collector of Any? whose emit always throws NullPointerException, accepting no value.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector

class StubCollectorTwo : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
