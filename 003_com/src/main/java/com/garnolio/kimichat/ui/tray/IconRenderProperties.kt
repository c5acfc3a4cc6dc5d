package com.garnolio.kimichat.ui.tray

import androidx.compose.ui.unit.Density
import io.github.kdroidfilter.platformtools.OperatingSystem
import io.github.kdroidfilter.platformtools.operatingSystem

/**
 * How a composable tray icon is rendered: the composable is laid out in a scene of
 * sceneWidth x sceneHeight pixels at sceneDensity, and the result is scaled to
 * targetWidth x targetHeight pixels for the icon file.
 */
data class IconRenderProperties(
    val sceneWidth: Int = 64,
    val sceneHeight: Int = 64,
    val sceneDensity: Density = Density(1f),
    val targetWidth: Int = 64,
    val targetHeight: Int = 64,
) {
    /** True when the rendered scene must be resampled to reach the target size. */
    val requiresScaling: Boolean
        get() = sceneWidth != targetWidth || sceneHeight != targetHeight

    companion object {
        /**
         * Sizes fitting the tray of the running system: Windows shows 16 px icons (32 px on
         * high-DPI screens), the macOS menu bar 22 pt (44 px on Retina), Linux panels 24 px or
         * more. The scene is drawn larger and scaled down, so edges stay smooth.
         */
        fun forCurrentOperatingSystem(): IconRenderProperties = when (operatingSystem) {
            // The scene keeps its default 64x64 at density 1. Windows scales it to 32, macOS to 44
            // and other systems to 48, so requiresScaling is true in every case.
            OperatingSystem.WINDOWS -> IconRenderProperties(targetWidth = 32, targetHeight = 32)
            OperatingSystem.MACOS -> IconRenderProperties(targetWidth = 44, targetHeight = 44)
            else -> IconRenderProperties(targetWidth = 48, targetHeight = 48)
        }
    }
}
