/*
 * Provides typed get and put of booleans, numbers and strings over a Preferences DataStore file at
 * the given path, with an in-memory map that mirrors the file. Construction blocks the calling
 * thread to read the whole file into the map, so every getter answers from memory alone. Each put,
 * remove and clearAll first changes the map, then launches a DataStore edit on mainScope, so
 * readers see the new value at once while the disk write finishes later. If the store cannot be
 * created, kv is null and values live only in this instance's map.
 */
package com.garnolio.kimichat.common.kv

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class OtherMMKVWrapper(path: String) : BaseMMKVWrapper() {
    val scope = mainScope

    /**
     * Although lazy, this is first touched by the init block, so the store is built during
     * construction; a corrupt file is replaced by empty preferences instead of failing the read.
     */
    private val kv: DataStore<Preferences>? by lazy {
        createDataStore(path)
    }

    private val allData = mutableMapOf<String, Any>()

    init {
        // Load the stored values into the in-memory cache before first use
        runBlocking {
            // Keys are stored by name along with the type they were written as, so a later getter
            // must ask for that same type.
            kv?.data?.map { it.asMap() }?.first()?.forEach {
                allData[it.key.name] = it.value
            }
        }
    }

    private fun getData(key: String): Any? = allData[key]
    private fun setData(key: String, value: Any) {
        allData[key] = value
    }

    private fun removeData(key: String) {
        allData.remove(key)
    }

    private fun createDataStore(path: String): DataStore<Preferences>? {
        return try {
            PreferenceDataStoreFactory.create(
                corruptionHandler = ReplaceFileCorruptionHandler(
                    produceNewData = { emptyPreferences() }
                ),
                produceFile = { File(path) }
            )
        } catch (e: Exception) {
            // Returning null turns every kv?. call below into a no-op.
            Log.e("KimiLog") { "createDataStore error: $e" }
            null
        }
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        // A missing key or a value of another type gives the default. For example, a key written
        // with putInt and read through getLong returns the default, because as? Long fails on an
        // Int.
        return getData(key) as? Boolean ?: default
    }

    override fun getInt(key: String, default: Int): Int {
        return getData(key) as? Int ?: default
    }

    override fun getLong(key: String, default: Long): Long {
        return getData(key) as? Long ?: default
    }

    override fun getFloat(key: String, default: Float): Float {
        return getData(key) as? Float ?: default
    }

    override fun getDouble(key: String, default: Double): Double {
        return getData(key) as? Double ?: default
    }

    override fun getString(key: String, default: String): String {
        return getData(key) as? String ?: default
    }

    override fun putBoolean(key: String, default: Boolean): Boolean {
        setData(key, default)
        scope.launch {
            kv?.edit { it.set(booleanPreferencesKey(key), default) }
        }
        // True is returned before the launched edit runs, so a failed disk write is not reported
        // to the caller.
        return true
    }

    override fun putInt(key: String, default: Int): Boolean {
        setData(key, default)
        scope.launch {
            kv?.edit { it.set(intPreferencesKey(key), default) }
        }
        return true
    }

    override fun putLong(key: String, default: Long): Boolean {
        setData(key, default)
        scope.launch {
            kv?.edit { it.set(longPreferencesKey(key), default) }
        }
        return true
    }

    override fun putFloat(key: String, default: Float): Boolean {
        setData(key, default)
        scope.launch {
            kv?.edit { it.set(floatPreferencesKey(key), default) }
        }
        return true
    }

    override fun putDouble(key: String, default: Double): Boolean {
        setData(key, default)
        scope.launch {
            kv?.edit { it.set(doublePreferencesKey(key), default) }
        }
        return true
    }

    override fun putString(key: String, default: String): Boolean {
        setData(key, default)
        scope.launch {
            kv?.edit { it.set(stringPreferencesKey(key), default) }
        }
        return true
    }

    override fun remove(key: String) {
        removeData(key)
        scope.launch {
            kv?.edit { it.remove(stringPreferencesKey(key)) }
        }
    }

    override fun clearAll() {
        // The map empties at once; the file is cleared only when the launched edit runs.
        allData.clear()
        scope.launch {
            kv?.edit { it.clear() }
        }
    }
}
