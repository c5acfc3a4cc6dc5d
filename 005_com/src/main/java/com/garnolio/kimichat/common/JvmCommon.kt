/*
 * Resolves per-platform directories and OS descriptors from JVM system properties. The cache
 * directory is chosen from os.name: Windows uses AppData\Local, macOS uses Caches (or Application
 * Support/Kimi for the appstore flavor), and every other OS uses ~/.cache. A KimiAppCache
 * subfolder is then created under it, and the temp directory uses the same subfolder name under
 * java.io.tmpdir. getAvailableCacheFileDir probes the cache directory with a test file and falls
 * back to the temp directory, while OS name, version and architecture are read once and cached by
 * lazy delegates.
 */
package com.garnolio.kimichat.common

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Locale

const val FLAVOR_KEY = "desktop.flavor"

const val APP_STORE_FLAVOR = "appstore"

const val DEFAULT_FLAVOR = "default"


/**
 * Any os.name containing neither "win" nor "mac" after lowercasing is reported as "linux", and
 * "win" is tested first.
 */
@get:JvmName("lazyOsName")
private val osName by lazy {
    System.getProperty("os.name").lowercase(Locale.getDefault()).let {
        when {
            it.contains("win") -> "windows"
            it.contains("mac") -> "mac"
            else -> "linux"
        }
    }
}

/**
 * Unlike osName, this keeps the raw, unlowercased property text, joined as
 * "<os.name>_<os.version>".
 */
@get:JvmName("lazyOsNameWithVersion")
private val osNameWithVersion by lazy {
    "${System.getProperty("os.name")}_${System.getProperty("os.version")}"
}

@get:JvmName("lazyOsArch")
private val osArch by lazy {
    System.getProperty("os.arch")
}


fun getCacheDirectory(): String {
    val cacheDir = when {
        System.getProperty("os.name").lowercase(Locale.getDefault()).contains("win") -> {
            Paths.get(System.getProperty("user.home"), "AppData", "Local")
        }
        System.getProperty("os.name").lowercase(Locale.getDefault()).contains("mac") -> {
            // With the property unset the default flavor applies, so only an explicit "appstore"
            // value selects Application Support.
            if(System.getProperty(FLAVOR_KEY, DEFAULT_FLAVOR) == APP_STORE_FLAVOR) {
                Paths.get(System.getProperty("user.home"), "Library", "Application Support", "Kimi")
            } else {
                Paths.get(System.getProperty("user.home"), "Library", "Caches")
            }
        }
        else -> {
            Paths.get(System.getProperty("user.home"), ".cache")
        }
    }

    val appCacheDir = cacheDir.resolve("KimiAppCache")
    // A creation failure is only printed and the path is returned anyway, so a caller may receive
    // a directory that does not exist.
    try {
        if (!Files.exists(appCacheDir)) {
            Files.createDirectories(appCacheDir)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return appCacheDir.toString()
}

fun getTempDirectory(): String {
    val tempDir = Paths.get(System.getProperty("java.io.tmpdir")).resolve("KimiAppCache")
    try {
        if (!Files.exists(tempDir)) {
            Files.createDirectories(tempDir)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return tempDir.toString()
}

fun getDownloadDir(): Path {
    val userHome = System.getProperty("user.home")
    val downloadDir = Paths.get(userHome, "Downloads")
    // Unlike the cache helpers, a failure to create Downloads/KimiSpace is not caught and
    // propagates to the caller.
    if (!Files.exists(downloadDir)) {
        Files.createDirectories(downloadDir)
    }
    // createDirectories does not fail when the folder already exists, and it returns the folder's
    // path.
    return Files.createDirectories(downloadDir.resolve("KimiSpace"))
}

fun getOsName(): String {
    return osName
}

fun getOsNameWithVersion(): String {
    return osNameWithVersion;
}

fun getOsArch():String {
    return osArch
}

fun getAvailableCacheFileDir(): File {
    var cacheDir: File = File(getCacheDirectory())
    // If test.tmp cannot be created, is missing or is not writable, the result switches to the
    // temp directory, which is itself never probed. On success the probe file is deleted.
    try {
        val file = File(cacheDir, "test.tmp")
        file.createNewFile()
        if (!file.exists() || !file.canWrite()) {
            cacheDir = File(getTempDirectory())
        } else {
            file.delete()
        }
    } catch (e: Exception) {
        cacheDir = File(getTempDirectory())
    }
    return cacheDir
}
