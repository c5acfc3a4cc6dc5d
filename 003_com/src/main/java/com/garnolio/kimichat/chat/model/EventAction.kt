/*
 * Pairs each event action constant with its lowercase string value.
 */
package com.garnolio.kimichat.chat.model

enum class EventAction(val value: String) {
    CONSULT("consult"),
    CONTINUE("continue")
}
