package com.garnolio.kimichat.jna

import com.sun.jna.Structure

/**
 * Start-up settings handed to [JnaParfaitSdk.InitParfaitSDK], passed by reference as a C struct.
 * The field order is the struct layout, so it must match the native header.
 */
@Structure.FieldOrder("appId", "appVersion", "channel", "deviceId", "userId", "logDir", "debug")
class ParfaitConfig : Structure(), Structure.ByReference {
    @JvmField var appId: String? = null
    @JvmField var appVersion: String? = null
    @JvmField var channel: String? = null
    @JvmField var deviceId: String? = null
    @JvmField var userId: String? = null
    @JvmField var logDir: String? = null
    /**
     * JNA maps a Boolean field to a 4-byte C int by default, so the native field must have that
     * size.
     */
    @JvmField var debug: Boolean = false
}
