/*
 * Names the stages of the ASR flow as singleton states, each tagged with a string name from the
 * companion.
 */
package com.garnolio.kimichat.chat.viewmodel.state

open class AsrState(val name: String) {
    data object Idle : AsrState(IDLE)
    data object Recording : AsrState(RECORDING)
    data object WaitForParsing : AsrState(WAIT_FOR_PARSING)
    data object Parsing : AsrState(PARSING)
    data object Error : AsrState(ERROR)

    /**
     * Matches by name, so only Recording and Parsing return true; WaitForParsing, Idle and Error
     * return false.
     */
    fun inProgress(): Boolean = name == Recording.name || name == Parsing.name

    companion object {
        val IDLE = "idle"
        val RECORDING = "Recording"
        val WAIT_FOR_PARSING = "WaitForParsing"
        val PARSING = "Parsing"
        val ERROR = "Error"
    }
}
