/*
 * Gathers UI helpers that pick a drawable icon for a file name by its parsed FileType, convert dp
 * to pixels and Coil sizes with the current composition's density, and paint a random opaque
 * background. The size helpers chain: dpToCoilSize calls dpToDimension, which calls dpToPx, so all
 * three must run inside a composable.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import coil3.size.Dimension
import coil3.size.Size
import com.garnolio.kimichat.common.file.FileType
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.file_code
import kimi.composeapp.generated.resources.file_epub
import kimi.composeapp.generated.resources.file_excel
import kimi.composeapp.generated.resources.file_html
import kimi.composeapp.generated.resources.file_json
import kimi.composeapp.generated.resources.file_others
import kimi.composeapp.generated.resources.file_pdf
import kimi.composeapp.generated.resources.file_ppt
import kimi.composeapp.generated.resources.file_txt
import kimi.composeapp.generated.resources.file_word
import org.jetbrains.compose.resources.DrawableResource
import kotlin.random.Random

object UIUtils2 {
    /**
     * Types missing from this map fall back to the generic others icon in getFileIconByType.
     */
    private val fileIconMap = mutableMapOf(
        FileType.Pdf to Res.drawable.file_pdf,
        FileType.Txt to Res.drawable.file_txt,
        FileType.Word to Res.drawable.file_word,
        FileType.Excel to Res.drawable.file_excel,
        FileType.Ppt to Res.drawable.file_ppt,
        FileType.Code to Res.drawable.file_code,
        FileType.Html to Res.drawable.file_html,
        FileType.Json to Res.drawable.file_json,
        FileType.Epub to Res.drawable.file_epub,
        FileType.Others to Res.drawable.file_others
    )

    fun getFileIconByType(fileName: String): DrawableResource {
        val fileType = FileType.parse(fileName)
        return fileIconMap[fileType] ?: Res.drawable.file_others
    }

    @Composable
    fun dpToPx(dp: Dp): Float {
        val density = LocalDensity.current
        return with(density) { dp.toPx() }
    }

    @Composable
    fun dpToDimension(dp: Dp): Dimension = Dimension(dpToPx(dp).toInt())

    @Composable
    fun dpToCoilSize(width: Dp, height: Dp) =
        Size(dpToDimension(width), dpToDimension(height))

    /**
     * Each channel is drawn from 0 to 255 and alpha is fixed at 255, so the color is opaque.
     */
    private fun getRandomColor(): Color {
        return Color(
            red = Random.nextInt(256),
            green = Random.nextInt(256),
            blue = Random.nextInt(256),
            alpha = 255
        )
    }

    /**
     * Each call picks a fresh color, so the background changes every time the calling composable
     * runs again.
     */
    fun Modifier.recomposeDetect(): Modifier {
        return this.background(getRandomColor())
    }
}
