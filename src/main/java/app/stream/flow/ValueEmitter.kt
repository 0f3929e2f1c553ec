/*
 * A FlowCollector that is also a StateSource, declaring tryEmit, countFlow and reset.
 */
package app.stream.flow

import kotlinx.coroutines.flow.FlowCollector

interface ValueEmitter<T> : StateSource<T>, FlowCollector<T> {
    override fun tryEmit(value: T): Boolean

    override fun countFlow(): ValueFlow<Int>

    override fun reset()
}
