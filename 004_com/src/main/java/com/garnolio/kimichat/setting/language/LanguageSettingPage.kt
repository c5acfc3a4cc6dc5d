/*
 * Shows a language settings page with two choices, Simplified Chinese and English, inside a
 * rounded card. The selection state is read from I18NSwitch.isChinese() during composition, so the
 * English row is checked for any language that is not Chinese. Each row's click first reports the
 * choice through SettingTracker and then calls I18NSwitch.setLanguage. The title bar back action
 * and the system back handler both leave the page through safePopBackStack on the same controller.
 * The private row composable lays out a label, an optional description and a check icon that is
 * hidden rather than removed.
 */
package com.garnolio.kimichat.setting.language

import androidx.compose.foundation.background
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
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.Language
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.english
import kimi.shared.generated.resources.language
import kimi.shared.generated.resources.simple_chinese
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun LanguageSettingPage(controller: NavHostController) {
    // rootUiState is handed to KimiPageRoot as its state, while uiState supplies the title text
    // and the back callback for the title bar.
    val rootUiState = rememberRootUiState(BaseModel())
    val uiState = rememberTitleUiState(
        keys = arrayOf(),
        title = stringResource(Res.string.language)
    ) {
        onBackClick = {
            controller.safePopBackStack()
        }
    }
    KimiPageRoot(
        state = rootUiState,
        info = PageInfo("AccountTheme"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = uiState
    ) {
        // System back presses take the same route as the title bar back button, so both pop the
        // same navigation stack.
        BackHandler {
            controller.safePopBackStack()
        }
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Padding comes before clip and background, so the rounded card is inset 16dp inside
            // the WidgetWidthSize.BIG width cap and the page background shows around it;
            // selectableGroup marks the two rows as one set of choices for accessibility.
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .selectableGroup()
                    .padding(16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = KimiComposeTheme.colors.bgGpSecondary)
            ) {
                // The onClick lambda is wrapped in remember without keys, so one instance is kept
                // across recompositions; it captures nothing from this scope that could go stale.
                SettingsDialogThemeChooserRow(
                    text = stringResource(Res.string.simple_chinese),
                    selected = I18NSwitch.isChinese(),
                    onClick = remember {
                        {
                            SettingTracker.switchLanguageClick(SettingTracker.Language.CHINESE.language)
                            I18NSwitch.setLanguage(Language.CHINESE_HANS)
                        }
                    }
                )

                // The divider is inset 16dp at the start, matching the rows' start padding, so it
                // lines up with the labels rather than the card edge.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )

                // selected is the negation of isChinese, so exactly one of the two rows shows its
                // check mark at a time.
                SettingsDialogThemeChooserRow(
                    text = stringResource(Res.string.english),
                    selected = !I18NSwitch.isChinese(),
                    onClick = remember {
                        {
                            SettingTracker.switchLanguageClick(SettingTracker.Language.ENGLISH.language)
                            I18NSwitch.setLanguage(Language.ENGLISH_US)
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun SettingsDialogThemeChooserRow(
    text: String,
    textDesc: String = "",
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 12.dp, bottom = 16.dp)
            .noRippleClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label column takes weight 1f, which pushes the 24dp check icon to the end of the
        // row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // With no description the title gets an extra 4dp above and below; both rows on this
            // page leave textDesc empty, so both take this padding.
            KimiText(
                text = text,
                modifier = if (textDesc.isEmpty()) Modifier.padding(vertical = 4.dp) else Modifier,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2
            )
            // The description is drawn only when non-empty, 8dp below the title in the tertiary
            // label color.
            if (textDesc.isNotEmpty()) {
                KimiText(
                    text = textDesc,
                    modifier = Modifier.padding(top = 8.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
        // The check mark keeps its space and is only made invisible when not selected
        Icon(
            painter = painterResource(Res.drawable.check),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
                .graphicsLayer(alpha = if (selected) 1f else 0f),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
    }
}
