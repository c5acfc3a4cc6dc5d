/*
 * Pairs a Compose Path with its Paint, an integer type from the companion constants and an
 * optional bitmapPath.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path

class PaintPath(val path: Path, val paint: Paint, val type: Int, val bitmapPath: String? = null) {
    companion object {
        var TYPE_GRAFFIT = 0//涂鸦类型
            private set
        val TYPE_MOSAIC = 1//马赛克类型
        val TYPE_CLIP = 2//裁剪类型
    }
}
