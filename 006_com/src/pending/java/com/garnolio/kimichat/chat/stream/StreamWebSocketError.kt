/*
 * Stream error whose message comes from a caller-supplied suspend function.
 */
package com.garnolio.kimichat.chat.stream

class StreamWebSocketError(message: suspend () -> String) : KimiStreamError(message)
