package com.garnolio.kimichat

import androidx.compose.runtime.Composable

/** The current window size in dp; property form of [getKimiWindowSize]. */
val kimiWindowSize: KimiWindowSize
    /**
     * Composable, so this can only be read during composition.
     */
    @Composable get() = getKimiWindowSize()
