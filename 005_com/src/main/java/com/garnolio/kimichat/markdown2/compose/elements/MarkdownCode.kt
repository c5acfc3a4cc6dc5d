/*
 * Renders Markdown code as a styled box with a header row and a highlighted body.
 * MarkdownCodeFence rebuilds the code text and the first word of the info string from the fence
 * node's children. MarkdownCodeBlock slices the source between the node's first and last child and
 * re-indents it. Both pass their result to MarkdownCode, which draws the language label, a
 * debounced copy icon and a horizontally scrolling body styled by highlightCode, all inside
 * MarkdownCodeBackground.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.leafText
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownTypography
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.theme.isDarkTheme

import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.BoldHighlight
import dev.snipme.highlights.model.ColorHighlight
import dev.snipme.highlights.model.SyntaxLanguage
import dev.snipme.highlights.model.SyntaxTheme
import dev.snipme.highlights.model.SyntaxThemes

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_copy

import kotlin.jvm.internal.Ref

import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.html.HtmlGenerator
import org.jetbrains.compose.resources.painterResource

/**
 * Theme values come from the Markdown composition locals, so callers only supply the code and an
 * optional language label. The label is blank for indented blocks.
 */
@Composable
private fun MarkdownCode(
    code: String,//代码文本
    codeLanguage: String = ""
) {
    val codeHeaderColor = LocalMarkdownColors.current.codeHeaderBackground
    val codeBackground = LocalMarkdownColors.current.codeBackground
    val codeBackgroundCornerSize = LocalMarkdownDimens.current.codeBackgroundCornerSize
    val codeBlockPadding: PaddingValues = LocalMarkdownPadding.current.codeBlock
    val roundedCornerShape = RoundedCornerShape(codeBackgroundCornerSize)
    MarkdownCodeBackground(
        color = codeBackground,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = roundedCornerShape,
        elevation = 0.dp
    ) {
        Column(modifier = Modifier) {
            // 构建 Header 部分
            Row(
                modifier = Modifier.background(codeHeaderColor).padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = codeLanguage.trim(),
                    modifier = Modifier.padding(start = 8.dp),
                    color = LocalMarkdownColors.current.codeHeaderText,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = LocalMarkdownTypography.current.text.copy(fontWeight = FontWeight.Bold)
                )
                // The weighted spacer takes the leftover width, which pushes the copy icon to the
                // end of the header.
                Spacer(Modifier.weight(1f))

                // Inside composed, each remember is tied to this icon's call site, so the ripple,
                // the click timestamp and the interaction source survive recomposition.
                val clickModifier = Modifier.padding(end = 8.dp).composed {
                    val indication = remember { ripple(bounded = false) }
                    //防抖，避免连续点击事件导致的重复操作，比如多次复制、吐司等
                    // Starting at 0 means the first click always passes the 500 ms check in
                    // CopyCodeAction.
                    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                    ) {
                        // A new CopyCodeAction is built on each click, but it shares the
                        // remembered LongRef, so the 500 ms window still spans separate clicks.
                        CopyCodeAction(lastClickTime, code).invoke()
                    }
                }.pointerHoverIcon(PointerIcon.Hand)

                Icon(
                    modifier = clickModifier,
                    painter = painterResource(Res.drawable.icon_copy),
                    contentDescription = null,
                    tint = LocalMarkdownColors.current.text
                )
            }


            //代码部分
            //加载代码高亮文本
            val isDark = isDarkTheme()
            // Highlighting reruns only when the code, the theme or the language changes. The
            // derivedStateOf block reads no snapshot state, so it computes once for each set of
            // keys.
            val textState = remember(code, isDark, codeLanguage) {
                derivedStateOf { highlightCode(isDark, codeLanguage, code) }
            }
            //代码可以横向滚动
            val scrollState = rememberScrollState()
            // horizontalScroll gives the text unbounded width, so long lines run past the edge and
            // can be scrolled instead of being wrapped.
            Text(
                text = textState.value,
                modifier = Modifier.fillMaxWidth().horizontalScroll(scrollState)
                    .padding(codeBlockPadding),
                style = LocalMarkdownTypography.current.code
            )

        }
    }
}

//代码高亮
private fun highlightCode(isDark: Boolean, codeLanguage: String, code: String): AnnotatedString {
    //创建高亮风格
    val syntaxTheme: SyntaxTheme = SyntaxThemes.darcula(isDark)
    //获取对应的语言
    val language = SyntaxLanguage.getByName(codeLanguage) ?: SyntaxLanguage.DEFAULT
    //创建高亮处理器
    val highlights = Highlights.Builder(code, language, syntaxTheme).build()
    //转换文本
    val annotatedString = buildAnnotatedString {
        println("code: 重新创建高亮")
        // The offsets in getHighlights index into this same string, so it is appended before any
        // style is added.
        append(highlights.getCode())
        // Each colour is forced to full opacity, whatever alpha the theme's rgb value carries.
        val colorHighlights: List<ColorHighlight> = highlights.getHighlights().filterIsInstance<ColorHighlight>()
        for (highlight in colorHighlights) {
            addStyle(
                style = SpanStyle(color = Color(highlight.rgb).copy(alpha = 1.0f)),
                start = highlight.location.start,
                end = highlight.location.end
            )
        }
        // Bold spans are added after the colour spans and stack with them, so a token can be both
        // coloured and bold.
        val boldHighlights =  highlights.getHighlights().filterIsInstance<BoldHighlight>()
        for (bold in boldHighlights) {
            addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = bold.location.start,
                end = bold.location.end
            )
        }
    }
    return annotatedString
}

/**
 * Code fence renderer. language is a plain list keyed on text and filled inside the derived block.
 * It is only read after codeText is read, because the code argument is evaluated before
 * codeLanguage.
 */
@Composable
fun MarkdownCodeFence(
    text: String,
    node: ASTNode,
) {
    val language = remember(text) { mutableListOf<String>() }
    //获取文本（里面有换行符，方便格式化）和代码类型
    val codeText by remember(text) {
        derivedStateOf {
            var codeText = ""
            var containsEOL = false
            // Counts the leading spaces of the fence's text, capped at 10. For example, a fence
            // written as "   ```kotlin" gives 3, and that much indentation is stripped from each
            // content piece.
            val codeIndent = node.getTextInNode(text).commonPrefixWith(" ".repeat(10)).length

            var contentStarted = false
            var children = node.children
            //遍历节点，获取节点中的内容、换行符，语言类别
            if(children.last().type == MarkdownTokenTypes.CODE_FENCE_END){
                children = children.subList(0,children.size-1)
            }

            // The content check comes before the EOL check that sets contentStarted, so the EOL
            // ending the opening fence line is not appended.
            for (child in children) {
                if (contentStarted && child.type in listOf(
                        MarkdownTokenTypes.CODE_FENCE_CONTENT,
                        MarkdownTokenTypes.EOL
                    )
                ) {
                    // trimIndents strips the fence's indentation from each piece. containsEOL then
                    // records whether the last appended piece was content rather than a line
                    // break.
                    codeText += HtmlGenerator.trimIndents(child.leafText(text), codeIndent)
                    Log.e("MarkdownCode") { "MarkdownCodeFence : $codeText" }
                    containsEOL = child.type == MarkdownTokenTypes.CODE_FENCE_CONTENT
                }

                if (!contentStarted && child.type == MarkdownTokenTypes.FENCE_LANG) {
                    val infoString = child.leafText(text).toString().trim()
                    // Only the first space-separated word of the info string is kept, so "kotlin
                    // title=x" gives "kotlin".
                    language.add(infoString.split(' ')[0])
                }

                //控制流程，只有CODE_FENCE_START和fence_lang后的第一个EOL才会被跳过
                if (!contentStarted && child.type == MarkdownTokenTypes.EOL) {
                    // The first EOL marks the end of the opening fence line, and the content and
                    // line breaks that follow it are collected.
                    contentStarted = true
                }
            }

            // The result ends with one newline either way. With the closing fence present, START,
            // LANG, EOL, "a", EOL, "b", EOL already ends in an EOL and gives "a\nb\n". Without the
            // closing fence the last piece is "b", so a newline is added here, also giving
            // "a\nb\n".
            if(containsEOL){
                codeText += "\n"
            }
            // The built string becomes the derived state's value, and it is recomputed only when
            // text changes.
            codeText
        }
    }
    MarkdownCode(
        code = codeText,
        codeLanguage = language.firstOrNull() ?: ""
    )
}

/**
 * Indented code block renderer. It takes the raw source from the first child's start to the last
 * child's end. replaceIndent then removes the smallest common indent, and no language is passed.
 */
@Composable
fun MarkdownCodeBlock(
    text: String,
    node: ASTNode,
) {
    val builtCodeContent = text.subSequence(
        node.children[0].startOffset, node.children.last().endOffset
    ).toString().replaceIndent() // remove wrong indention
    MarkdownCode(
        code = builtCodeContent
    )
}

/**
 * Draws a shaped container for the code block. The shadow is drawn without clipping, then the
 * optional border, then the shaped background, and finally the content is clipped to the shape.
 */
@Composable
fun MarkdownCodeBackground(
    color: Color,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    stroke: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // propagateMinConstraints passes the box's minimum size on to the content. The semantics
    // modifier marks the block as a traversal group without merging its children.
    Box(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = shape,
                clip = false,
            )
            .then(
                if (stroke != null) {
                    Modifier.border(
                        stroke, shape,
                    )
                } else {
                    Modifier
                },
            )
            .background(
                color = color,
                shape = shape,
            )
            .clip(shape)
            .semantics(mergeDescendants = false) { isTraversalGroup = true },
        propagateMinConstraints = true,
        contentAlignment = Alignment.TopStart,
        content = {
            content()
        },
    )
}
