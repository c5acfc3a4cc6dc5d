/*
 * Points vlcj at the VLC native libraries on Windows: the base strategy searches only the
 * directory returned by getVlcPath for files matching the DLL patterns, then fills each plugin
 * path format with that directory and passes the first existing one to setPluginPath.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import uk.co.caprica.vlcj.binding.lib.LibC
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy

class KimiWindowsNativeDiscoveryStrategy : BaseNativeDiscoveryStrategy(FILENAME_PATTERNS, PLUGIN_PATH_FORMATS) {
    companion object {
        /**
         * These are regular expressions, so the dots are escaped.
         */
        private val FILENAME_PATTERNS = arrayOf(
            "libvlc\\.dll",
            "libvlccore\\.dll"
        )
        private val PLUGIN_PATH_FORMATS = arrayOf(
            "%s/../plugins",
            "%s/plugins",
            "%s\\plugins",
            "%s\\vlc\\plugins"
        )
    }

    override fun supported(): Boolean {
        return RuntimeUtil.isWindows()
    }

    override fun onFound(path: String): Boolean {
        return true
    }

    override fun discoveryDirectories(): List<String> {
        return mutableListOf(KimiAppThirdNativeLauncher.getVlcPath())
    }

    // Sets VLC_PLUGIN_PATH in the process environment through the C runtime
    override fun setPluginPath(path: String): Boolean {
        // _putenv returns 0 on success, so any other result reports failure.
        return LibC.INSTANCE._putenv(String.format("VLC_PLUGIN_PATH=%s", *arrayOf<Any>(path))) == 0
    }
}
