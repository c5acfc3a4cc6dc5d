/*
 * Stores arbitrary objects in a map under generated integer ids, so callers can pass an id instead
 * of the object and fetch it later. putCache returns the id and getCache reads the object back.
 * Entries stay until removeCache deletes them.
 */
package com.garnolio.kimichat.community.data

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.getConcurrentHashMap
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * 共享临时数据存储
 * */
@Stable
class CommunityData {
    /**
     * 内部封装一个计数器
     */
    @Volatile
    private var counter = 0

    /**
     * 使用AtomicIntegerFieldUpdater存储
     */
    private val counterUpdater = AtomicIntegerFieldUpdater.newUpdater(CommunityData::class.java, "counter")

    /**
     * 主缓存
     */
    private val cacheMap = getConcurrentHashMap<Int, Any>()

    /**
     * 生成唯一缓存id
     */
    private fun generateCacheId(): Int {
        // The atomic increment means concurrent callers never share an id; ids run 0, 1, 2 in
        // order.
        return counterUpdater.getAndIncrement(this)
    }

    /**
     * 缓存put
     * @param value
     * @return 缓存id
     */
    fun putCache(value: Any): Int {
        val cacheId = generateCacheId()
        cacheMap[cacheId] = value
        return cacheId
    }

    /**
     * 缓存get
     * @param id
     * @return 原数据
     */
    fun <T> getCache(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return cacheMap[id] as T
    }

    /**
     * remove
     */
    fun removeCache(id: Int) {
        cacheMap.remove(id)
    }
}
