/*
 * Open holder of five read-only string properties, each with a default.
 */
package com.garnolio.kimichat.track

open class TrackerInfo(
    val enterFrom: String = "",
    val enterMethod: String = "",
    val messageId: String = "",
    val chatId: String = "",
    val messageGroupId: String = "",
)
