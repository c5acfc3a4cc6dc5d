/*
 * Builds a slides outline, a list of numbered and typed pages, from a chat tool Block. It decodes
 * the tool's first content text first, and decodes the JSON string in the args' content field only
 * when that yields no pages. Each page maps its type to a label resource.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.common.json.KimiJson
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ppt_outline_chapter
import kimi.shared.generated.resources.ppt_outline_cover
import kimi.shared.generated.resources.ppt_outline_final
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.StringResource

@Serializable
data class SlidesPages(
    val pages: List<PageItem> = emptyList(),
) {
    companion object {
        val COVER = "cover"
        val CONTENT = "content"
        val CHAPTER = "chapter"
        val FINAL = "final"

        fun decodeFromBlock(block: Block): SlidesPages {
            // 从blocks中解析内容(ToolContent text)
            val contentText = block.tool.contents.firstOrNull()?.mutableText?.content ?: ""
            val decodeFromContent = if (contentText.isNotEmpty()) {
                KimiJson.decode<SlidesPages?>(contentText)
            } else {
                null
            }

            // isNullOrEmpty is true both when nothing was decoded and when the decoded outline has
            // zero pages, so an empty pages list also triggers the args fallback.
            if (decodeFromContent?.pages.isNullOrEmpty()) {
                // 如果解析失败, 从args中解析
                val argsText = block.tool.args
                val toolArgs = if (argsText.isNotEmpty()) {
                    KimiJson.decode<ToolArgs?>(argsText)
                } else {
                    null
                }
                val argsContent = toolArgs?.content ?: ""
                if (argsContent.isNotEmpty()) {
                    // ToolArgs(content="xxx"), 这里取出content后解析
                    return KimiJson.decode<SlidesPages?>(argsContent)
                        ?: SlidesPages()
                } else {
                    // With no args content, this keeps a decoded but page-less result rather than
                    // discarding it, and builds an empty outline only when nothing was decoded.
                    return decodeFromContent ?: SlidesPages()
                }
            } else {
                // The non-null assertion holds because this branch is reached only when pages is
                // non-empty, which requires a non-null decodeFromContent.
                return decodeFromContent!!
            }
        }
    }

    @Serializable
    data class PageItem(
        val number: Int,
        val type: String,  // cover, content, chapter, final
        val title: String,
        val content: String,
    ) {
        /**
         * The "content" type and any unrecognized type both return null, so those pages get no
         * type label.
         */
        fun getTypeStr(): StringResource? {
            return when (type) {
                SlidesPages.COVER -> Res.string.ppt_outline_cover
                SlidesPages.CHAPTER -> Res.string.ppt_outline_chapter
                SlidesPages.FINAL -> Res.string.ppt_outline_final
                else -> null
            }
        }
    }
}
