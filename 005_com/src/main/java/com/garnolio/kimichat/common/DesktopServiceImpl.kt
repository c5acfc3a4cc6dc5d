package com.garnolio.kimichat.common

import com.garnolio.kimichat.common.service.DesktopService
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher

/**
 * The desktop's answers to what the shared code asks the platform: the device id (made once and
 * kept on this machine) and the id of this run of the app.
 */
class DesktopServiceImpl : DesktopService {

    /**
     * The id is read from the native launcher on each call; nothing is cached here.
     */
    override fun getVolcanoDeviceId(): String = KimiAppThirdNativeLauncher.getDeviceId()

    override fun getVolcanoSsid(): String = KimiAppThirdNativeLauncher.sessionId
}
