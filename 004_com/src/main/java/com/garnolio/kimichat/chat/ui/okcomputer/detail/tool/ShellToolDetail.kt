/*
 * Renders a shell tool call as a terminal-style transcript: a coloured prompt followed by the
 * command, then the output and a fresh prompt. The command is decoded from the block's JSON args
 * in a coroutine, while the output comes straight from the block's first content item. The copy
 * action puts both into the clipboard without the prompts.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.ui.okcomputer.ScrollableCopyArea
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Drawn before the command and again after the output, so the view reads like a finished terminal
 * session.
 */
private const val SHELL_PREFIX = "ubuntu@sandbox:~ $ "

@Composable
fun ShellToolDetail(block: ToolBlock) {
    // Not keyed on block; only the effect below writes it, so it keeps its last value until a new
    // non-empty command is decoded.
    val cmd = remember { mutableStateOf("") }
    // Keyed on block, so it restarts, cancelling any running decode, whenever a different block is
    // shown.
    LaunchedEffect(block) {
        // JSON decoding runs on the Default dispatcher, off the main thread; a null result or
        // missing command exits early and leaves cmd unchanged.
        val c = withContext(Dispatchers.Default) {
            KimiJson.decodeWithJsonCompleter<ToolArgs>(block.args)?.command
        } ?: return@LaunchedEffect
        if (c.isNotEmpty()) cmd.value = c
    }

    // Empty string when contents is empty or its first item has no text; recomputed only when
    // block changes.
    val content = remember(block) {
        block.contents.firstOrNull()?._text ?: ""
    }
    // Copies untrimmed text joined by a newline, e.g. command "ls" and output "a.txt" give
    // "ls\na.txt".
    ScrollableCopyArea(
        modifier = Modifier.fillMaxSize(),
        onCopyClick = {
            copyToClipboard(cmd.value + "\n" + content)
            showToast(Res.string.copy_success)
        }
    ) {
        Column {
            if (cmd.value.isNotEmpty()) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = Color(0xFFA500B5))) {
                            append(SHELL_PREFIX)
                        }
                        append(cmd.value.trim())
                    },
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontFamily = codeSpanFontFamily()
                )
            }
            // Always present, even when both the command and the output are hidden.
            Spacer(Modifier.height(10.dp))
            if (content.isNotEmpty()) {
                Text(
                    text = buildAnnotatedString {
                        append(content.trim())
                        // Puts the trailing prompt on its own line below the output.
                        appendLine()
                        withStyle(SpanStyle(color = Color(0xFFA500B5))) {
                            append(SHELL_PREFIX)
                        }
                    },
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontFamily = codeSpanFontFamily()
                )
            }
        }
    }
}
