/*
 * Renders a language settings screen holding a rounded card with two rows, Simplified Chinese and
 * English, placed at the top center with a capped width. Tapping a row first reports the choice to
 * SettingTracker and then passes that language's value to I18NSwitch.setLanguage. The check mark
 * on each row is driven by I18NSwitch.isChinese(). Both the title bar's back action and the system
 * back call safePopBackStack. A private row composable lays out the label, an optional description
 * and the check icon.
 */
package com.garnolio.kimichat.setting.language

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.i18n.Language
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.english
import kimi.shared.generated.resources.english_desc
import kimi.shared.generated.resources.language
import kimi.shared.generated.resources.simple_chinese
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun LanguageSettingPage(navController: NavHostController) {
    // The remembered BaseModel is handed to KimiPageRoot as the page's root UI state.
    val model = rememberRootUiState(BaseModel())

    val titleUiState = rememberTitleUiState(
        title = stringResource(Res.string.language)
    ) {
        onBackClick = { navController.safePopBackStack() }
    }
    val pageInfo = PageInfo("AccountTheme")

    KimiPageRoot(
        uiState = model,
        pageInfo = pageInfo,
        background = KimiComposeTheme.colors.bgGpPrimary,
        titleUiState = titleUiState
    ) {
        // Registered inside the page root so the system back gesture takes the same pop path as
        // the title bar's back button.
        BackHandler { navController.safePopBackStack() }

        Box(Modifier.fillMaxSize(), Alignment.TopCenter) {
            // Modifier order matters here: padding comes before clip, so the 16dp margin sits
            // outside the rounded shape, and background comes after clip, so the fill gets the
            // rounded corners. selectableGroup marks the two rows as one single-choice group for
            // accessibility services.
            Column(
                Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .selectableGroup()
                    .padding(16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bgGpSecondary)
            ) {
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.simple_chinese),
                    selected = I18NSwitch.isChinese()
                ) {
                    // The click is tracked before the switch, using the SettingTracker.Language
                    // value rather than the i18n Language value passed on the next line.
                    SettingTracker.switchLanguageClick(SettingTracker.Language.CHINESE.language)
                    I18NSwitch.setLanguage(Language.SIMPLIFIED_CHINESE.value)
                }

                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
                    thickness = .5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )

                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.english),
                    stringResource(Res.string.english_desc),
                    selected = !I18NSwitch.isChinese()
                ) {
                    SettingTracker.switchLanguageClick(SettingTracker.Language.ENGLISH.language)
                    I18NSwitch.setLanguage(Language.ENGLISH.value)
                }
            }
        }
    }
}

/**
 * Draws one choice row: a weighted text column that takes the free width, followed by a fixed 24dp
 * check icon on the right. An empty description means a single-line row.
 */
@Composable
private fun SettingsDialogThemeChooserRow(
    text: String,
    description: String = "",
    selected: Boolean,
    onSelect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 12.dp, bottom = 16.dp)
            .noRippleClickable { onSelect() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            KimiText(
                text = text,
                color = KimiComposeTheme.colors.labelsPrimary,
                modifier = Modifier.run {
                    // With no description the label gets 4dp above and below, giving 8dp of extra
                    // height. For example, the Chinese row pads its label, while the English row
                    // leaves its label unpadded and puts its description 8dp below it.
                    if (description.isEmpty()) {
                        padding(vertical = 4.dp)
                    } else {
                        this
                    }
                },
                style = KdcTextStyles.uiT2
            )
            if (description.isNotEmpty())
                KimiText(
                    text = description,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    modifier = Modifier.padding(top = 8.dp),
                    style = KdcTextStyles.uiB2
                )
        }

        // The icon is always laid out and only hidden through alpha 0, so its 24dp slot stays
        // reserved and the text width does not shift when the selection changes.
        Icon(
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer(alpha = if (selected) 1f else 0f),
            painter = painterResource(Res.drawable.check),
            contentDescription = "",
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
    }
}
