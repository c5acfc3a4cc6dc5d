package com.garnolio.kimichat.chat.stream

/**
 * A failure of the chat stream, reported to StreamListener.onFailure. Each kind carries how to
 * build its user-facing message; the text is produced only when asked for, so it is read in the
 * language current at that moment.
 */
abstract class KimiStreamError(
    private val messageProvider: suspend () -> String,
) {
    /** The user-facing text of this error. */
    suspend fun getMessage(): String = messageProvider()

    /**
     * simpleName is null for anonymous subclasses, so those print the base class name.
     */
    override fun toString(): String = this::class.simpleName ?: "KimiStreamError"
}
