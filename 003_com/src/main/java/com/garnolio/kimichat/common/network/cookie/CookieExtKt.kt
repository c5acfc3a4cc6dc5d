/*
 * Gives a cookie with only a max-age an absolute expiry, leaving any other cookie unchanged.
 */
package com.garnolio.kimichat.common.network.cookie

import com.garnolio.kimichat.common.currentTimeMillis
import io.ktor.http.Cookie
import io.ktor.util.date.GMTDate

fun Cookie.fillExpire(): Cookie {
    return maxAge?.let {
        if (expires == null) {
            // Max-age counts seconds, so 3600 adds 3,600,000 ms to the current time.
            val stamp = currentTimeMillis() + it * 1000L
            copy(expires = GMTDate(timestamp = stamp))
        } else {
            this
        }
    } ?: this
}
