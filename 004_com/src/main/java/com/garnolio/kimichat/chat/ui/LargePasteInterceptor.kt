/*
 * Watches text field edits for pastes and diverts very long ones into a text file. On each edit,
 * transformInput compares the old and new buffer and checks the clipboard text against the new
 * text. For pastes of 4000 or more code points, it reverts the edit and saves the clipboard text
 * to a .txt file on the given scope. Once a non-empty path comes back, onLargePasteSuccess
 * receives it with the file name and text/plain. Shorter pastes stay in the field and are also
 * passed to onNormalPaste.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.ui.platform.ClipboardManager

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.saveContentToFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LargePasteInterceptor(
    private val clipManager: ClipboardManager,
    private val scope: CoroutineScope,
    private val onLargePasteSuccess: (fileName: String, filePath: String, mimeType: String) -> Unit,
    private val onNormalPaste: ((String) -> Unit)? = null,
    private val headCount: Int = 40,
) : InputTransformation {
    override fun TextFieldBuffer.transformInput() {
        val oldText = this.originalText
        val newText = this.toString()
        val oldLen = oldText.length
        val newLen = newText.length

        // 只处理「新增文本」，删除直接不干预
        if (newLen <= oldLen) return

        // 新增字符少于 10 个：视为手打/正常输入，直接放过
        val addCount = newLen - oldLen
        if (addCount < 10) return

        // If the clipboard holds no text, the edit is not treated as a paste.
        val clip = clipManager.getText()?: return
        if (clip.isBlank()) return

        val clipStr = clip.text

        // 只有「新增内容里包含剪贴板」才算真正粘贴
        if (clipStr !in newText) return

        // Length is counted in code points, so a surrogate pair counts once. For example, 4000
        // emoji are 8000 chars and just reach the threshold.
        if (clipStr.codePointCount(0, clip.length) >= 4000) {
            // 超长粘贴：撤销输入，把内容另存为文本文件
            revertAllChanges()

            val safeName = extractSafeFileName(clipStr, headCount)
            val fileName = "user_pasted_clipboard_long_content_as_file_$safeName.txt"

            // The save runs asynchronously, so the callback fires after this transform has
            // returned and the edit has already been reverted.
            scope.launch {
                val filePath = saveContentToFile(content = clipStr, fileName = fileName)
                if (!filePath.isNullOrEmpty()) {
                    Log.d("ChatBottomBarDecoration") { "onLargePasteSuccess fileName: $fileName filePath:$filePath, content:$clipStr fileType:text" }
                    onLargePasteSuccess(
                        fileName,
                        filePath,
                        "text/plain"
                    )
                }
            }
        } else {
            // 正常粘贴
            onNormalPaste?.invoke(clipStr)
        }
    }


    /**
     * Example with lines = 40: "my (note: x" loses its spaces and becomes "my(note:x". The colon
     * is then replaced, giving "my(note_x", and the unmatched "(" gets a ")" appended, giving
     * "my(note_x)".
     */
    private fun extractSafeFileName(input: String, lines: Int): String {
        // 1. 去除所有空格
        // 2. 去除首尾空格
        // 3. 截取前 lines 个字符
        val fileName = input
            .replace(" ", "")
            .trim()
            .take(lines)

        // Windows文件名非法字符：\ / : * ? " < > |
        val regex = "[\\\\/:*?\"<>|]".toRegex()
        val safeName =  fileName.replace(regex, "_")

        val pairs = listOf(
            '(' to ')',
            '（' to '）',
            '[' to ']',
            '【' to '】'
        )

        // 截断后左括号多于右括号时补一个右括号
        var result = safeName
        // Each bracket kind gets at most one closing character, even when several are unmatched.
        for ((left, right) in pairs) {
            val leftCount = result.count { it == left }
            val rightCount = result.count { it == right }
            if (leftCount > rightCount) {
                result += right
            }
        }
        // If nothing is left after trimming, the name falls back to one built from the current
        // time in milliseconds.
        return result.trim().ifEmpty {
            "paste_${System.currentTimeMillis()}"
        }
    }
}
