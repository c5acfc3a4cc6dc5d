/*
 * Stream error type whose message comes from a caller-supplied suspend block, not fixed text.
 */
package com.garnolio.kimichat.chat.stream

class StreamWebSocketError(block: suspend () -> String) : KimiStreamError(block)
