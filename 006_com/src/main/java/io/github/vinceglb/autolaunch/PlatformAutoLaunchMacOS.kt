/*
 * Turns login auto-start on or off on macOS by writing or deleting a launch agent plist named
 * after the app package name. Whether the plist exists is the only enabled flag, and every file
 * operation runs on the IO dispatcher.
 */
package io.github.vinceglb.autolaunch

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class PlatformAutoLaunchMacOS(private val config: AutoLaunchConfig) : PlatformAutoLaunch {

    /**
     * The file lives under the user's LaunchAgents folder, so turning auto-start on needs no admin
     * rights.
     */
    private val file = File(System.getProperty("user.home") + "/Library/LaunchAgents/${config.appPackageName}.plist")

    /**
     * Only checks that the file exists, not what it contains.
     */
    override suspend fun isEnabled(): Boolean = withContext(Dispatchers.IO) {
        file.exists()
    }

    override suspend fun enable() {
        withContext(Dispatchers.IO) {
            // Launch agent plist that opens the app at login
            val plistFileContent = """
            |<?xml version="1.0" encoding="UTF-8"?>
            |<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
            |<plist version="1.0">
            |<dict>
            |    <key>Label</key>
            |    <string>${config.appPackageName}</string>
            |    <key>ProgramArguments</key>
            |    <array>
            |        <string>/usr/bin/open</string>
            |        <string>/Applications/Kimi.app</string>
            |    </array>
            |    <key>RunAtLoad</key>
            |    <true/>
            |</dict>
            |</plist>
            """.trimMargin()

            // Makes the LaunchAgents folder if it is missing, since writeText would throw
            // otherwise.
            file.parentFile?.mkdirs()
            file.writeText(plistFileContent)
        }
    }

    override suspend fun disable() {
        // If the file is already gone, delete returns false and that result is ignored, so
        // disabling twice does no harm.
        withContext(Dispatchers.IO) { file.delete() }
    }
}
