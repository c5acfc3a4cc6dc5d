/*
 * Three states of a thinking step: finished, cancelled, or still running.
 */
package com.garnolio.kimichat.chat.ui.block

internal enum class ThinkingStatus {
    DONE,
    CANCELLED,
    IN_PROGRESS
}
