/*
 * Speech-recognition stages as named singletons; checks compare the name string rather than object
 * identity.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class AsrState(val name: String) {
    data object Idle : AsrState("idle")
    data object Recording : AsrState("Recording")
    data object Parsing : AsrState("Parsing")
    data object Error : AsrState("Error")

    // 录音中 也认为是在进行中
    fun inProgress(): Boolean {
        /**
         * Because this compares names, any AsrState built with "Recording" or "Parsing" counts,
         * not only the singletons.
         */
        return name == Recording.name || name == Parsing.name
    }

    companion object {
        /**
         * These repeat the singleton names and must stay in sync with them.
         */
        const val IDLE: String = "idle"
        const val RECORDING: String = "Recording"
        const val PARSING: String = "Parsing"
        const val ERROR: String = "Error"
    }
}
