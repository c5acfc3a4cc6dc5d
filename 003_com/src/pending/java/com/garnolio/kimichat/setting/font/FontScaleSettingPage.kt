/*
 * Shows a font-size settings screen where the user previews a text scale and then commits it. The
 * page root holds the title bar and the settings card, and a save button is layered over the
 * top-right corner in the same Box. The follow-system switch and the four-position slider write
 * only to FontScaleManager's preview config. The save button is enabled while that preview differs
 * from modifyFontConfig. On click it saves the preview, emits a font-scale refresh event, waits
 * 100 ms and navigates to main. Leaving by system back or the title's back arrow pops the stack
 * without saving.
 */
package com.garnolio.kimichat.setting.font

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.pxToDp
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.font.FontScaleManualConfig
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.dpAsSp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.follow_system_settings
import kimi.shared.generated.resources.font_extra_large
import kimi.shared.generated.resources.font_follow_system_switch_hint
import kimi.shared.generated.resources.font_large
import kimi.shared.generated.resources.font_setting
import kimi.shared.generated.resources.font_small
import kimi.shared.generated.resources.font_standard
import kimi.shared.generated.resources.save
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Lays out the page root and the save button as siblings in a full-size Box. The button, aligned
 * TopEnd, is therefore drawn over the title bar instead of being a title action, and the title's
 * actions array is empty.
 */
@Composable
fun FontScaleSettingPage(
    navController: NavHostController,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        KimiPageRoot(
            uiState = rememberRootUiState(
                uiState = BaseModel(),
            ),
            pageInfo = PageInfo("AccountTheme"),
            colorScheme = KimiComposeTheme.colors.bgGpPrimary,
            titleUiState = rememberTitleUiState(
                actions = emptyArray(),
                title = stringResource(Res.string.font_setting),
                configBlock = {
                    setOnBackClick {
                        // Popping here never calls savePreviewFontConfig, so leaving by the
                        // title's back arrow does not persist the preview.
                        navController.safePopBackStack()
                    }
                    setFontUseDp(true)
                }
            ),
        ) {

            // System back takes the same path as the title's back arrow: it pops the stack and
            // does not save.
            BackHandler {
                navController.safePopBackStack()
            }
            // TopCenter centres the width-capped content horizontally on screens wider than
            // WidgetWidthSize.BIG.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                FontScalePageInternal()
            }
        }
        // The top padding takes the status-bar inset in pixels, converts it with pxToDp, adds 10
        // and uses the sum as dp. For example, if pxToDp returns 24, the button sits 34.dp from
        // the top. The button is enabled only while previewModifyFontConfig is not equal to
        // modifyFontConfig, so it stays disabled until the preview changes.
        SimpleKimiButtonV2(
            text = stringResource(Res.string.save),
            onClick = {
                mainScope.launch {
                    SettingTracker.saveFontClick()
                    FontScaleManager.savePreviewFontConfig()
                    KimiEventBusCore.emit(KimiEventKeys.REFRESH_FONT_SCALE, Unit)
                    delay(100)
                    navController.navigationToMain()
                }
            },
            modifier = Modifier
                .padding(
                    top = (pxToDp(WindowInsets.statusBars.getTop(LocalDensity.current)) + 10).dp,
                    end = 16.dp
                )
                .align(
                    Alignment.TopEnd
                )
                .widthIn(60.dp)
                .heightIn(28.dp),
            enable = FontScaleManager.modifyFontConfig != FontScaleManager.previewModifyFontConfig,
            shape = RoundedCornerShape(8.dp),
        )
    }
}

/**
 * Builds the bottom settings card: a follow-system switch above a row of four size labels and a
 * slider. Each control reads from and writes to FontScaleManager.previewModifyFontConfig.
 */
@Composable
private fun FontScalePageInternal() {
    val density = LocalDensity.current
    // widthIn(max) comes before fillMaxSize, so the box fills the available space but never grows
    // wider than WidgetWidthSize.BIG.
    Box(modifier = Modifier
        .widthIn(max = WidgetWidthSize.BIG)
        .fillMaxSize()
        .padding(horizontal = 16.dp)) {
        CompositionLocalProvider(
            LocalDensity provides Density(
                density.density,
                fontScale = FontScaleManager.previewModifyFontConfig.config.scale,
            ),
        ) {

        }

        // Modifier order matters here. The navigation-bar padding and the 24.dp bottom padding
        // come before background, so they stay outside the rounded card. The 16.dp padding after
        // background spaces the content inside the card, and align pins the card to the bottom of
        // the box.
        Column(modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 24.dp)
            .background(
                KimiComposeTheme.colors.bgGpSecondary, RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .align(Alignment.BottomCenter)) {
            // The text column takes weight 1, so the switch keeps its own width at the end of the
            // row. The hint is cut to one line with an ellipsis instead of pushing the switch out.
            Row(modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
                verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1.0f)) {
                    KimiText(
                        text = stringResource(Res.string.follow_system_settings),
                        style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                        color = KimiComposeTheme.colors.textPrimary
                    )
                    KimiText(
                        stringResource(Res.string.font_follow_system_switch_hint),
                        modifier = Modifier.padding(top = 8.dp),
                        style = KimiComposeTheme.typography.uiB2.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                        color = KimiComposeTheme.colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The checked state shows the preview's followSystem flag, and toggling passes the
                // new boolean straight to updatePreviewConfig. Moving the slider also turns this
                // switch off, because every slider branch passes followSystem = false.
                Switch(
                    checked = FontScaleManager.previewModifyFontConfig.followSystem,
                    onCheckedChange = {
                        FontScaleManager.updatePreviewConfig(it)
                    },
                    colors = KimiComposeTheme.colors.colorsKMBlue,
                    thumbContent = {
                        Box(
                            modifier = Modifier
                                .background(
                                    KimiComposeTheme.colors.alwaysWhite, shape = CircleShape
                                )
                                .size(22.dp)
                                .align(Alignment.CenterVertically)
                        )
                    },
                )
            }
            Row(modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
                verticalAlignment = Alignment.Top) {
                Column {
                    // Four labels with three equal-weight spacers between them put the first label
                    // at the start and the last at the end, and spread the middle two evenly. This
                    // roughly lines them up over the slider's four stops, and the 8.dp start
                    // padding moves the first label inward.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp),
                        verticalAlignment = Alignment.Top) {
                        KimiText(
                            text = stringResource(Res.string.font_small),
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                            color = KimiComposeTheme.colors.labelsSecondary
                        )

                        Spacer(Modifier.weight(1.0f))
                        KimiText(
                            text = stringResource(Res.string.font_standard),
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                            color = KimiComposeTheme.colors.labelsSecondary
                        )
                        Spacer(Modifier.weight(1.0f))
                        KimiText(
                            text = stringResource(Res.string.font_large),
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                            color = KimiComposeTheme.colors.labelsSecondary
                        )
                        Spacer(Modifier.weight(1.0f))
                        KimiText(
                            text = stringResource(Res.string.font_extra_large),
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                            color = KimiComposeTheme.colors.labelsSecondary
                        )
                    }
                    Box(modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .height(28.dp)) {
                        // 1,2,3,4
                        val range = 1f..4f
                        // Maps the preview scale to a slider position from 1 to 4. A scale that
                        // matches none of the four manual configs falls through to 1f, the SMALL
                        // position. The value is remembered without keys, so it changes only
                        // through derivedStateOf observing the state read inside it.
                        val progress by remember {
                            derivedStateOf {
                                when (FontScaleManager.previewModifyFontConfig.config.scale) {
                                    FontScaleManualConfig.SMALL.scale -> {
                                        1f
                                    }

                                    FontScaleManualConfig.STANDARD.scale -> {
                                        2f
                                    }

                                    FontScaleManualConfig.LARGE.scale -> {
                                        3f
                                    }

                                    FontScaleManualConfig.EXTRA_LARGE.scale -> {
                                        4f
                                    }

                                    else -> {
                                        1f
                                    }
                                }
                            }
                        }
                        // With valueRange 1f..4f and steps = 2, the Material3 slider has two stops
                        // between its ends. That gives exactly four positions, at 1, 2, 3 and 4,
                        // one for each manual config.
                        Slider(
                            value = progress,
                            onValueChange = {
                                when (it) {
                                    // Each exact position logs its level to SettingTracker and
                                    // switches the preview to the matching manual config with
                                    // followSystem = false. A value not equal to 1f, 2f, 3f or 4f
                                    // matches no branch and changes nothing. onValueChange can
                                    // fire more than once during a drag, so the tracker call can
                                    // run several times per gesture.
                                    1f -> {
                                        SettingTracker.switchFontClick(SettingTracker.FontLevel.SMALL.level)
                                        FontScaleManager.updatePreviewConfig(
                                            followSystem = false,
                                            config = FontScaleManualConfig.SMALL
                                        )
                                    }

                                    2f -> {
                                        SettingTracker.switchFontClick(SettingTracker.FontLevel.NORMAL.level)
                                        FontScaleManager.updatePreviewConfig(
                                            followSystem = false,
                                            config = FontScaleManualConfig.STANDARD
                                        )
                                    }

                                    3f -> {
                                        SettingTracker.switchFontClick(SettingTracker.FontLevel.BIG.level)
                                        FontScaleManager.updatePreviewConfig(
                                            followSystem = false,
                                            config = FontScaleManualConfig.LARGE
                                        )
                                    }

                                    4f -> {
                                        SettingTracker.switchFontClick(SettingTracker.FontLevel.EXTRA.level)
                                        FontScaleManager.updatePreviewConfig(
                                            followSystem = false,
                                            config = FontScaleManualConfig.EXTRA_LARGE
                                        )
                                    }
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(0.dp),
                            thumb = {
                                Spacer(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .background(KimiComposeTheme.colors.teal, CircleShape)

                                )
                            },
                            track = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(2.dp)
                                        .background(
                                            KimiComposeTheme.colors.fillWebTertiary,
                                            shape = CircleShape
                                        )
                                )
                            },
                            steps = 2,
                            valueRange = range,
                        )
                    }
                }
            }
        }
    }
}
