// Stands in for Kyant's backdrop effects (com.kyant.backdrop.effects, io.github.kyant0:backdrop), whose
// only artifact on Maven Central is an Android AAR. Own code, written from the program's calls:
// colorControls(brightness, saturation), blur(radius), lens(refractionHeight, refractionAmount, hasDepthEffect).
package com.kyant.backdrop.effects

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.TileMode
import com.kyant.backdrop.BackdropEffectScope

/**
 * Adjusts the backdrop's colours: [brightness] is added (-1..1), [contrast] scales around mid
 * grey, [saturation] scales the distance from grey (0 = grey, 1 = unchanged).
 */
fun BackdropEffectScope.colorControls(
    brightness: Float = 0f,
    contrast: Float = 1f,
    saturation: Float = 1f,
) {
    // Luminance weights (Rec. 709) for the saturation part.
    val lr = 0.2126f
    val lg = 0.7152f
    val lb = 0.0722f
    val s = saturation
    val sat = floatArrayOf(
        lr * (1 - s) + s, lg * (1 - s), lb * (1 - s),
        lr * (1 - s), lg * (1 - s) + s, lb * (1 - s),
        lr * (1 - s), lg * (1 - s), lb * (1 - s) + s,
    )
    // Contrast scales each row; contrast's mid-grey shift and the brightness go to the offsets (0..255).
    val offset = (1 - contrast) * 0.5f * 255f + brightness * 255f
    val values = FloatArray(20)
    for (row in 0 until 3) {
        for (col in 0 until 3) values[row * 5 + col] = sat[row * 3 + col] * contrast
        values[row * 5 + 4] = offset
    }
    values[18] = 1f
    addColorFilter(ColorFilter.colorMatrix(ColorMatrix(values)))
}

/** Blurs the backdrop by [radius] pixels. */
fun BackdropEffectScope.blur(radius: Float, edgeTreatment: TileMode = TileMode.Clamp) {
    if (radius > 0f) addBlur(radius, edgeTreatment)
}

/**
 * A glass lens: the backdrop seen through the element appears bent towards its centre. It is drawn
 * as a magnification that grows with [refractionAmount] relative to [refractionHeight] (a deeper
 * look with [hasDepthEffect]).
 */
fun BackdropEffectScope.lens(
    refractionHeight: Float,
    refractionAmount: Float,
    hasDepthEffect: Boolean = false,
) {
    if (refractionHeight <= 0f || refractionAmount == 0f) return
    val strength = (refractionAmount / (refractionHeight * 16f)).coerceIn(-0.25f, 0.25f)
    addMagnification(1f + strength + if (hasDepthEffect) strength / 2f else 0f)
}
