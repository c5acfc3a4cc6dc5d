/*
 * Tells vlcj's native discovery how to find LibVLC on macOS. It applies only when the runtime is
 * Mac and searches only the directory from KimiAppThirdNativeLauncher.getVlcPath(). When the
 * libvlc and libvlccore dylib names match there, it loads libvlccore from that directory before
 * reporting success.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.sun.jna.NativeLibrary
import uk.co.caprica.vlcj.binding.lib.LibC
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy

class KimiMacNativeDiscoveryStrategy : BaseNativeDiscoveryStrategy(
    FILENAME_PATTERNS,
    PLUGIN_PATH_FORMATS,
) {
    override fun supported(): Boolean {
        return RuntimeUtil.isMac()
    }

    override fun onFound(path: String): Boolean {
        forceLoadLibVlcCore(path)
        return true
    }

    override fun setPluginPath(path: String): Boolean {
        // The overwrite flag 1 replaces any existing VLC_PLUGIN_PATH, and success is reported only
        // when libc returns 0.
        return 0 == LibC.INSTANCE.setenv(
            "VLC_PLUGIN_PATH",
            path,
            1
        )
    }

    override fun discoveryDirectories(): MutableList<String> {
        val vlcPath = KimiAppThirdNativeLauncher.getVlcPath()
        val list: MutableList<String> = ArrayList()
        list.add(vlcPath)
        return list
    }

    private fun forceLoadLibVlcCore(path: String) {
        // The found directory is registered as a JNA search path for the core library name, so the
        // getInstance call below loads it from there.
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcCoreLibraryName(), path)
        NativeLibrary.getInstance(RuntimeUtil.getLibVlcCoreLibraryName())
    }

    companion object {
        private val FILENAME_PATTERNS = arrayOf("libvlc\\.dylib", "libvlccore\\.dylib")
        /**
         * Each format has %s replaced by the found directory, giving plugin folders inside it or
         * beside it.
         */
        private val PLUGIN_PATH_FORMATS = arrayOf("%s/../plugins", "%s/plugins")
    }
}
