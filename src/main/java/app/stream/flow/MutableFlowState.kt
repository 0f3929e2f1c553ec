/*
 * A ValueFlow that is also a ValueEmitter, with a writable value and a Boolean compareAndSet.
 */
package app.stream.flow

interface MutableFlowState<T> : ValueFlow<T>, ValueEmitter<T> {
    override var value: T

    override fun compareAndSet(expect: T, update: T): Boolean
}
