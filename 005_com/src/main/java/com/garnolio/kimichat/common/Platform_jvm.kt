/*
 * JVM-side platform hooks: a per-user Room database builder, file-backed key-value stores and
 * console logging, all stored under cacheDirectory. initKimiKV must run before user-scoped KimiKV
 * reads, and it keeps the user store in step with the signed-in account.
 */
package com.garnolio.kimichat.common

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.kv.OtherMMKVWrapper
import java.io.File
import kotlinx.coroutines.launch

fun getDatabaseBuilder(userId: String): RoomDatabase.Builder<KimiDatabase> {
    // Each user id gets its own database file, so userId "42" maps to kimi_42_chat.db.
    val dbFile = File(cacheDirectory, "kimi_${userId}_chat.db")
    return Room.databaseBuilder<KimiDatabase>(name = dbFile.absolutePath)
        .setDriver(BundledSQLiteDriver())
}

fun addNetStatusChangeListener(callback: (Boolean) -> Unit) {
}

fun removeNetStatusChangeListener(callback: (Boolean) -> Unit) {
}

fun initKimiKV() {
    val dir = File(cacheDirectory)
    // The user store path reads the current account id once here.
    KimiKV.setDefault(OtherMMKVWrapper(path = "${dir.path}/kimi-default.preferences_pb"))
        .setUser(OtherMMKVWrapper(path = "${dir.path}/${AccountManager.currentUser.value.id}.preferences_pb"))

    // Switch the user store whenever the login status changes
    kimiScope.launch {
        // The collector runs in kimiScope, so initKimiKV returns without waiting for events.
        KimiEventBusCore.collect(KimiEventKeys.ACCOUNT_LOGIN_STATUS_CHANGE) {
            // The id is read again on each event, so the new account gets its own file.
            KimiKV.setUser(OtherMMKVWrapper(path = "${dir.path}/${AccountManager.currentUser.value.id}.preferences_pb"))
        }
    }
}

fun getQueryParameter(url: String, key: String): String {
    return ""
}

fun kimiLog(
    tag: String?,
    msg: String?,
    tr: Throwable?,
    level: Int
): Int {
    // Only tag and message are printed; tr and level go unused, and 0 is always returned.
    println("$tag: $msg")
    return 0
}

val isAndroid: Boolean
    get() { return false }

val isDesktop: Boolean
    get() { return true }

