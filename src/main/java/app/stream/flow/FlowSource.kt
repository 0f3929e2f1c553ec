package app.stream.flow

import kotlinx.coroutines.flow.Flow

/**
 * A flow of [T] that its implementers collect themselves.
 */
interface FlowSource<T> : Flow<T>
