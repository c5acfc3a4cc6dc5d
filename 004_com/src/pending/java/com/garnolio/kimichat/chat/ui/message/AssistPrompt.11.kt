package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase

private fun homeCasesPromptsShowcaseClick(
    showcase: MobileHomepageShowcase,
    index: Int
) {
}

// Scales the bitmap to the scope's height, pivoting on the top-right corner, and draws it right-aligned.
private fun drawBitmapFitHeight(imageBitmap: ImageBitmap, contentDrawScope: DrawScope) {
    // Float division, so a zero-height bitmap gives an infinite or NaN scale.
    val scale = contentDrawScope.size.height / imageBitmap.height
    val center = Offset(contentDrawScope.size.width, 0f)
    val drawContext = contentDrawScope.drawContext
    val canvasSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.scale(scale, scale, center)
        // The pivot is on the right edge, so right-aligning before scaling keeps that edge fixed.
        // For example, with a 300x100 scope and a 200x50 bitmap, scale is 2 and topLeft x is 100,
        // so the result ends at x 300 and spans height 0..100.
        val offsetToDraw =
            Offset(contentDrawScope.size.width - imageBitmap.width, 0F)
        contentDrawScope.drawImage(
            image = imageBitmap, topLeft = offsetToDraw
        )
    } finally {
        // Runs in finally so the scale is undone even if drawing throws.
        drawContext.canvas.restore()
        drawContext.size = canvasSize
    }
}

/**
 * Performs the same steps as drawBitmapFitHeight.
 */
private fun drawBitmapFitHeight1(imageBitmap: ImageBitmap, contentDrawScope: DrawScope) {
    val scale = contentDrawScope.size.height / imageBitmap.height
    val center = Offset(contentDrawScope.size.width, 0f)
    val drawContext = contentDrawScope.drawContext
    val canvasSize = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.scale(scale, scale, center)
        val offsetToDraw =
            Offset(contentDrawScope.size.width - imageBitmap.width, 0F)
        contentDrawScope.drawImage(
            image = imageBitmap, topLeft = offsetToDraw
        )
    } finally {
        drawContext.canvas.restore()
        drawContext.size = canvasSize
    }
}

private var MutableState<ImageBitmap>.bitmap: ImageBitmap
    get() = value
    set(newBitmap) {
        value = newBitmap
    }
