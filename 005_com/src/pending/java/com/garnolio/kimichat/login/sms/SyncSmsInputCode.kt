/*
 * Sends the typed SMS code for verification once per distinct text: it records the code as last
 * sent, then hands both states to handleVerifyCode.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.ui.text.input.TextFieldValue
import kotlin.reflect.KFunction

internal suspend fun syncSmsInputCode(
    inputCode: com.garnolio.kimichat.common.state.KimiMutableState<TextFieldValue>,
    lastSentInputCode: com.garnolio.kimichat.common.state.KimiMutableState<TextFieldValue>,
    onEvent: KFunction<Unit>,
    viewModel: SmsInputViewModel,
    navHostController: androidx.navigation.NavHostController,
    loginResult: (com.garnolio.kimichat.account.LoginResult) -> Unit,
) {
    // Only verify a code that has not been sent yet
    if (inputCode.value.text == lastSentInputCode.value.text) return
    // Stored before verifying, so a later call with the same text returns early until the
    // last-sent code is cleared.
    lastSentInputCode.value = inputCode.value
    handleVerifyCode(
        onEvent,
        inputCode,
        viewModel,
        navHostController,
        loginResult,
        lastSentInputCode,
    )
}
