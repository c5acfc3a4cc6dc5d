package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.model.TodoStep
import com.garnolio.kimichat.chat.ui.okcomputer.ScrollableCopyArea
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun TodoToolDetail(
    toolBlock: ToolBlock,
) {
    // Starts empty, so the area is blank until decoding finishes. Because it is not keyed on the
    // block, a later block that yields nothing leaves the previous text shown.
    var todoContent by remember { mutableStateOf("") }
    LaunchedEffect(toolBlock) {
        withContext(Dispatchers.IO) {
            // Unfinished json is completed before decoding; a failed decode is logged and leaves the text unchanged
            val todoList = toolBlock.contents.firstOrNull()?._text.orEmpty().takeIf {
                it.isNotEmpty()
            }?.let { KimiJson.jsonCompleter.complete(it) }?.let { completed ->
                try {
                    if (completed.isNullOrEmpty()) {
                        null
                    } else {
                        KimiJson.json.decodeFromString<List<TodoStep>?>(completed)
                    }
                } catch (e: Throwable) {
                    Log.e("KimiJson") {
                        "decode failed: $completed, $e"
                    }
                    null
                }
            } ?: return@withContext
            // For example, steps completed "A", in progress "B" and any other status "C" give "[x]
            // A\n[-] B\n[ ] C".
            todoContent = todoList.joinToString("\n") {
                when(it.status) {
                    TodoStep.STATUS_COMPLETED -> "[x] ${it.content}"
                    TodoStep.STATUS_IN_PROGRESS -> "[-] ${it.content}"
                    else -> "[ ] ${it.content}"
                }
            }
        }
    }

    ScrollableCopyArea(
        modifier = Modifier.fillMaxSize(),
        onCopyClick = remember {
            {
                copyToClipboard(todoContent)
                showToast(Res.string.copy_success)
            }
        }
    ) {
        Text(
            text = todoContent,
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsPrimary,
            fontFamily = codeSpanFontFamily(),
        )
    }
}
