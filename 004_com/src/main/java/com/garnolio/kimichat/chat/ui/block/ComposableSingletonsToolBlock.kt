/*
 * Provides a shared RowScope slot that ignores its ToolUiState. It always shows CommonToolInfoArea
 * titled with the run-code tool string.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.buildAnnotatedString
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_tool_run_code
import org.jetbrains.compose.resources.stringResource

object ComposableSingletonsToolBlock {
    /**
     * 运行代码工具在 [CommonToolInfoArea] 中显示的标题。
     */
    val toolRowLambda: @Composable (RowScope.(ToolUiState) -> Unit) =
        { _: ToolUiState ->
            CommonToolInfoArea(
                desc = buildAnnotatedString {
                    // The title is read through stringResource when the lambda composes, so it
                    // follows the current locale. It is added as plain text, with no extra
                    // styling.
                    append(stringResource(Res.string.deep_research_tool_run_code))
                }
            )
        }
}
