/*
 * Groups what the UI needs to render one tool: its icon and per-state strings.
 */
package com.garnolio.kimichat.chat.extensions

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_tool_name_default

import org.jetbrains.compose.resources.StringResource

/**
 * toolName alone has a default value.
 */
data class ToolUiConfig(
    val toolIcon: ToolIcon,
    val loading: StringResource,
    val error: StringResource,
    val done: StringResource,
    val toolName: StringResource = Res.string.okc_tool_name_default,
)
