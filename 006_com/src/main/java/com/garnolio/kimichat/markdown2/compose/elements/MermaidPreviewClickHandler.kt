/*
 * Debounced click callback that opens the mermaid preview page for the code, passing the pager's
 * current page index.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.pager.PagerState

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class MermaidPreviewClickHandler(
    private val lastClickTime: Ref.LongRef,
    private val code: String,
    private val pagerState: PagerState
) : () -> Unit {

    override fun invoke() {
        // Taps less than 500 ms apart are ignored. The shared timestamp is refreshed after every
        // tap.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            enterMermaidPreviewPage(code, pagerState.currentPage)
        }
        // 更新上次点击的系统时间
        lastClickTime.element = currentTimeMillis()
    }
}
