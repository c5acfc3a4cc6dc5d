/*
 * Returns a clear action that hands an empty TextFieldValue to textChanged, letting at most one
 * clear through per 500 ms of quiet.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

@Composable
@NonRestartableComposable
internal fun DebouncedTextClear(textChanged: (TextFieldValue) -> Unit): () -> Unit {
    // One holder kept across compositions, starting at 0, so the first clear always runs.
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
    return {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            // A fresh TextFieldValue resets the selection and composition along with the text.
            textChanged(TextFieldValue(""))
        }
        // For taps at 0, 300 and 700 ms, only the first clears: 300 is within 500 of 0, and 700 is
        // within 500 of 300.
        lastClickTime.element = currentTimeMillis()
    }
}
