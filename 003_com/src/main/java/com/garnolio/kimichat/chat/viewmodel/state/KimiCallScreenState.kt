/*
 * Holds whether the call screen is shown and its opening parameters.
 */
package com.garnolio.kimichat.chat.viewmodel.state

data class KimiCallScreenState(
    val visible: Boolean = false,
    val callPageParams: CallPageParams = CallPageParams(),
)
