/*
 * Builds a ReconnectEvent, and each build() call returns a new default-valued instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

public class ReconnectEventBuilder(
  event: ReconnectEvent = ReconnectEvent(),
) {
  public fun build(): ReconnectEvent {
    return ReconnectEvent()
  }
}
