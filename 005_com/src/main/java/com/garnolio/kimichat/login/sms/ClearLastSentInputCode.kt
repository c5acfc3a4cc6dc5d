/*
 * Empties the last-sent code so syncSmsInputCode stops skipping an unchanged non-empty code.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.ui.text.input.TextFieldValue

internal suspend fun clearLastSentInputCode(
    lastSentInputCode: com.garnolio.kimichat.common.state.KimiMutableState<TextFieldValue>,
) {
    lastSentInputCode.value = TextFieldValue()
}
