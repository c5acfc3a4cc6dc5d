/*
 * Copies the report text field's current contents into the shared inputFeedback state as a plain
 * String snapshot each time it is invoked.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ReportInputSubmitAction(
    private val textFieldState: TextFieldState,
    private val inputFeedback: MutableState<String>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        inputFeedback.value = textFieldState.text.toString()
    }
}
