package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.runtime.State

/**
 * Drives the wave of a squiggly underline: [animationProgress] runs from 0 to 1 once per cycle
 * (see rememberSquigglyUnderlineAnimator), and a painter shifts the wave by that fraction of its
 * wavelength on each frame.
 */
class SquigglyUnderlineAnimator(
    val animationProgress: State<Float>,
)
