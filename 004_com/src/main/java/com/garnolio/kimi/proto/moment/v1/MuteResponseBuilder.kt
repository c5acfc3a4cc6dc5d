/*
 * Editable copy of a MuteResponse; build() turns msg into a String and returns a new response.
 */
package com.garnolio.kimi.proto.moment.v1

public class MuteResponseBuilder(response: MuteResponse = MuteResponse()) {
    public var msg: CharSequence = response.msg
    public fun build(): MuteResponse = MuteResponse (
        msg = msg.toString()
    )
}
