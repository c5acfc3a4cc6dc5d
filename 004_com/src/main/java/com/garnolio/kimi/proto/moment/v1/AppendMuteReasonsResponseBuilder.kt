/*
 * Mutable builder seeded from a response; build() converts msg to a String and returns a new
 * response.
 */
package com.garnolio.kimi.proto.moment.v1

class AppendMuteReasonsResponseBuilder(response: AppendMuteReasonsResponse = AppendMuteReasonsResponse()) {
    var msg : CharSequence = response.msg

    fun build(): AppendMuteReasonsResponse {
        return AppendMuteReasonsResponse(msg = msg.toString())
    }
}
