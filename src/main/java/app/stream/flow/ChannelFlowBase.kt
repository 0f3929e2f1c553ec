/*
 * Abstract ChannelFlow subclass, opted into the internal coroutines API, offering only a protected
 * constructor.
 */
package app.stream.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.internal.ChannelFlow

@OptIn(InternalCoroutinesApi::class)
abstract class ChannelFlowBase<T> protected constructor() : ChannelFlow<T>(null!!, 0, null!!) {
}
