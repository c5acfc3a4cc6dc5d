/*
 * Drops a button click that comes less than 500 of currentTimeMillis after the last one, timing it
 * with a LongRef that several handlers may share.
 */
package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

//点击按钮
class SearchUserDebouncedClick(
    private val lastClickTime: Ref.LongRef,
    private val onClickBtn: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onClickBtn()
        }
        // Also set on skipped calls: with the ref at 0, calls at 1000, 1300 and 1900 run, skip,
        // run.
        lastClickTime.element = currentTimeMillis()
    }
}
