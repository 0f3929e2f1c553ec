/*
 * Holds a nullable AdapterEventHandler as a Java field; collect emits nothing and always throws
 * NullPointerException.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector
import runtime.platform.functions.AdapterEventHandler

class SourceFlowHolder : FlowSource<Any?> {
    @JvmField var handler: AdapterEventHandler? = null

    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
