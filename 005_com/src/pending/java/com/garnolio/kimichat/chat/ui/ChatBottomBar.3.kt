/*
 * Draws two parts of the chat screen's bottom bar: a centered one-line AI-generated-content
 * notice, and an extra area that shows either snippet recommendations or the selected-task and
 * upload-file rows. Visibility is read from ChatModel and ChatUiState, with derivedStateOf so
 * readers recompose only when the computed boolean changes.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.snippet.SnippetRecommendArea
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generated_by_ai_new
import org.jetbrains.compose.resources.stringResource

@Composable
fun BottomAILabel(modifier: Modifier, state: ChatUiState, systemBarHeight: Int) {
    // animateContentSize comes before height, so switching between 12dp and the taller height is
    // animated rather than instant.
    Box(
        modifier = modifier.animateContentSize().height(
            if (state.aiTipVisible()) {
                // Adds room when no system bar inset is reported: systemBarHeight 24 gives 26dp,
                // while 0 or less gives 36dp.
                26.dp + if (systemBarHeight > 0) 0.dp else 10.dp
            } else 12.dp
        ),
        contentAlignment = Alignment.Center
    ) {
        // When the tip is hidden, the text is not composed and the box stays as a 12dp blank gap.
        if (state.aiTipVisible()) {
            KimiText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(Res.string.generated_by_ai_new),
                color = KimiComposeTheme.colors.fillsF3,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.copy(fontSize = KimiComposeTheme.typography.uiC1.fontSize.dpAsSp()),
            )
        }
    }
}

@Composable
fun BottomBarExtraArea(
    scope: ColumnScope, model: ChatModel, state: ChatUiState, inputArea: InputAreaIn
) {
    // True while the recommendation list has items; it also feeds bottomBarExtraShown below.
    val snippetRecommendShown by remember {
        derivedStateOf {
            model.snippetState.snippetRecommendList.items.isNotEmpty()
        }
    }

    // True if any one of four sources applies: a valid selected task, pending uploads, a Kimi Plus
    // chat, or shown recommendations.
    val bottomBarExtraShown by remember {
        derivedStateOf {
            model.chatTasksState.selectedTask.isValid()
                    || model.fileModel.uploadFiles.isNotEmpty()
                    || model.isKimiPlusChat()
                    || snippetRecommendShown
        }
    }

    Column(
        modifier = Modifier.animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Recommendations replace the task and upload rows entirely instead of stacking above
        // them.
        if (snippetRecommendShown) {
            SnippetRecommendArea(model)
        } else {
            SelectTaskArea(model, inputArea)
            UploadFileArea(model, state.bottomBarState)
        }
    }

    // Fades with bottomBarExtraShown, using the caller's ColumnScope.
    scope.AnimatedVisibility(
        visible = bottomBarExtraShown,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
    }
}
