package com.garnolio.kimichat.common.service

/**
 * What the shared code asks of the desktop shell. The app sets the implementation into
 * [ServiceManager.desktopService] at start-up; until then callers fall back to empty values.
 */
interface DesktopService {
    /** The device id sent in the `x-msh-device-id` header, kept on this machine. */
    fun getVolcanoDeviceId(): String

    /** The id of this run of the app, sent in the `x-msh-session-id` header. */
    fun getVolcanoSsid(): String
}
