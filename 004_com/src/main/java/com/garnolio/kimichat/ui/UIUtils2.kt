/*
 * Supplies Compose UI helpers: picks a themed drawable for a file from its extension, converts Dp
 * to pixels using the current composition's density, captures a web image against a background
 * that matches the theme, and offers a debug modifier. The icon and Dp helpers are @Composable
 * because they read composition locals (KimiComposeTheme, LocalDensity), so they can only be
 * called during composition.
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
import com.garnolio.kimichat.captureWebImage
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.lightMainSurface
import com.garnolio.kimichat.theme.mainSurface
import org.jetbrains.compose.resources.DrawableResource
import kotlin.random.Random

object UIUtils2 {

    @Composable
    fun getFileIconByType(type: String): DrawableResource {
        // This `when` is an expression with no else branch, so it must cover every FileType case;
        // adding a new FileType stops this from compiling until an icon is chosen for it.
        return when (FileType.parse(type)) {
            FileType.Pdf -> KimiComposeTheme.icons.filePdf
            FileType.Txt -> KimiComposeTheme.icons.fileTxt
            FileType.Word -> KimiComposeTheme.icons.fileWord
            FileType.Excel -> KimiComposeTheme.icons.fileExcel
            FileType.Ppt -> KimiComposeTheme.icons.filePpt
            FileType.Code -> KimiComposeTheme.icons.fileCode
            FileType.Html -> KimiComposeTheme.icons.fileHtml
            FileType.Json -> KimiComposeTheme.icons.fileJson
            FileType.Csv -> KimiComposeTheme.icons.fileCsv
            FileType.Md -> KimiComposeTheme.icons.fileMd
            FileType.Epub -> KimiComposeTheme.icons.fileEpub
            FileType.Audio -> KimiComposeTheme.icons.fileAudio
            FileType.Image -> KimiComposeTheme.icons.fileImage
            FileType.Video -> KimiComposeTheme.icons.fileVideo
            FileType.Others -> KimiComposeTheme.icons.fileOther
        }
    }

    @Composable
    fun getFileIcon(fileUploadInfo: FileUploadInfo): DrawableResource {
        // Only the extension of the name decides the icon; no other field of FileUploadInfo is
        // consulted.
        return getFileIconByType(CommonFileUtils.getFileExtension(fileUploadInfo.name))
    }

    @Composable
    fun dpToPx(dpValue: Dp): Float {
        val density = LocalDensity.current
        return with(density) { dpValue.toPx() }
    }

    @Composable
    fun dpToDimension(dpValue: Dp): Dimension {
        val px = dpToPx(dpValue)
        // toInt truncates toward zero, so 10.dp at density 2.625 gives 26.25 px and becomes 26.
        return Dimension(px.toInt())
    }

    /**
     * Each channel is drawn from 0 to 255 and alpha is fixed at 255, so the colour is always
     * opaque.
     */
    private fun getRandomColor(): Color = Color(
        Random.nextInt(256),
        Random.nextInt(256),
        Random.nextInt(256),
        255
    )

    suspend fun getWebImage(url: String): ImageBitmap? {
        // The theme is read when this is called, so a theme switch only affects later captures.
        val bgColor: Color = if (KimiThemeManager.isDarkTheme()) mainSurface else lightMainSurface
        return captureWebImage(url, bgColor)
    }


    // Paints a new random background on every recomposition, making recompositions visible.
    fun Modifier.recomposeDetect() = background(getRandomColor())

}
