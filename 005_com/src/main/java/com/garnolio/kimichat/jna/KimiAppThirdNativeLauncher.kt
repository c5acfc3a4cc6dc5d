package com.garnolio.kimichat.jna

import com.garnolio.kimichat.common.getCacheDirectory
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.Window
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

/**
 * Front of the native side of the desktop app: crash reports, analytics, the device id, the VLC
 * location, window hooks and the distribution channel.
 *
 * The closed native SDKs (crash reports, analytics, A/B configs) are not shipped with this build,
 * so their calls are kept local: nothing is reported anywhere and [logInstance] stays null. The
 * device id is real: a random UUID made on the first start and kept in the app's cache directory.
 */
object KimiAppThirdNativeLauncher {

    private const val TAG = "KimiAppThirdNativeLauncher"

    /** File (in the app's cache directory) that keeps the device id between starts. */
    private const val DEVICE_ID_FILE = "device_id"

    /** The native analytics library; not present in this build. */
    val logInstance: JnaAppLogs? = null

    /** The user the analytics events belong to; empty when nobody is logged in. */
    @get:JvmName("currentUniqueIdValue")
    @set:JvmName("currentUniqueIdValue")
    var currentUniqueId: String = ""

    /** The session id of this run of the app. */
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * A missing os.name becomes "", so neither isWindows nor isMac holds. Locale.ROOT keeps
     * lowercasing independent of the user's locale.
     */
    private val osName: String = System.getProperty("os.name").orEmpty().lowercase(Locale.ROOT)
    private val isWindows: Boolean get() = osName.contains("win")
    private val isMac: Boolean get() = osName.contains("mac")

    // ---------------------------------------------------------------- SDKs

    /** Starts the crash reporter. There is none in this build; uncaught errors stay in the log. */
    fun initSentry() {
        println("$TAG: crash reporting is not part of this build")
    }

    /** Starts the performance monitor. There is none in this build. */
    fun initParfait() {
        println("$TAG: performance monitoring is not part of this build")
    }

    /** Starts the analytics SDK. There is none in this build. */
    fun initAppLog() {
        println("$TAG: analytics is not part of this build")
    }

    /** Records an analytics event. Events are not sent anywhere in this build. */
    fun onEventV3(event: String, params: String) {
        // Nothing leaves the machine.
    }

    /** The A/B test configuration as JSON; without the analytics SDK there are no experiments. */
    @get:JvmName("abTestConfigsValue")
    val abTestConfigs: String
        get() = "{}"

    /**
     * The property getter is renamed with JvmName; without that, its JVM name getAbTestConfigs
     * would clash with this function's.
     */
    fun getAbTestConfigs(): String = abTestConfigs

    /**
     * Same clash avoidance: the property setter is renamed so it does not collide with this
     * function.
     */
    fun setCurrentUniqueId(id: String) {
        currentUniqueId = id
    }

    /** The distribution channel of this build: system property `kimi.channel`, else "desktop". */
    fun getChannel(): String = System.getProperty("kimi.channel")?.takeIf { it.isNotBlank() } ?: "desktop"

    // ---------------------------------------------------------------- device id

    private val deviceIdLock = Any()

    /**
     * Volatile so the unlocked read below sees an id stored under the lock by another thread.
     */
    @Volatile
    private var cachedDeviceId: String? = null

    /**
     * The id of this machine: made once (a random UUID) and kept in the file [DEVICE_ID_FILE] of the
     * app's cache directory, read back on later starts.
     */
    fun getDeviceId(): String {
        // Fast path: once cached, the id is returned without taking the lock.
        cachedDeviceId?.let { return it }
        synchronized(deviceIdLock) {
            // Checked again under the lock, because another thread may have made the id while this
            // one waited. Without this check two UUIDs could be written.
            cachedDeviceId?.let { return it }
            val file = File(getCacheDirectory(), DEVICE_ID_FILE)
            val stored = try {
                // trim drops surrounding whitespace, such as a trailing newline left by editing
                // the file.
                if (file.isFile) file.readText().trim() else ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // An empty file, unreadable file or non-UUID content is replaced by a new id.
            val id = if (isValidId(stored)) {
                stored
            } else {
                val created = UUID.randomUUID().toString()
                try {
                    file.parentFile?.mkdirs()
                    // The id is written to a temp file and then renamed, so a crash mid-write
                    // leaves no half-written id file. renameTo can fail, for example when the
                    // target already exists on some systems, hence the direct write.
                    val tmp = File(file.parentFile, "$DEVICE_ID_FILE.tmp")
                    tmp.writeText(created)
                    if (!tmp.renameTo(file)) {
                        file.writeText(created)
                        tmp.delete()
                    }
                } catch (e: Exception) {
                    // A failed write still returns the new id for this run; the next start then
                    // makes a different one.
                    e.printStackTrace()
                }
                created
            }
            // Cached even when it was not stored, so the id stays the same for the rest of this
            // run.
            cachedDeviceId = id
            return id
        }
    }

    /**
     * Anything UUID.fromString rejects, such as a partial write or edited text, counts as no id.
     */
    private fun isValidId(value: String): Boolean =
        value.isNotEmpty() && runCatching { UUID.fromString(value) }.isSuccess

    // ---------------------------------------------------------------- files

    /**
     * Directory of the app's bundled files (web pages, tray icons, native libraries): the packaged
     * app's resources directory, else the working directory.
     */
    @get:JvmName("dirPathValue")
    val dirPath: String
        get() = System.getProperty("compose.application.resources.dir")?.takeIf { it.isNotBlank() }
            ?: System.getProperty("user.dir").orEmpty()

    /**
     * Renamed getter (dirPathValue) avoids a JVM name clash with this function; the same applies
     * to getVlcPath.
     */
    fun getDirPath(): String = dirPath

    /**
     * Directory that holds libVLC: the bundled `vlc` directory when there is one, else the first
     * usual system location that exists, else the bundled location.
     */
    @get:JvmName("vlcPathValue")
    val vlcPath: String
        get() {
            // A bundled vlc directory is used without checking that it holds libVLC.
            val bundled = File(dirPath, "vlc")
            if (bundled.isDirectory) return bundled.absolutePath
            val candidates = when {
                isWindows -> listOf(
                    "C:\\Program Files\\VideoLAN\\VLC",
                    "C:\\Program Files (x86)\\VideoLAN\\VLC",
                )

                isMac -> listOf(
                    "/Applications/VLC.app/Contents/MacOS/lib",
                )

                else -> listOf(
                    "/usr/lib/x86_64-linux-gnu",
                    "/usr/lib/aarch64-linux-gnu",
                    "/usr/lib64",
                    "/usr/lib",
                    "/usr/local/lib",
                )
            }
            // A directory whose listing fails (list() returns null) is skipped. When nothing
            // matches, the bundled path is returned even if it does not exist, so callers always
            // get a path.
            return candidates.firstOrNull { dir ->
                File(dir).isDirectory && File(dir).list()?.any { it.startsWith("libvlc.") || it.startsWith("libvlc.so") || it == "libvlc.dll" } == true
            } ?: bundled.absolutePath
        }

    fun getVlcPath(): String = vlcPath

    // ---------------------------------------------------------------- windows

    /** Keeps [window] above the other windows. */
    fun setWindowsTop(window: Window) {
        // Changing always-on-top can throw, for example a SecurityException, and a failure only
        // leaves the window's order unchanged.
        try {
            if (window.isAlwaysOnTopSupported) {
                window.isAlwaysOnTop = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On macOS, lets [window] show on every Space (so the launcher opens over full-screen apps).
     * Other systems have no Spaces; nothing to do there.
     */
    fun setMacSpaceBehavior(window: Window) {
        // Non-macOS windows are left unchanged.
        if (!isMac) return
        try {
            // Moving across Spaces follows the key window when it is kept on top.
            if (window.isAlwaysOnTopSupported) {
                window.isAlwaysOnTop = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One instance; windowHooks hands it out only while a frame exists.
     */
    private val hooks = WindowHooks()

    /**
     * Hooks on the main window of the app; null when the app has no window yet or runs without a
     * display.
     */
    fun windowHooks(): WindowHooks? {
        // screenBounds would throw a HeadlessException without a display, so no hooks are handed
        // out then.
        if (GraphicsEnvironment.isHeadless()) return null
        return if (hooks.mainWindow() != null) hooks else null
    }

    /**
     * Questions about where the main window is on the screen.
     */
    class WindowHooks internal constructor() {

        /** The first shown frame of the app, or null. */
        internal fun mainWindow(): Frame? =
            Frame.getFrames().firstOrNull { it.isDisplayable && it.isVisible && it.title?.isNotEmpty() != false }
                ?: Frame.getFrames().firstOrNull { it.isDisplayable }

        /** Whether the main window is shown, not minimized, and at least partly on a screen. */
        fun windowIsVisibleOnScreen(): Boolean {
            val window = mainWindow() ?: return false
            if (!window.isShowing) return false
            // extendedState is a bit set, for example ICONIFIED together with MAXIMIZED_BOTH, so
            // the flag is masked rather than compared.
            if (window.extendedState and Frame.ICONIFIED != 0) return false
            val bounds = window.bounds
            // Any overlap with any screen counts, so a window mostly off-screen or spread over two
            // monitors is still visible.
            return screenBounds().any { it.intersects(bounds) }
        }

        /** Whether the main window's centre is near the centre of the screen it is on. */
        fun windowIsPlacedOnScreenCenter(): Boolean {
            val window = mainWindow() ?: return false
            val bounds = window.bounds
            // A window whose centre is on no screen counts as not centred.
            val screen = screenBounds().firstOrNull { it.contains(bounds.centerX, bounds.centerY) }
                ?: return false
            // Example: on a 1920x1080 screen the centre may be off by up to 96 px across and 54 px
            // down.
            val toleranceX = screen.width * 0.05
            val toleranceY = screen.height * 0.05
            return abs(bounds.centerX - screen.centerX) <= toleranceX &&
                abs(bounds.centerY - screen.centerY) <= toleranceY
        }

        private fun screenBounds(): List<Rectangle> =
            GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration.bounds }
    }
}
