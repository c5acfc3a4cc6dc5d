/*
 * Four singleton states that share one in-progress check.
 */
package com.garnolio.kimichat.chat.viewmodel.state

sealed interface AsrState {

    /**
     * True only for Recording or Parsing, so Idle and Error give false.
     */
    fun inProgress(): Boolean {
        return this is Recording || this is Parsing
    }

    data object Idle : AsrState

    data object Recording : AsrState

    data object Parsing : AsrState

    data object Error : AsrState
}
