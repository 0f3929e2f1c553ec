/*
 * A flow built from a suspend block; AbstractFlow's collect wraps the collector before
 * collectSafely runs the block on it.
 */
package app.stream.flow

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

class LambdaFlow<T>(
    @JvmField val block: suspend FlowCollector<in T>.() -> Unit,
) : AbstractFlow<T>() {

    override suspend fun collectSafely(collector: FlowCollector<T>): Unit = block(collector)
}
