/*
 * Holds one composable lambda that emits nothing when invoked.
 */
package com.garnolio.kimichat.setting

import androidx.compose.runtime.Composable

object `ComposableSingletons$SubPageDialogKt` {
    internal val `lambda-1`: @Composable (() -> Unit) = f@{

    }
}
