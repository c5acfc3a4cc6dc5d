/*
 * A KimiStreamError subclass whose message block is supplied by the caller for each instance.
 */
package com.garnolio.kimichat.chat.stream

class StreamReceiveError(block: suspend () -> String): KimiStreamError(block)
