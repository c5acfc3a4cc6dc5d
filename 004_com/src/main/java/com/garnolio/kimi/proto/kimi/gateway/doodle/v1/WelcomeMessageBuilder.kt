/*
 * Holds a WelcomeMessage's map so it can be replaced, and build() wraps whichever map is currently
 * assigned in a new WelcomeMessage.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

class WelcomeMessageBuilder(message: WelcomeMessage= WelcomeMessage()) {
    var messages: Map<String, String> = message.messages

    fun build(): WelcomeMessage {
        return WelcomeMessage( messages = messages)
    }
}
