/*
 * Passes a route's task action through decodeUrl and returns the decoded text.
 */
package com.garnolio.kimichat.route

import com.garnolio.kimichat.common.decodeUrl

internal fun decodeTaskAction(taskAction: String): String {
    return decodeUrl(taskAction)
}
