/*
 * Lets vlcj find libvlc.dll and libvlccore.dll on Windows by searching only the directory in
 * KimiAppThirdNativeLauncher.vlcPath. Once found, it sets VLC_PLUGIN_PATH to a plugin folder built
 * from PLUGIN_PATH_FORMATS.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher

import uk.co.caprica.vlcj.binding.lib.LibC
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy

/**
 * Implementation of a native discovery strategy for Windows.
 */
class KimiWindowsNativeDiscoveryStrategy : BaseNativeDiscoveryStrategy(FILENAME_PATTERNS, PLUGIN_PATH_FORMATS) {

    /**
     * Outside Windows this strategy reports itself unsupported, so vlcj does not use it.
     */
    override fun supported(): Boolean {
        return RuntimeUtil.isWindows()
    }

    /**
     * Accepts any path that matched the filename patterns, with no further checks.
     */
    override fun onFound(path: String): Boolean {
        return true
    }

    override fun discoveryDirectories(): MutableList<String> {
        return mutableListOf(KimiAppThirdNativeLauncher.vlcPath)
    }

    override fun setPluginPath(path: String): Boolean {
        // A zero result from _putenv means success, so any other value is reported as a failure.
        return LibC.INSTANCE._putenv(String.format("%s=%s", "VLC_PLUGIN_PATH", path)) == 0
    }

    companion object {
        /**
         * Sub-set of filename patterns to match paths that are considered to be valid.
         */
        private val FILENAME_PATTERNS = arrayOf("libvlc\\.dll", "libvlccore\\.dll")

        /**
         * The found directory replaces %s, so a folder such as C:\vlc gives C:\vlc\plugins under
         * the third format.
         */
        private val PLUGIN_PATH_FORMATS =
            arrayOf("%s/../plugins", "%s/plugins", "%s\\plugins", "%s\\vlc\\plugins")
    }
}
