/*
 * Maps arbitrary objects to integer ids: putCache stores a value under a fresh id, getCache reads
 * it back cast to the caller's type, and removeCache drops it.
 */
package com.garnolio.kimichat.community.data

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.getConcurrentHashMap
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

@Stable
class CommunityData {
    @Volatile
    private var counter = 0
    private val counterFU: AtomicIntegerFieldUpdater<CommunityData> =
        AtomicIntegerFieldUpdater.newUpdater(CommunityData::class.java, "counter")
    private val cacheMap: MutableMap<Int, Any> = getConcurrentHashMap()

    private fun generateCacheId(): Int {
        // The atomic increment gives concurrent callers distinct ids, starting from 0.
        return counterFU.getAndIncrement(this)
    }

    fun putCache(value: Any): Int {
        val id = generateCacheId()
        cacheMap[id] = value
        return id
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getCache(id: Int): T? {
        // Unknown ids yield null; the cast is unchecked.
        return cacheMap[id] as T?
    }

    fun removeCache(id: Int) {
        cacheMap.remove(id)
    }
}
