/*
 * Lets vlcj find and load the native VLC libraries on macOS. The base strategy looks in the
 * directories from discoveryDirectories for files matching the libvlc and libvlccore dylib
 * patterns, and here that means only the app's own VLC path. On a match, onFound preloads
 * libvlccore from that directory through JNA. setPluginPath then exports the plugins directory,
 * which is derived from one of the two relative formats, as an environment variable.
 */
package com.garnolio.kimichat

import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.sun.jna.NativeLibrary

import uk.co.caprica.vlcj.binding.lib.LibC
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil
import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy

class KimiMacNativeDiscoveryStrategy : BaseNativeDiscoveryStrategy(FILENAME_PATTERNS, PLUGIN_PATH_FORMATS) {

    companion object {
        private val FILENAME_PATTERNS = arrayOf("libvlc\\.dylib", "libvlccore\\.dylib")
        private val PLUGIN_PATH_FORMATS = arrayOf("%s/../plugins", "%s/plugins")
    }

    override fun supported(): Boolean {
        return RuntimeUtil.isMac()
    }

    override fun onFound(path: String): Boolean {
        forceLoadLibVlcCore(path)
        return true
    }

    override fun discoveryDirectories(): List<String> {
        val list = mutableListOf<String>()
        list.add(KimiAppThirdNativeLauncher.getVlcPath())
        return list
    }

    /**
     * 从给定目录强制加载 libvlccore.dylib。
     */
    private fun forceLoadLibVlcCore(path: String) {
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcCoreLibraryName(), path)
        NativeLibrary.getInstance(RuntimeUtil.getLibVlcCoreLibraryName())
    }

    override fun setPluginPath(pluginPath: String): Boolean {
        // setenv returns 0 on success, and the final argument 1 overwrites any VLC_PLUGIN_PATH
        // that is already set.
        return LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1) == 0
    }

}
