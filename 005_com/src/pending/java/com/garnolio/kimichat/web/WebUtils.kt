/*
 * Checks whether a URL's host is one of the listed domains or a subdomain of one, using Ktor's Url
 * parser; input that fails to parse is logged and treated as not matching.
 */
package com.garnolio.kimichat.web

import com.garnolio.kimichat.common.log.Log
import io.ktor.http.Url

object WebUtils {
    val KIMI_HOST = listOf(
        "moonshot.cn",
        "kimi.com",
        "kimicdn.com",
        "kimi.link",
        "msh.team",
        "msdev.cc",
        "kimi.team",
        "msh.work"
    )

    private const val TAG = "WebUtils"

    /**
     * 是否是kimi域名
     */
    fun isKimiUrl(url: String): Boolean {
        val host = runCatching { Url(url) }
            .onFailure { Log.e(TAG) { "deepLink: $url 解析失败: ${it.message}" } }
            .getOrNull()?.host
            ?: return false
        // The dot-prefixed suffix check accepts "a.kimi.com" but rejects "notkimi.com".
        return KIMI_HOST.any { domain ->
            host == domain || host.endsWith(".$domain")
        }
    }
}
