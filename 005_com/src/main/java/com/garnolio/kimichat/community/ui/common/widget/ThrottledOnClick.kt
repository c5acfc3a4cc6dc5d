/*
 * Wraps onClick so that it runs only when at least 500 ms have passed since the last call. The
 * shared holder is stamped on every call, even on dropped ones.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class ThrottledOnClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onClick()
        }

        lastClickTime.element = currentTimeMillis()
    }
}
