/*
 * Builds Done; the passed Done is ignored, since Done holds no fields.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class DoneBuilder(done: Done = Done()) {

  public fun build(): Done = Done()
}
