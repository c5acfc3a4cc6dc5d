package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding

@Composable
private fun MarkdownCode(code: String, codeLanguage: String = "", codeContentComplete: Boolean, codeRange: IntRange = IntRange(0, 0)) {


    val codeHeaderColor = LocalMarkdownColors.current.codeHeaderBackground
    val codeBackground = LocalMarkdownColors.current.codeBackground
    val codeBackgroundCornerSize = LocalMarkdownDimens.current.codeBackgroundCornerSize

    val codeBlockPadding = LocalMarkdownPadding.current.codeBlock

    val dividerColor = LocalMarkdownColors.current.dividerColor


    MarkdownCodeBackground(backgroundColor = codeBackground, modifier = Modifier
        .fillMaxWidth()
        .padding(top = LocalMarkdownPadding.current.commonTopPadding), shape = RoundedCornerShape(codeBackgroundCornerSize), border = BorderStroke(LocalMarkdownDimens.current.dividerThickness, dividerColor)) {


        // These flags are remembered by position only, not keyed on code, so a set flag stays set
        // when the code text changes.
        val mermaidSuccess = remember { KimiMutableState(false) }
        val svgSuccess = remember { KimiMutableState(false) }
        val markMapSuccess = remember { KimiMutableState(false) }
        // Keyed on language and code, so the message lambda is rebuilt only when either changes.
        val msg = remember(codeLanguage, code) { { "code(${codeLanguage}):${code.startsWith("markdown", ignoreCase = true)}, $code" } }
        Log.e("gnod", message = msg)
        // Rich renderers run only once the content is complete, so partly streamed code always
        // falls through to CodeContent; each one also needs its success flag to still be false.
        if (codeContentComplete && codeLanguage == "mermaid" && !mermaidSuccess.value) {
            val onRendered = remember { { mermaidSuccess.value = true } }
            MermaidContent(codeHeaderColor, codeLanguage, code, codeRange, onRendered)  //只有mermaid 使用 codeRange
        } else if (codeContentComplete && code.startsWith("<svg", ignoreCase = true) && !svgSuccess.value) {
            val onRendered = remember { { svgSuccess.value = true } }
            SvgContent(codeHeaderColor, "Svg", code, onRendered)
        } else if (codeContentComplete && codeLanguage == "markdown" && !markMapSuccess.value) {
            val onRendered = remember { { markMapSuccess.value = true } }
            MarkmapContent(codeHeaderColor, "markdown", code, null, onRendered)
        } else {
            CodeContent(true, codeHeaderColor, codeLanguage, code, codeBlockPadding, codeContentComplete)
        }
    }
}
