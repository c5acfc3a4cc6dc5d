/*
 * Builds a click handler that calls onZoomOut only when at least 500 ms have passed since the
 * previous click.
 */
package com.garnolio.kimichat.markdown.compose.elements

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private fun ZoomOutClick(lastClickTime: Ref.LongRef, onZoomOut: () -> Unit): () -> Unit = {
    if (currentTimeMillis() - lastClickTime.element >= 500) {
        onZoomOut()
    }
    lastClickTime.element = currentTimeMillis()
}
