package com.garnolio.kimichat.common

import java.awt.KeyboardFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import com.garnolio.kimichat.common.lbs.LbsManager
import kotlinx.coroutines.CoroutineDispatcher

/** Dispatcher for blocking file and network work. */
val ioDispatcher: CoroutineDispatcher
    get() = getIoDispatcher()

/** The device id sent in the `x-msh-device-id` header (made once and kept on this machine). */
val volcanoDeviceId: String
    get() = getVolcanoDeviceId()

/** The id of this run of the app, sent in the `x-msh-session-id` header. */
val volcanoSsid: String
    get() = getVolcanoSsid()

/** The platform's permission checks. */
val permissionCheck
    get() = getPermissionCheck()

/** Android's version; empty on the desktop. */
val androidVersion: String
    get() = getAndroidVersion()

/** The push registration id; empty where there is no push service. */
val jPushRegistrationID: String
    get() = getJPushRegistrationID()

/** Same value as [jPushRegistrationID], under the name the debug page uses. */
@get:JvmName("getJPushRegistrationIDAlias")
val JPushRegistrationID: String
    get() = getJPushRegistrationID()

/** The app's cache directory, e.g. `~/.cache/KimiAppCache` on Linux. */
val cacheDirectory: String
    get() = getCacheDirectory()

/** The platform the app runs on (name, OS version, device model). */
val platform
    get() = getPlatform()

/** Whether one of the app's windows has the focus. */
fun isAppInForeground(): Boolean =
    KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow != null

/** Whether location is switched on and the app may use it. */
fun isLocationPermissionEnable(): Boolean = isLocationEnabled() && LbsManager.hasPermission()

/**
 * A list that can be read and changed from several threads at once; iteration works on a
 * snapshot.
 */
class ConcurrentList<E> : MutableList<E> by CopyOnWriteArrayList<E>()
