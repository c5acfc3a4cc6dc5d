/*
 * The given heartbeat is not read, and build() always returns a new Heartbeat.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class HeartbeatBuilder(
    heartbeat: Heartbeat = Heartbeat(),
) {

    fun build(): Heartbeat = Heartbeat()
}
