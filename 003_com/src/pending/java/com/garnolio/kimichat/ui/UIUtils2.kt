/*
 * Holds shared UI helpers: file-type icons, Dp to pixel conversion for Coil sizes, theme-aware web
 * image capture and a recomposition debug aid. getFileIcon takes the extension from an upload's
 * name and hands it to getFileIconByType, which parses it into a FileType and looks up a drawable,
 * falling back to the generic icon. The Dp helpers read LocalDensity, so they can only be called
 * during composition. Colors for captured web images follow the theme at the moment of each call.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import coil3.size.Dimension
import coil3.size.Size
import com.garnolio.kimichat.captureWebImage
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.lightMainSurface
import com.garnolio.kimichat.theme.mainSurface
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.file_icon_code
import kimi.shared.generated.resources.file_icon_epub
import kimi.shared.generated.resources.file_icon_excel
import kimi.shared.generated.resources.file_icon_html
import kimi.shared.generated.resources.file_icon_json
import kimi.shared.generated.resources.file_icon_other
import kimi.shared.generated.resources.file_icon_pdf
import kimi.shared.generated.resources.file_icon_ppt
import kimi.shared.generated.resources.file_icon_sounds
import kimi.shared.generated.resources.file_icon_txt
import kimi.shared.generated.resources.file_icon_word
import kotlin.random.Random
import org.jetbrains.compose.resources.DrawableResource

object UIUtils2 {
    /**
     * Built once when the object is first used and never changed afterwards; Others and any
     * unmapped type both end up on the generic icon.
     */
    private val fileIconMap = mutableEfficientMap<FileType, DrawableResource>().apply {
        putAll(
            mapOf(
                FileType.Pdf to Res.drawable.file_icon_pdf,
                FileType.Txt to Res.drawable.file_icon_txt,
                FileType.Word to Res.drawable.file_icon_word,
                FileType.Excel to Res.drawable.file_icon_excel,
                FileType.Ppt to Res.drawable.file_icon_ppt,
                FileType.Code to Res.drawable.file_icon_code,
                FileType.Html to Res.drawable.file_icon_html,
                FileType.Json to Res.drawable.file_icon_json,
                FileType.Epub to Res.drawable.file_icon_epub,
                FileType.Audio to Res.drawable.file_icon_sounds,
                FileType.Others to Res.drawable.file_icon_other,
            )
        )
    }

    fun getFileIconByType(extension: String): DrawableResource {
        val fileType = FileType.parse(extension)
        // The elvis fallback covers any FileType that parse may return but the map lacks.
        return fileIconMap[fileType] ?: Res.drawable.file_icon_other
    }

    fun getFileIcon(info: FileUploadInfo): DrawableResource {
        // The icon depends only on the file name's extension, never on the file's contents.
        val uploadFileExtension = CommonFileUtils.getFileExtension(info.name)
        return getFileIconByType(uploadFileExtension)
    }

    @Composable
    fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }
    @Composable
    fun dpToDimension(dp: Dp): Dimension = Dimension(dpToPx(dp).toInt())
    @Composable
    fun dpToCoilSize(dpWidth: Dp, dpHeight: Dp): Size {
        return Size(
            width = dpToDimension(dpWidth),
            height =  dpToDimension(dpHeight),
        )
    }

    /**
     * A getter, not a stored value, so every read yields a new opaque color with each channel
     * drawn from 0 to 255.
     */
    private val randomColor: Color
        get() {
            return Color(
                red = Random.nextInt(256),
                green = Random.nextInt(256),
                blue = Random.nextInt(256),
                alpha = 255
            )
        }

    /**
     * The background passed to captureWebImage is mainSurface in dark theme and lightMainSurface
     * otherwise, read at call time.
     */
    fun getWebImage(path: String): ImageBitmap? {
        return captureWebImage(
            path,
            if (KimiThemeManager.isDarkTheme) mainSurface else lightMainSurface
        )
    }


    // A new random background on every application makes recompositions visible.
    fun Modifier.recomposeDetect(): Modifier {
        return background(randomColor)
    }
}
