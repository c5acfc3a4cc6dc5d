// Stands in for platformtools.core (io.github.kdroidfilter.platformtools), which Maven Central does not
// serve. Own code, written from the program's calls: `operatingSystem == OperatingSystem.WINDOWS`.
package io.github.kdroidfilter.platformtools

/** The operating system families the program tells apart. */
enum class OperatingSystem {
    WINDOWS,
    MACOS,
    LINUX,
    UNKNOWN,
}

/** The operating system this JVM runs on, read once from the `os.name` property. */
val operatingSystem: OperatingSystem by lazy {
    val name = System.getProperty("os.name").orEmpty().lowercase()
    when {
        name.contains("win") -> OperatingSystem.WINDOWS
        name.contains("mac") || name.contains("darwin") -> OperatingSystem.MACOS
        name.contains("nux") || name.contains("nix") || name.contains("bsd") -> OperatingSystem.LINUX
        else -> OperatingSystem.UNKNOWN
    }
}
