/*
 * Ktor client cookies are kept in an in-memory list, filled once from key-value storage when the
 * object is first used. After each accepted cookie, the whole list is saved back as JSON. Reads
 * and edits of the list take one shared mutex. get returns a new list of matching cookies, so
 * callers never hold the live container.
 */
package com.garnolio.kimichat.common.network.cookie

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.client.plugins.cookies.fillDefaults
import io.ktor.client.plugins.cookies.matches
import io.ktor.http.Cookie
import io.ktor.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * [CookiesStorage] 的本地实现，cookie 持久化保存在 KV 中
 */
object LocalCookieStorage : CookiesStorage {
    private const val TAG = "LocalCookieStorage"
    private const val KEY_COOKIE_LIST = "key_local_cookie_list"

    /**
     * This list is shared with the rest of the module. get and addCookie touch it only while
     * holding mutex.
     */
    internal val container = mutableListOf<Cookie>()
    private val mutex = Mutex()

    init {
        val cookieStr = KimiKV.default.getString(KEY_COOKIE_LIST, "")
        Log.i(TAG) { "cookieStr:$cookieStr" }
        // An empty stored string means nothing was saved. A decode result of null also falls back
        // to an empty list.
        val currentCookie = if (cookieStr.isEmpty()) emptyList() else KimiJson.decode<List<Cookie>>(cookieStr) ?: emptyList()
        container.addAll(currentCookie)
        Log.i(TAG) { "currentCookie:$container" }
    }

    override suspend fun get(requestUrl: Url): List<Cookie> =
        mutex.withLock {
            container.filterTo(mutableListOf()) { it.matches(requestUrl) }
        }

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {
        Log.i(TAG) { "addCookie requestUrl:$requestUrl name:${cookie.name} cookie:$cookie" }
        // 过滤空cookie
        if (cookie.name.isBlank() || cookie.value.isEmpty()) {
            Log.i(TAG) { "cookie不合法，直接过滤：requestUrl:$requestUrl name:${cookie.name} cookie:$cookie" }
            return
        }
        mutex.withLock {
            // 更新同名cookie且发送到requestUrl
            container.removeAll { it.name == cookie.name && it.matches(requestUrl) }
            // fillDefaults fills a missing domain or path from requestUrl. For example, a second
            // "sid" from the same URL replaces the first, leaving one entry.
            container.add(cookie.fillDefaults(requestUrl))
        }
        // 本地化存储
        withContext(Dispatchers.Default) {
            // Every add rewrites the complete list under one key. The encoding runs on
            // Dispatchers.Default instead of the caller's thread.
            KimiKV.default.putString(KEY_COOKIE_LIST, KimiJson.encode<List<Cookie>>(container))
        }
    }

    /**
     * There is nothing to release. Stored cookies remain in the list and in storage.
     */
    override fun close() {
        // no-op
    }
}
