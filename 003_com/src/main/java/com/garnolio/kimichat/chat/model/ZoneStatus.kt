/*
 * Enumerates zone states: creation, streaming, the reflection stages and completion; declaration
 * order fixes each ordinal.
 */
package com.garnolio.kimichat.chat.model

enum class ZoneStatus {
    Create, Streaming, Reflecting, ReflectResult, ReflectDone, Done
}
