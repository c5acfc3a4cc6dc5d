/*
 * Builds a PingEvent, and each build() call returns a new default-valued instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

public class PingEventBuilder(
  event: PingEvent = PingEvent(),
) {
  public fun build(): PingEvent {
    return PingEvent()
  }
}
