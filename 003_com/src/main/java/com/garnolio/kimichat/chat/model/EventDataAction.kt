/*
 * Pairs each event data action with a lowercase string value, kept separate from its serialized
 * form.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
enum class EventDataAction(val value: String) {
    VARIANT("variant"),
    ASK("ask"),
    FOLLOW_UP("follow_up"),
}
