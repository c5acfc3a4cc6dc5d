/*
 * Calls singleClickAction with an empty block only when singleClick is true.
 */
package com.garnolio.kimichat.community.ui.publish

import com.garnolio.kimichat.ui.singleClickAction

class SelectLoadingClick(private val singleClick: Boolean) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) singleClickAction { }
    }
}
