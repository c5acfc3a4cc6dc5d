/*
 * Renders a settings page where the user picks one of three theme modes: follow system, light or
 * dark. ThemeSelectorPage builds the page frame through KimiPageRoot, with a title bar whose back
 * action pops the navigation stack. It reads the current mode from KimiThemeManager.currentTheme
 * and passes a selected flag to each of three SettingsDialogThemeChooserRow calls. Tapping a row
 * passes that row's ThemeConfig to KimiThemeManager.saveCurrentTheme. The rows sit in one
 * selectableGroup, so accessibility services treat them as a single radio group.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiComposeTheme.ThemeConfig
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.dark_side_of_moon
import kimi.composeapp.generated.resources.follow_system_settings
import kimi.composeapp.generated.resources.icon_check
import kimi.composeapp.generated.resources.icon_theme_dark
import kimi.composeapp.generated.resources.icon_theme_light
import kimi.composeapp.generated.resources.icon_theme_system
import kimi.composeapp.generated.resources.light_side_of_moon
import kimi.composeapp.generated.resources.settings_theme_title
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ThemeSelectorPage(navController: NavHostController) {
    val rootUiState = rememberRootUiState(baseModel = BaseModel())
    val titleUiState = rememberTitleUiState(
        title = stringResource(Res.string.settings_theme_title),
        backHandler = {
            navController.popBackStack()
        }
    )

    KimiPageRoot(
        rootUiState = rootUiState,
        background = KimiComposeTheme.colors.mainSurface,
        titleUiState = titleUiState,
        pageInfo = PageInfo("AccountTheme")
    ) {
        // Mirrors the title bar's back action, so a system back press also pops this page instead
        // of using a different exit path.
        BackHandler {
            navController.popBackStack()
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // Modifier order matters here: widthIn caps the column at WidgetWidthSize.BIG, and the
            // paddings come before clip and background. As a result, the rounded 12dp surface is
            // inset 24dp from the top and 16dp at each side rather than filling the padded area.
            Column(
                modifier = Modifier.widthIn(max = WidgetWidthSize.BIG)
                    .selectableGroup()
                    .padding(top = 24.dp)
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(KimiComposeTheme.colors.surface05),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row compares this one value against its own ThemeConfig, so at most one row
                // shows as selected; if the value matches none of the three, no row shows a
                // checkmark.
                val selectedMode = KimiThemeManager.currentTheme.value
                SettingsDialogThemeChooserRow(
                    resource = Res.drawable.icon_theme_system,
                    title = stringResource(Res.string.follow_system_settings),
                    selected = selectedMode == ThemeConfig.FOLLOW_SYSTEM
                ) {
                    KimiThemeManager.saveCurrentTheme(ThemeConfig.FOLLOW_SYSTEM)
                }

                SettingsDialogThemeChooserRow(
                    resource = Res.drawable.icon_theme_light,
                    title = stringResource(Res.string.light_side_of_moon),
                    selected = selectedMode == ThemeConfig.LIGHT
                ) {
                    KimiThemeManager.saveCurrentTheme(ThemeConfig.LIGHT)
                }

                // Only the last row turns off its divider, so lines appear between the rows but
                // not under the final one inside the rounded card.
                SettingsDialogThemeChooserRow(
                    resource = Res.drawable.icon_theme_dark,
                    title = stringResource(Res.string.dark_side_of_moon),
                    selected = selectedMode == ThemeConfig.DARK,
                    showDivider = false
                ) {
                    KimiThemeManager.saveCurrentTheme(ThemeConfig.DARK)
                }
            }
        }
    }
}

/**
 * Draws one radio-style row with a left icon, a title, and a trailing check when selected, plus an
 * optional divider below. The caller owns the selection state and decides what onClick does.
 */
@Composable
private fun SettingsDialogThemeChooserRow(
    resource: DrawableResource,
    title: String,
    selected: Boolean,
    showDivider: Boolean = true,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered so the same interaction source survives recomposition; with indication set to
        // null below, pressing the row shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // padding is applied after selectable, so the 16dp padding lies inside the touch target
        // and the whole padded row responds to taps.
        val selectableModifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.RadioButton,
                onClick = onClick
            ).padding(16.dp)

        Row(
            modifier = selectableModifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted; the icon box is 16dp
            // wide and 24dp tall.
            Icon(
                painter = painterResource(resource = resource),
                contentDescription = null,
                modifier = Modifier.height(24.dp).width(16.dp),
                tint = Color.Unspecified
            )
            // The title switches to the brand text color when selected, matching the check icon's
            // tint.
            KimiText(
                text = title,
                modifier = Modifier.padding(start = 4.dp),
                style = TextStyle(
                    color = if (selected) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400
                )
            )
            // The weighted spacer takes all leftover width, pushing the check icon to the row's
            // trailing edge.
            Spacer(modifier = Modifier.weight(1f))
            if (selected) {
                Icon(
                    painter = painterResource(Res.drawable.icon_check),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.textBrand,
                )
            }
        }

        if (showDivider) {
            // Because padding precedes background, the 0.5dp line is painted only inside the
            // padded area, leaving it inset 16dp from each side of the card.
            Spacer(modifier = Modifier.height(0.5.dp).fillMaxWidth().padding(horizontal = 16.dp).background(KimiComposeTheme.colors.borderStroke))
        }
    }
}
