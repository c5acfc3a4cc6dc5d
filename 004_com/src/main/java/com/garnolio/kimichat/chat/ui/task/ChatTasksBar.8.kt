package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.TranslatePreferences
import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.data.config.sourceLanguageListWithDefault
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.detailed_explanation
import kimi.shared.generated.resources.fast_translate
import kimi.shared.generated.resources.right
import kimi.shared.generated.resources.translate_language
import kimi.shared.generated.resources.type
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Translate settings of the chat tasks bar: the style choice (only when more than one
// option exists) and the source and destination language menus.
@Composable
internal fun TranslateArea(
    model: ChatModel,
    preferences: TranslatePreferences,
    `in`: InputAreaIn,
    onTranslateOpt: (ChatTaskEvent.TranslateOpt.Opt) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The style choice appears only when there is more than one option; with exactly one
        // option, just the language row is shown.
        if (preferences.optionsList.size > 1) {
            Row(
                modifier = Modifier.padding(top = 12.dp, end = 12.dp).wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = stringResource(Res.string.type),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiT2,
                )
                // Whether a button is selected comes from the model's translate task state, not
                // from preferences. A click only emits SelectStyle, so the highlight moves once
                // that state updates.
                SelectModeButton(
                    selected = model.chatTasksState.translateTaskState.style == TranslateStyle.TRANSLATE_STYLE_SIMPLE,
                    text = stringResource(Res.string.fast_translate),
                    onClick = {
                        onTranslateOpt(
                            ChatTaskEvent.TranslateOpt.Opt.SelectStyle(
                                TranslateStyle.TRANSLATE_STYLE_SIMPLE,
                            ),
                        )
                    },
                )
                Spacer(Modifier.width(8.dp))
                SelectModeButton(
                    selected = model.chatTasksState.translateTaskState.style == TranslateStyle.TRANSLATE_STYLE_COMPLEX,
                    text = stringResource(Res.string.detailed_explanation),
                    onClick = {
                        onTranslateOpt(
                            ChatTaskEvent.TranslateOpt.Opt.SelectStyle(
                                TranslateStyle.TRANSLATE_STYLE_COMPLEX,
                            ),
                        )
                    },
                )
            }
        }
        // This language row is always shown, unlike the style row above.
        Row(
            modifier = Modifier.padding(top = 12.dp, end = 12.dp).wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.translate_language),
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.uiT2,
            )
            // Only the first option feeds both language menus, whatever style is selected, so
            // preferences must hold at least one option or this index throws.
            val currentOpt = preferences.optionsList[0]
            // The source menu's default is a fixed literal, while its values come from
            // sourceLanguageListWithDefault for the same option as the destination menu.
            MenuBox(
                modifier = Modifier.wrapContentWidth(),
                selectedItem = model.chatTasksState.translateTaskState.sourceLanguage,
                defaultTitle = "自动检测",
                items = currentOpt.sourceLanguageListWithDefault(),
                onItemSelected = {
                    onTranslateOpt(
                        ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(it),
                    )
                },
            )
            // The arrow between the source and destination menus has an empty content description.
            Icon(
                painter = painterResource(Res.drawable.right),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 8.dp).size(16.dp),
                tint = KimiComposeTheme.colors.iconPrimary,
            )
            MenuBox(
                modifier = Modifier.wrapContentWidth(),
                selectedItem = model.chatTasksState.translateTaskState.destLanguage,
                defaultTitle = currentOpt.targetLanguages.firstOrNull() ?: "",
                items = currentOpt.targetLanguages,
                onItemSelected = {
                    onTranslateOpt(
                        ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage(it),
                    )
                },
            )
        }
    }
}
