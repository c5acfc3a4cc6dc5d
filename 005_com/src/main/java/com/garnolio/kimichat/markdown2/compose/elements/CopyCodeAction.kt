/*
 * Runs a debounced copy of one code string: it calls copyToClipboard with the code and shows the
 * copy_success toast, but only when at least 500 ms have passed since the last recorded click.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.showToast

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.copy_success

import kotlin.jvm.internal.Ref

class CopyCodeAction(
    private val lastClickTime: Ref.LongRef,
    private val code: String
): () -> Unit {
    override fun invoke() {
        // The time is recorded on every call, including skipped ones, so a burst of clicks spaced
        // under 500 ms apart copies only once.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            // 复制代码到剪切板
            copyToClipboard(code)
            showToast(Res.string.copy_success)
        }
        lastClickTime.element = currentTimeMillis()
    }
}
