package com.garnolio.kimichat.shortcut

import java.awt.GraphicsDevice
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Toolkit

/**
 * A monitor as the screenshot window sees it. Bounds are in desktop (logical) coordinates; the
 * usable area leaves out task bars and menu bars; the scale factors turn logical units into device
 * pixels (2.0 on a Retina screen).
 */
data class ScreenInfo(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val usableX: Int,
    val usableY: Int,
    val usableWidth: Int,
    val usableHeight: Int,
    val scaleFactorX: Double,
    val scaleFactorY: Double,
    val graphicsDevice: GraphicsDevice,
)

/** Reads the bounds, insets and scale of [device]. */
fun screenInfoOf(device: GraphicsDevice): ScreenInfo {
    val configuration = device.defaultConfiguration
    val bounds = configuration.bounds
    /**
     * Insets are zero where the platform reports no task bar or menu bar. For example, with a
     * 1440x900 screen at 0,0 and a 25px top bar, usableY is 25 and usableHeight is 875.
     */
    val insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration)
    /**
     * The default transform's scale is the HiDPI factor: 1.0 on standard screens and 2.0 on
     * Retina, where 1440x900 logical is 2880x1800 device pixels.
     */
    val transform = configuration.defaultTransform
    return ScreenInfo(
        x = bounds.x,
        y = bounds.y,
        width = bounds.width,
        height = bounds.height,
        usableX = bounds.x + insets.left,
        usableY = bounds.y + insets.top,
        usableWidth = bounds.width - insets.left - insets.right,
        usableHeight = bounds.height - insets.top - insets.bottom,
        scaleFactorX = transform.scaleX,
        scaleFactorY = transform.scaleY,
        graphicsDevice = device,
    )
}

/**
 * The screen under the mouse pointer, or the default screen when the pointer's screen is unknown.
 */
val currentScreenInfo: ScreenInfo
    get() {
        val environment = GraphicsEnvironment.getLocalGraphicsEnvironment()
        // getPointerInfo can return null, for example when there is no mouse. The default screen
        // is then used.
        val device = MouseInfo.getPointerInfo()?.device ?: environment.defaultScreenDevice
        return screenInfoOf(device)
    }
