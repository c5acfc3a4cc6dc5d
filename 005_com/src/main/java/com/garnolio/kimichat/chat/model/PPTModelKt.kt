/*
 * Turns PPTModel into text and back: toMarkdown nests the outline title, chapters and slides as
 * levelled headings, copyToClipboard puts that Markdown on the clipboard and shows a toast, and
 * jsonToPPTModel builds a model from possibly partial JSON. emptyPPTModel is the shared fallback
 * result.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.json.JsonCompleter
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ppt_copied

val emptyPPTModel: PPTModel = PPTModel()

/**
 * 将 PPTModel 转换为 Markdown 字符串。
 */
fun PPTModel.toMarkdown(): String = buildString {
    append("# ${outline.pptTitle}\n")
    chapters.forEach { chapter ->
        append("## ${chapter.chapterTitle}\n")
        chapter.slides.forEach { slide ->
            append("### ${slide.slideTitle}\n")
            // Each slide ends with three newlines; the trimEnd on the built string strips those
            // after the last slide only.
            append("- ${slide.slideContent}\n\n\n")
        }
    }
}.trimEnd('\n')

/**
 * 复制 PPT 内容到剪贴板
 */
fun PPTModel.copyToClipboard() {
    com.garnolio.kimichat.common.copyToClipboard(toMarkdown())
    showToast(Res.string.ppt_copied)
}

// Completes possibly truncated JSON before decoding; falls back to the empty model.
fun jsonToPPTModel(jsonString: String): PPTModel {
    val completed = JsonCompleter().complete(jsonString)
    return if (completed.isNotEmpty()) {
        KimiJson.decode<PPTModel>(completed) ?: emptyPPTModel
    } else {
        emptyPPTModel
    }
}
