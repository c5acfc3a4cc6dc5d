/*
 * Tags an exception with a DisconnectReason, whose name becomes the default message.
 */
package com.garnolio.kimichat.chat.stream.api

class IMConnectionException(
    val reason: DisconnectReason,
    message: String? = null,
    cause: Throwable? = null
) : Exception(
    message ?: reason.name,
    cause
)
