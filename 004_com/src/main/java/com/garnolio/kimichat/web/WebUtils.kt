/*
 * Decides whether a URL belongs to one of the listed hosts. isKimiUrl parses the string with
 * Ktor's Url and logs and rejects strings that fail to parse. It then accepts the host when it
 * equals a listed entry or is a subdomain of one.
 */
package com.garnolio.kimichat.web

import com.garnolio.kimichat.common.log.Log
import io.ktor.http.Url

object WebUtils {

    private const val TAG = "WebUtils"

    /**
     * Each entry also covers its subdomains, so "media.site01.example" is already matched through
     * "site01.example".
     */
    val KIMI_HOST = listOf(
        "site01.example",
        "site02.example",
        "site03.example",
        "site04.example",
        "site05.example",
        "site06.example",
        "site07.example",
        "site08.example",
        "site09.example",
        "site10.example",
        "site11.example",
        "site12.example",
        "site13.example",
        "site14.example",
        "site15.example",

        "site16.example",
        "site17.example",
        "site18.example",
        "site19.example",
        "site20.example",
        "site21.example",
        "site22.example",
        "site23.example",
        "site24.example",
        "site25.example",
        "site26.example",

        "site27.example",
        "site28.example",
        "site29.example",
        "site30.example",
        "site31.example",
        "site32.example",
        "site33.example",
        "site34.example",
        "site35.example",
        "site36.example",
        "site37.example",
        "site38.example",

        "site39.example",
        "site40.example",
        "site41.example",
        "site42.example",
        "site43.example",
        "site44.example",
        "site45.example",
        "site46.example",
        "site47.example",
        "site48.example",
        "site49.example",

        "media.site01.example",
        "site51.example",
        "site52.example",
        "site53.example",
        "site54.example",
    )

    fun isKimiUrl(url: String): Boolean {

        // Parse failures are caught, so a malformed link returns false instead of throwing.
        val result = runCatching { Url(url) }
        result.onFailure {
            Log.e(TAG) {
                "deepLink: $url 解析失败: ${it.message}"
            }
        }
        // For host "a.site02.example", endsWith(".site02.example") matches, but "xsite02.example"
        // does not, since the leading dot is required.
        val host = result.getOrNull()?.host ?: return false
        // Matches the host itself or any of its subdomains
        return KIMI_HOST.any { host == it || host.endsWith(".$it") }
    }
}
