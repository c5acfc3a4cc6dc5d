/*
 * Renders a moment's optional title and body text on the detail screen, drawing the body either as
 * auto-linked plain text or as parsed markdown. In the markdown path, the content string goes
 * through one parser instance shared by every call, and parsed trees are kept in a cache held by
 * CommunityUIDataCenter. The parsed tree is then turned into a display tree that the Markdown
 * composable draws.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.community.CommunityUIDataCenter
import com.garnolio.kimichat.community.ui.common.KimiAutoLinkText
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.buildMarkdownTreeFromString
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.intellij.markdown.parser.MarkdownParser

// Shared parser for all moment detail markdown
private val parser = MarkdownParser(flavour)

/**
 * 显示分享内容的标题和正文（详情页）
 * 根据 isPlainText 决定使用什么渲染引擎：
 * - true: 使用简单文本 + AutoLinkText
 * - false: 使用完整 Markdown + ExtendedSpans（支持 @、链接、URL 等高亮）
 */
@Composable
fun KimiMomentDetailText(
    modifier: Modifier = Modifier,
    cacheKey: String,
    isPlainText: Boolean = true,
    title: String = "",
    content: String,
    atList: List<MentionedUser>? = emptyList(),
    onAtUserClick: ((String) -> Unit)? = {},
    linkList: List<Link>? = emptyList(),
    onLinkClick: ((Link) -> Unit)? = {}
) {
    // Nothing is emitted, not even the Column, when the title and content are both empty strings.
    if (title.isNotEmpty() || content.isNotEmpty()) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 12dp gap below the title is added only when a title exists, so a body with no
            // title starts at the top of the Column.
            if (title.isNotEmpty()) {
                KimiText(
                    text = title,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.markdownH2Content,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            if (content.isNotEmpty()) {
                // Both branches receive the same content, but only the plain branch uses atList,
                // linkList and the click callbacks. The markdown branch ignores them.
                if (isPlainText) {
                    // isPlainText=true：使用简单文本渲染 + AutoLinkText
                    val textStyle = KimiComposeTheme.typography.markdownB1Content.copy(
                        lineBreak = LineBreak.Paragraph
                    )
                    // Null mention or link lists become empty lists, and null callbacks become
                    // no-op lambdas, so this widget never receives nulls.
                    KimiAutoLinkText(
                        text = content,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        linkColor = KimiComposeTheme.colors.colorsKMBlue,
                        textStyle = textStyle,
                        atList = atList.orEmpty(),
                        onAtUserClick = onAtUserClick ?: {},
                        linkList = linkList.orEmpty(),
                        onLinkClick = onLinkClick ?: {}
                    )
                } else {
                    // isPlainText=false：使用完整的 Markdown 解析 + ExtendedSpans（支持各种高亮）
                    val astNode = remember(content) {
                        // The cache lookup is keyed by content alone. The builder lambda, the only
                        // place cacheKey is used, runs only when that content has no cached tree.
                        // Two moments with identical text therefore share one tree, whatever their
                        // cacheKey.
                        derivedStateOf {
                            CommunityUIDataCenter.getOrPutAstNodeCache(content) {
                                parser.buildMarkdownTreeFromString(
                                    content,
                                    "community_moment_detail::$cacheKey"
                                )
                            }
                        }
                    }

                    // The display tree is rebuilt only when the cached parse result changes. It is
                    // converted against the same content string that was parsed.
                    val markdownTree = remember(astNode.value) {
                        mutableStateOf(
                            with(MarkdownTreeNode) { astNode.value.toMarkdownTreeNode(content) }
                        )
                    }

                    Markdown(
                        root = markdownTree.value,
                        markdownProviderData = MarkdownProviderData(
                            imageShareKey = "KimiMomentDetailText",
                        ),
                        extendedSpans = markdownExtendedSpans {
                            // The remember keeps one ExtendedSpans instance with its
                            // rounded-corner painter across recompositions, instead of creating a
                            // new one each pass.
                            remember { ExtendedSpans(RoundedCornerSpanPainter()) }
                        },
                    )
                }
                // This trailing 12dp gap follows the body in both the plain and the markdown
                // branch.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}
