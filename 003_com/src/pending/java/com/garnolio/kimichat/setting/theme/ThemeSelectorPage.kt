/*
 * Shows a settings page where the user picks one of three theme modes: follow system, light or
 * dark. The page reads the current theme from KimiThemeManager while composing and marks the row
 * that matches it. Tapping a row first reports the choice to SettingTracker and then saves it
 * through KimiThemeManager. Both the title bar's back action and the system back gesture pop the
 * navigation stack. A private helper draws each row with its icon, label, optional check mark and
 * divider.
 */
package com.garnolio.kimichat.setting.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import com.garnolio.kimichat.theme.KdcTextStyles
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
fun ThemeSelectorPage(navController: NavHostController) {
    val model = rememberRootUiState(BaseModel())
    // The title bar's back click pops the stack through safePopBackStack, the same call the
    // BackHandler below makes.
    val titleUiState = rememberTitleUiState(title = stringResource(Res.string.theme_setting)) {
        setOnBackClick {
            navController.safePopBackStack()
        }
    }
    // The page is registered with KimiPageRoot under the name "AccountTheme", together with the
    // primary grouped background and the title state built above.
    KimiPageRoot(
        model = model,
        pageInfo = PageInfo(pageName = "AccountTheme"),
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        titleUiState = titleUiState,
    ) {
        // Intercepts the system back gesture so it leaves the page the same way as the title bar's
        // back button.
        BackHandler {
            navController.safePopBackStack()
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Modifier order matters: the padding comes before clip and background, so the rounded
            // card is inset 16dp from the top and sides instead of painting into that margin.
            // selectableGroup marks the three rows as one group for accessibility.
            Column(
                Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .selectableGroup()
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bgGpSecondary)
            ) {
                // Read once per composition and compared against each row. A row is marked only
                // when its config equals this value, so no row shows a check if the value matches
                // none of the three.
                val currentTheme = KimiThemeManager.currentTheme.value
                // In every row the tracker call runs before the save, so the event is reported
                // with the newly chosen value before the theme changes.
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.follow_system_settings),
                    Res.drawable.icon_theme_system,
                    currentTheme == KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM,
                    onClick = {
                        SettingTracker.switchThemeClick(SettingTracker.ThemeChoice.SYSTEM.type)
                        KimiThemeManager.saveCurrentTheme(KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM)
                    }
                )
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.light_side_of_moon),
                    Res.drawable.icon_theme_light,
                    currentTheme == KimiComposeTheme.ThemeConfig.LIGHT,
                    onClick = {
                        SettingTracker.switchThemeClick(SettingTracker.ThemeChoice.LIGHT.type)
                        KimiThemeManager.saveCurrentTheme(KimiComposeTheme.ThemeConfig.LIGHT)
                    }
                )
                // The last row passes showDivider = false so no separator is drawn at the bottom
                // edge of the card.
                SettingsDialogThemeChooserRow(
                    stringResource(Res.string.dark_side_of_moon),
                    Res.drawable.icon_theme_dark,
                    currentTheme == KimiComposeTheme.ThemeConfig.DARK,
                    showDivider = false,
                    onClick = {
                        SettingTracker.switchThemeClick(SettingTracker.ThemeChoice.DARK.type)
                        KimiThemeManager.saveCurrentTheme(KimiComposeTheme.ThemeConfig.DARK)
                    }
                )
            }
        }
    }
}

/**
 * Draws one selectable theme row. The selected flag only controls the check mark and the
 * selectable state; the caller decides what a click does.
 */
@Composable
private fun SettingsDialogThemeChooserRow(
    title: String,
    icon: DrawableResource,
    selected: Boolean,
    showDivider: Boolean = true,
    onClick: () -> Unit
) {
    Column {
        // Remembered so the same source survives recomposition. It is passed with a null
        // indication, so taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // selectable calls onClick even when the row is already selected, so tapping the current
        // theme logs and saves it again. Role.RadioButton lets accessibility services announce the
        // row as a radio option.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(end = 16.dp)
                .selectable(
                    selected = selected,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.RadioButton,
                    onClick = onClick
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified keeps the drawable's own colors instead of tinting it.
            Icon(
                painterResource(icon), "",
                modifier = Modifier
                    .padding(start = 14.dp, end = 6.dp)
                    .size(16.dp),
                tint = Color.Unspecified
            )
            KimiText(
                text = title,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiT2
            )
            // The weighted spacer takes all leftover width, which pushes the check mark to the end
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            // The minimum height of 56dp keeps rows the same height whether or not the 24dp check
            // mark is present.
            if (selected) {
                Icon(
                    painter = painterResource(Res.drawable.check),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.colorsKMBlue,
                )
            }
        }
        if (showDivider) {
            // A 36dp start inset equals 14dp padding plus the 16dp icon plus 6dp padding, so the
            // divider starts under the label text rather than under the icon.
            HorizontalDivider(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .padding(start = 36.dp), thickness = 0.5.dp,
                KimiComposeTheme.colors.separatorsS1
            )
        }
    }
}
