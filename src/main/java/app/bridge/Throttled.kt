package app.bridge

import messages.Message

/** The network state did not change since the last one sent: nothing to send. */
object Unchanged : Message()

/** A change on the same network came too soon after the last one sent; poll again at [until]. */
class Throttled(@JvmField val until: Long) : Message()
