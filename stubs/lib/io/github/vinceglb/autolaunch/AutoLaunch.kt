// Stands in for the auto-launch library (io.github.vinceglb.autolaunch, "auto-launch"), whose JVM
// artifact Maven Central does not serve. Own code, written from the program's calls: AutoLaunch(packageName)
// with isEnabled/enable/disable. The macOS launch agent lives in 006_com (PlatformAutoLaunchMacOS);
// this file adds the shared types and the Linux (XDG autostart) and Windows (Run registry key) variants.
package io.github.vinceglb.autolaunch

import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What a platform launcher needs: the reverse-domain name that names the launch entry, and the
 * command line that starts the application.
 */
public data class AutoLaunchConfig(
    val appPackageName: String,
    val appPath: String,
)

/** One operating system's way of starting the application at login. */
public interface PlatformAutoLaunch {
    public suspend fun isEnabled(): Boolean
    public suspend fun enable()
    public suspend fun disable()
}

/**
 * Starts the application at user login. The entry is named after [appPackageName]; [appPath] is
 * the command that starts the running application (the packaged launcher when there is one).
 */
public class AutoLaunch(
    appPackageName: String,
    appPath: String = currentApplicationCommand(),
) {
    private val config = AutoLaunchConfig(appPackageName = appPackageName, appPath = appPath)

    private val platform: PlatformAutoLaunch = run {
        val os = System.getProperty("os.name").orEmpty().lowercase()
        when {
            os.contains("mac") || os.contains("darwin") -> PlatformAutoLaunchMacOS(config)
            os.contains("win") -> PlatformAutoLaunchWindows(config)
            else -> PlatformAutoLaunchLinux(config)
        }
    }

    public suspend fun isEnabled(): Boolean = platform.isEnabled()

    public suspend fun enable(): Unit = platform.enable()

    public suspend fun disable(): Unit = platform.disable()
}

/**
 * The command that started this process: the jpackage launcher when present, else the full
 * command line of the JVM (java, options, class path and main class).
 */
internal fun currentApplicationCommand(): String {
    System.getProperty("jpackage.app-path")?.takeIf { it.isNotBlank() }?.let { return quoteIfNeeded(it) }
    val info = ProcessHandle.current().info()
    val command = info.command().orElse(null)
    if (command != null) {
        val args = info.arguments().orElse(emptyArray()).toList()
        // With a long class path the process table may give no arguments: rebuild them from the JVM.
        val parts = args.ifEmpty {
            listOf("-cp", System.getProperty("java.class.path").orEmpty()) +
                System.getProperty("sun.java.command").orEmpty().split(' ').filter { it.isNotEmpty() }
        }
        return (listOf(command) + parts).joinToString(" ") { quoteIfNeeded(it) }
    }
    return info.commandLine().orElse("java")
}

private fun quoteIfNeeded(part: String): String =
    if (part.any { it.isWhitespace() || it == '"' }) "\"" + part.replace("\"", "\\\"") + "\"" else part

/** Linux and other freedesktop systems: a .desktop file in the XDG autostart folder. */
public class PlatformAutoLaunchLinux(private val config: AutoLaunchConfig) : PlatformAutoLaunch {

    private val file: File
        get() {
            val configHome = System.getenv("XDG_CONFIG_HOME")?.takeIf { it.isNotBlank() }
                ?: (System.getProperty("user.home") + "/.config")
            return File(configHome, "autostart/${config.appPackageName}.desktop")
        }

    override suspend fun isEnabled(): Boolean = withContext(Dispatchers.IO) { file.exists() }

    override suspend fun enable() {
        withContext(Dispatchers.IO) {
            val target = file
            target.parentFile?.mkdirs()
            val name = config.appPackageName.substringAfterLast('.').ifEmpty { config.appPackageName }
            target.writeText(
                buildString {
                    appendLine("[Desktop Entry]")
                    appendLine("Type=Application")
                    appendLine("Version=1.0")
                    appendLine("Name=$name")
                    appendLine("Exec=${config.appPath}")
                    appendLine("Terminal=false")
                    appendLine("X-GNOME-Autostart-enabled=true")
                }
            )
        }
    }

    override suspend fun disable() {
        withContext(Dispatchers.IO) { file.delete() }
    }
}

/** Windows: a value under HKCU\...\CurrentVersion\Run, written and read with reg.exe. */
public class PlatformAutoLaunchWindows(private val config: AutoLaunchConfig) : PlatformAutoLaunch {

    private val runKey = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run"

    override suspend fun isEnabled(): Boolean = withContext(Dispatchers.IO) {
        reg("query", runKey, "/v", config.appPackageName) == 0
    }

    override suspend fun enable() {
        withContext(Dispatchers.IO) {
            reg("add", runKey, "/v", config.appPackageName, "/t", "REG_SZ", "/d", config.appPath, "/f")
        }
    }

    override suspend fun disable() {
        withContext(Dispatchers.IO) {
            reg("delete", runKey, "/v", config.appPackageName, "/f")
        }
    }

    private fun reg(vararg args: String): Int {
        val process = ProcessBuilder(listOf("reg") + args).redirectErrorStream(true).start()
        process.inputStream.use { it.readAllBytes() }
        if (!process.waitFor(10, TimeUnit.SECONDS)) {
            process.destroy()
            return -1
        }
        return process.exitValue()
    }
}
