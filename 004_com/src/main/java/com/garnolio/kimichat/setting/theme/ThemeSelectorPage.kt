/*
 * Shows a settings screen where the user picks one of three theme configurations: follow system,
 * light or dark. The page reads the current theme from KimiThemeManager and marks the matching row
 * with a check. Tapping a row first reports the choice to SettingTracker and then saves it through
 * KimiThemeManager. Both the title bar back button and the system back gesture leave the screen
 * through safePopBackStack. A private helper draws each row with its icon, label, check mark and
 * optional divider.
 */
package com.garnolio.kimichat.setting.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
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
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.dark_side_of_moon
import kimi.shared.generated.resources.follow_system_settings
import kimi.shared.generated.resources.icon_theme_dark
import kimi.shared.generated.resources.icon_theme_light
import kimi.shared.generated.resources.icon_theme_system
import kimi.shared.generated.resources.light_side_of_moon
import kimi.shared.generated.resources.theme_setting
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ThemeSelectorPage(controller: NavHostController) {
    KimiPageRoot(
        state = rememberRootUiState(BaseModel()),
        info = PageInfo("AccountTheme"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = rememberTitleUiState(keys = arrayOf(), title = stringResource(Res.string.theme_setting)) {
            // The title bar back button and the BackHandler below both call safePopBackStack, so
            // the two ways out of the page behave the same.
            onBackClick = { controller.safePopBackStack() }
        },
    ) {
        // The handler lambda is remembered with controller as its key, so it is rebuilt only when
        // a different controller is passed in.
        BackHandler(onBack = remember(controller){{controller.safePopBackStack()}})
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The modifier order matters here. Padding comes before clip, so the rounded card is
            // inset 16dp from the screen edges. Clip comes before background, so the background
            // takes the rounded shape. widthIn caps the card's width on wide screens, and
            // selectableGroup groups the radio rows for accessibility.
            Column(modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .selectableGroup()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.bgGpSecondary)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){
                // Each row is selected by comparing against this single value, so at most one of
                // the three rows shows a check.
                val currentTheme = KimiThemeManager.getCurrentTheme().value
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.follow_system_settings),
                    Res.drawable.icon_theme_system,
                    selected = currentTheme == KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM,
                    onClick = remember {{
                            // The tracker is called before the save, so the click is reported even
                            // though saving changes the theme that this page reads.
                            SettingTracker.switchThemeClick(SettingTracker.ThemeChoice.SYSTEM.type)
                            KimiThemeManager.saveCurrentTheme(KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM)
                        }}
                )
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.light_side_of_moon),
                    Res.drawable.icon_theme_light,
                    selected = currentTheme == KimiComposeTheme.ThemeConfig.LIGHT,
                    onClick = remember {{
                            SettingTracker.switchThemeClick(SettingTracker.ThemeChoice.LIGHT.type)
                            KimiThemeManager.saveCurrentTheme(KimiComposeTheme.ThemeConfig.LIGHT)
                        }}
                )
                // This row is last, so showLine is false and no divider is drawn below the card's
                // final item.
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.dark_side_of_moon),
                    Res.drawable.icon_theme_dark,
                    selected = currentTheme == KimiComposeTheme.ThemeConfig.DARK,
                    onClick = remember {{
                            SettingTracker.switchThemeClick(SettingTracker.ThemeChoice.DARK.type)
                            KimiThemeManager.saveCurrentTheme(KimiComposeTheme.ThemeConfig.DARK)
                        }}
                    ,
                    showLine = false,
                )
            }
        }
    }
}

/**
 * Draws one theme option as a full-width radio row, followed by a divider unless showLine is
 * false.
 */
@Composable
private fun SettingsDialogThemeChooserRow(
    text: String,
    icon: DrawableResource,
    selected: Boolean,
    showLine: Boolean = true,
    onClick: () -> Unit
) {
    // The interaction source is remembered and passed to selectable together with a null
    // indication. Pressing the row therefore shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The min height of 56dp keeps the touch target at least that tall. Role.RadioButton
        // together with the parent selectableGroup lets accessibility services announce the row as
        // one choice in a group.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(end = 16.dp)
                .selectable(
                    selected = selected,
                    onClick = onClick,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.RadioButton
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The start padding of 14dp, the 16dp icon and the 6dp end padding add up to 36dp
            // before the label. Tint Unspecified keeps the drawable's own colors.
            Icon(
                painterResource(icon),
                "",
                modifier = Modifier
                    .padding(start = (2 + 12).dp, end = 6.dp)
                    .size(16.dp),
                tint = Color.Unspecified
            )

            KimiText(
                text = text,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2,
            )

            // The weighted spacer takes up all the remaining width and pushes the check mark to
            // the row's end.
            Spacer(modifier = Modifier.weight(1f))

            if (selected) {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(Res.drawable.check),
                    contentDescription = "",
                    tint = KimiComposeTheme.colors.colorsKMBlue
                )
            }
        }

        if (showLine) {
            // The start inset of 14dp + 22dp = 36dp matches the icon's padding and width, so the
            // divider lines up with the label text.
            HorizontalDivider(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .padding(start = 14.dp + 22.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
    }
}
