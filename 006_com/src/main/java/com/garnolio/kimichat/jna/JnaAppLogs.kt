/*
 * Declares the exported functions of a native event-reporting library as a JNA interface, so each
 * Kotlin method maps by its exact name to a C symbol. It groups setters for server domains,
 * headers and proxy, initialization and start, event and impression tracking, identity values, and
 * A/B-test lookups. JNA supplies the implementation when it loads the library.
 */
package com.garnolio.kimichat.jna

import com.sun.jna.Library

interface JnaAppLogs : Library {
    // Backend Server config APIs
    fun AppLog_setCustomDomain(domain: String)
    fun AppLog_setCustomAndAbTestDomain(domain: String, abTestDomain: String)
    fun AppLog_setAutoStart(autoStart: Boolean)

    // App Log API
    fun AppLog_init(appId: String, channel: String)
    fun AppLog_init_rangers(appId: String, channel: String)
    fun AppLog_start()

    fun AppLog_onEvent(event: String, params: String)

    fun AppLog_onImpression(eventParams: String)
    fun AppLog_addCustomHeader(key: String, value: String)
    fun AppLog_removeCustomHeader(key: String)
    fun AppLog_setHeader(headerJsonStr: String, value: String)

    /**
     * JNA maps the Kotlin Long to a 64-bit native integer.
     */
    fun AppLog_getDeviceId(): Long
    fun AppLog_setDeviceId(deviceId: Long)
    fun AppLog_getBdDid(): String
    fun AppLog_getSsid(): String

    fun AppLog_setUserUniqueId(userUniqueId: String)
    fun AppLog_setUserUniqueIdAndType(userUniqueId: String, userType: String)
    fun AppLog_setAutoRegisterWhenUuidChanged(autoRegister: Boolean)

    fun AppLog_setUserId(userId: Long)
    /**
     * The suffix is part of the symbol name JNA looks up, so renaming the method breaks the
     * binding.
     */
    fun AppLog_setUserType_7apg3OU(userType: Byte)

    fun AppLog_setAutoRegisterEnabled(autoActive: Boolean)
    fun AppLog_setAutoActiveEnabled(enable: Boolean)
    fun AppLog_setLogEnabled(enable: Boolean)
    /**
     * JNA frees the native stub once the callback object is garbage-collected, so the caller must
     * keep a strong reference while native code may still call it.
     */
    fun AppLog_setLogger(logger: LoggerCallback)
    fun AppLog_setDbDir(dbDir: String)
    fun AppLog_flush()
    fun AppLog_setHttpProxy(httpProxy: String)
    fun AppLog_setEventVerifyEnabled(enableEventVerify: Boolean)

    fun AppLog_launch()
    fun AppLog_terminate()

    fun AppLog_getSessionId(): String

    fun AppLog_setEncryptEnabled(enable: Boolean)
    fun AppLog_setCompressEnabled(enable: Boolean)
    fun AppLog_setEventUidEnabled(enableEventUid: Boolean)
    /**
     * As with the user-type setter, the suffix must match the exported symbol exactly.
     */
    fun AppLog_setMaxPackSize_VKZWuLQ(maxSize: Long)
    fun AppLog_setTrackEventEnabled(enable: Boolean)
    fun AppLog_setReportEventEnabled(enable: Boolean)

    fun AppLog_setMonitorEnabled(enable: Boolean)

    fun AppLog_setAbTestEnabled(enable: Boolean)

    /**
     * The default value is passed down to the native side along with the key.
     */
    fun AppLog_getAbTestConfig(key: String, defaultValue: String): String

    fun AppLog_getAllAbTestConfigs(): String

    fun AppLog_setHttpHeader(key: String, value: String)
}
