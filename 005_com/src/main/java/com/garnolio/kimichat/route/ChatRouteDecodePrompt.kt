/*
 * Passes a route's prompt through the common decodeUrl helper and returns the result.
 */
package com.garnolio.kimichat.route

import com.garnolio.kimichat.common.decodeUrl

internal fun decodePrompt(prompt: String): String {
    return decodeUrl(prompt)
}
