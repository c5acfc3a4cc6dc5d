package com.garnolio.kimichat.markdown

import androidx.compose.runtime.Composable

/**
 * Composable lambda taking a string that emits nothing; callers get a no-op content slot.
 */
internal val composableLambda: @Composable (String) -> Unit =
    composableLambda@{
    }
