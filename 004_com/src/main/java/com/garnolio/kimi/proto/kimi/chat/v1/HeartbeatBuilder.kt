/*
 * build always returns a new Heartbeat, and the constructor argument is ignored.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class HeartbeatBuilder(
  @Suppress("UNUSED_PARAMETER")
  heartbeat: Heartbeat = Heartbeat(),
) {
  fun build(): Heartbeat = Heartbeat()
}
