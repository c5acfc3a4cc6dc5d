/*
 * Builds one font family from bundled font files keyed by weight and exposes it as an extension
 * property on FontFamily's companion.
 */
package com.garnolio.kimichat.ui.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.Font

/**
 * Medium and SemiBold both point at the same DemiBold file, so text in those two weights looks
 * identical.
 */
val kimiHonorFontFamily: FontFamily = FontFamily(
    Font(
        "/fonts/honor/HONORSansCN-Regular.ttf",
        FontWeight.Normal,
    ),
    Font(
        "/fonts/honor/HONORSansCN-DemiBold.ttf",
        FontWeight.Medium,
    ),
    Font(
        "/fonts/honor/HONORSansCN-DemiBold.ttf",
        FontWeight.SemiBold,
    ),
    Font(
        "/fonts/honor/HONORSansCN-Bold.ttf",
        FontWeight.Bold,
    ),
)

/**
 * 荣耀字体
 */
val FontFamily.Companion.honorFontFamily: FontFamily
    get() = kimiHonorFontFamily
