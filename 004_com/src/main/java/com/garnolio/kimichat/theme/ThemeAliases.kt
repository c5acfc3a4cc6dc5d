package com.garnolio.kimichat.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

/** The light icon set ([LightIcons]) under the name the call screens use. */
val lightIcons: KimiIcons
    get() = LightIcons

/** The dark icon set ([DarkIcons]) under the name the call screens use. */
val darkIcons: KimiIcons
    get() = DarkIcons

/**
 * The call screen's own palette. It is the same local as [LocalCallThemeColors], which
 * `KimiComposeTheme.callColors` reads, so a provider set here is what the call UI sees.
 */
val localCallThemeColors: ProvidableCompositionLocal<KimiColors>
    get() = LocalCallThemeColors

/** Icons matching [localCallThemeColors]; the same local as [LocalCallThemeIcons]. */
val localCallThemeIcons: ProvidableCompositionLocal<KimiIcons>
    get() = LocalCallThemeIcons

/** Star gold of the rating widgets. */
val gold02 = Color(0xFFFFCA66)

/** Fully transparent (alpha 0), used where a border or fill is switched off. */
val Transparent100 = Color(0x00000000)
