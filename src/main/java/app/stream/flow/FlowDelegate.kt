/*
 * Wraps a ValueFlow so it also acts as a FlowSource and a Fusible. Collect hands each collector
 * straight to the wrapped flow.
 */
package app.stream.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import app.stream.flow.fusion.Fusible

class FlowDelegate<T>(@JvmField val flow: ValueFlow<T>) : ValueFlow<T>, FlowSource<T>, Fusible<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }

    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        overflow: BufferOverflow,
    ): FlowSource<T> {
        // Passes this wrapper, not the inner flow, to fuseValueFlow along with the requested
        // context, capacity and overflow policy.
        return fuseValueFlow(this, context, capacity, overflow)
    }
}
