/*
 * Passes the orientation flag straight through to the given callback.
 */
package com.garnolio.kimichat

internal suspend fun handleForceDisableOrientation(
    forceDisableOrientation: (Boolean) -> kotlin.Unit,
    msg: Boolean,
) {
    forceDisableOrientation(msg)
}
