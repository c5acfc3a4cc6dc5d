/*
 * Acts as a no-argument callback that runs singleClickAction with an empty block only when
 * singleClick is true, and does nothing otherwise.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimichat.ui.singleClickAction

class ConditionalSingleClick(
    private val singleClick: Boolean
) : () -> Unit {
    override fun invoke() {
        if (singleClick)
            singleClickAction {}
    }
}
