/*
 * Builder for Done; the given instance is ignored, since Done carries no data.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class DoneBuilder(done: Done = Done()) {
  fun build(): Done = Done()
}
