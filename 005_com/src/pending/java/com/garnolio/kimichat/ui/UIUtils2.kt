/*
 * Provides UI helpers: file icons chosen by an upload's name or a type string, dp conversions that
 * use the composition's density, a web capture with a theme-based background, and a modifier that
 * paints a random background. The icon and density helpers are composable because they read theme
 * and density locals.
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

import kotlin.random.Random

import org.jetbrains.compose.resources.DrawableResource

@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
object UIUtils2 {
    @Composable
    fun getFileIconByType(type: String): DrawableResource {
        val icons = KimiComposeTheme.icons
        // Each FileType case has its own theme icon, and Others gets the generic file icon.
        return when (FileType.parse(type)) {
            FileType.Pdf -> icons.filePdf
            FileType.Txt -> icons.fileTxt
            FileType.Word -> icons.fileWord
            FileType.Excel -> icons.fileExcel
            FileType.Ppt -> icons.filePpt
            FileType.Code -> icons.fileCode
            FileType.Html -> icons.fileHtml
            FileType.Json -> icons.fileJson
            FileType.Csv -> icons.fileCsv
            FileType.Md -> icons.fileMd
            FileType.Epub -> icons.fileEpub
            FileType.Audio -> icons.fileAudio
            FileType.Image -> icons.fileImage
            FileType.Video -> icons.fileVideo
            FileType.Others -> icons.fileOther
        }
    }

    @Composable
    fun getFileIcon(fileUploadInfo: FileUploadInfo): DrawableResource {
        // The icon is chosen only from the extension in the upload's name.
        return getFileIconByType(CommonFileUtils.getFileExtension(fileUploadInfo.name))
    }

    @Composable
    fun dpToPx(dpValue: Dp):Float{
        // Uses the current density, so 10.dp at density 2.5 gives 25f.
        with(LocalDensity.current){
            val px = dpValue.toPx()
            return px
        }
    }

    @Composable
    fun dpToDimension(dpValue: Dp):Dimension{
        // The pixel value is truncated toward zero, so 10.7f becomes a 10-pixel Dimension.
        return Dimension(dpToPx(dpValue).toInt())
    }

    /**
     * nextInt(256) yields 0 to 255 for each channel, and alpha 255 keeps the color fully opaque.
     */
    private fun getRandomColor(): Color {
        return Color(
            Random.nextInt(256),  // R
            Random.nextInt(256),  // G
            Random.nextInt(256),  // B
            255                   // A
        )
    }

    /**
     * 获取网页截图，默认背景颜色 根据当前主题获取
     */
    suspend fun getWebImage(url: String): ImageBitmap? {
        return captureWebImage(
            url,
            if (KimiThemeManager.isDarkTheme) mainSurface else lightMainSurface
        )
    }

    /**
     * A new random color is drawn each time this modifier is built, so every recomposition of the
     * caller changes its background.
     */
    fun Modifier.recomposeDetect(): Modifier {
        return background(getRandomColor())
    }
}
