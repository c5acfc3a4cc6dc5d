// Stands in for KCEF (dev.datlag:kcef), which downloads and starts a Chromium build for
// compose-webview-multiplatform; no machine here can download it. Own code, written from the program's calls
// (JcefLaunchWidget): init(builder = { installDir(..); settings { cachePath = .. } }) and disposeBlocking().
// The pages are drawn by JavaFX's WebView instead (com/multiplatform/webview/web/WebView.kt), so init starts
// the JavaFX platform ahead of the first page, and the cache path becomes the pages' data directory.
package dev.datlag.kcef

import javafx.application.Platform
import java.io.File

object KCEF {
    /** Where the pages keep their local storage and cookies; null leaves JavaFX's default. */
    @Volatile
    var cachePath: String? = null
        private set

    @Volatile
    private var started = false

    class InitBuilder {
        internal val settings = Settings()

        /** Where Chromium would be installed; JavaFX's WebView comes with its Maven jars, so nothing is. */
        fun installDir(dir: File): InitBuilder = this

        fun settings(block: Settings.() -> Unit): InitBuilder = apply { settings.block() }
    }

    class Settings {
        var cachePath: String? = null
    }

    /** Starts the JavaFX platform; it stays up until [disposeBlocking], whatever windows close. */
    suspend fun init(builder: InitBuilder.() -> Unit) {
        cachePath = InitBuilder().apply(builder).settings.cachePath
        Platform.setImplicitExit(false)
        try {
            Platform.startup {}
        } catch (_: IllegalStateException) {
            // already started by a page's panel
        }
        started = true
    }

    fun disposeBlocking() {
        if (started) Platform.exit()
    }
}
