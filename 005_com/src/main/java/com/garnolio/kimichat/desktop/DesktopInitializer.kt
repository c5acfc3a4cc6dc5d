/*
 * Sets JVM system properties at startup. initEnvironment configures Jansi and installs its
 * console, and initGraphicsProperties sets rendering flags for AWT and Skia.
 */
package com.garnolio.kimichat.desktop

import com.sun.jna.Platform
import org.fusesource.jansi.AnsiConsole

object DesktopInitializer {
    fun initEnvironment() {
        val resourceDir = System.getProperty("compose.application.resources.dir")
        val libraryPath = "$resourceDir/lib"
        // These properties are set before AnsiConsole.systemInstall so that Jansi reads them when
        // it installs.
        System.setProperty("jansi.passthrough", "true")
        System.setProperty("jansi.force", "true")
        if (Platform.isMac()) {
            System.setProperty("library.jansi.path",  libraryPath)
        }
        AnsiConsole.systemInstall()
    }

    fun initGraphicsProperties() {
        System.setProperty("apple.awt.enableTemplateImages", "true")
        System.setProperty("org.jetbrains.skia.lcdText", "true")
    }
}
