/*
 * Reloads the saved global hot keys into the shared hot-key list, builds the export file path for
 * an image, and fits a width and height to a target aspect ratio. restoreGlobalHotKey clears
 * KimiDataCenter.globalHotKeyList before refilling it, so calling it again replaces the list
 * rather than appending to it.
 */
package com.garnolio.kimichat.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.kimiGetKeyText
import com.garnolio.kimichat.common.saveImageWithAILabel
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.theme.KimiThemeManager
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.by_kimi_ai_tip
import org.jetbrains.compose.resources.getString
import kotlin.math.min

internal fun restoreGlobalHotKey() {
    KimiDataCenter.globalHotKeyList.clear()
    // The fallback passed to storage is a JSON array holding the left Alt key text twice.
    val defaultGlobalHotKey =
        "[\"${kimiGetKeyText(Key.AltLeft.nativeKeyCode)}\",\"${kimiGetKeyText(Key.AltLeft.nativeKeyCode)}\"]"
    val str = KimiKV.default.getString("global_hot_key_1", defaultGlobalHotKey)
    // An empty or undecodable value is treated as no stored hot keys
    val list = try {
        if (str.isNullOrEmpty()) null else KimiJson.json.decodeFromString<ArrayList<String>?>(str)
    } catch (e: Throwable) {
        Log.e("KimiJson") { "decode failed, 01-str: $str - ${e.message}" }
        null
    }
    KimiDataCenter.globalHotKeyList.addAll(list ?: emptyList())
}

internal suspend fun getExportImagePath(
    image: ImageBitmap,
    leftImage: ImageBitmap?,
    rightImage: ImageBitmap?,
    fileName: String = "kimi-${System.currentTimeMillis()}"
): String {
    // If either side image is missing, only the main image is saved, as JPEG; a null save result
    // becomes an empty string.
    return if (null == leftImage || null == rightImage) {
        saveImageToFile(image, "jpeg") ?: ""
    } else {
        // Otherwise the image is combined with both side images, the localized label text,
        // fileName and the current dark-theme flag.
        saveImageWithAILabel(
            image,
            leftImage,
            rightImage,
            getString(Res.string.by_kimi_ai_tip),
            fileName,
            KimiThemeManager.isDarkTheme(),
            null
        ) ?: ""
    }
}


/**
 * Width and height fitted to a target ratio, in the units of the values given to [calculateRatioSize].
 */
data class RatioConstraints(val width: Float, val height: Float)

/**
 * 根据目标宽/高比和限制宽/高得到宽/高
 */
fun calculateRatioSize(
    width: Float,
    height: Float,
    maxWidth: Float = Float.MAX_VALUE,
    maxHeight: Float = Float.MAX_VALUE,
    ratioWidth: Float,
    ratioHeight: Float
): RatioConstraints {
    val minWidth = min(width, maxWidth)
    val minHeight = min(height, maxHeight)
    val boxRatio = minWidth / minHeight
    val targetRatio = ratioWidth / ratioHeight
    /**
     * For example, 400x300 with ratio 1:1 gives boxRatio 1.33 ≥ 1, so the height limits the result
     * to 300x300.
     */
    return if (boxRatio >= targetRatio) {
        //高优先
        RatioConstraints(minHeight * targetRatio, minHeight)
    } else {
        // For example, 200x400 with ratio 16:9 gives boxRatio 0.5 < 1.78, so the width limits the
        // result to 200x112.5.
        RatioConstraints(minWidth, minWidth / targetRatio)
    }
}
