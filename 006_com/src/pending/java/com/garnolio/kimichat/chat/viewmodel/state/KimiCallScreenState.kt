/*
 * Holds whether the call screen is visible and the CallPageParams it uses.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.ui.call.CallPageParams

data class KimiCallScreenState(
    val visible: Boolean = false,
    val callPageParams: CallPageParams = CallPageParams()
)
