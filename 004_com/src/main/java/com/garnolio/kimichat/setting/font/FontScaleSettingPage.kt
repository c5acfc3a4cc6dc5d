/*
 * Builds the font-size settings screen. The user changes a previewed font configuration, sees
 * sample chat text at that scale, and commits it with a save button. FontScaleSettingPage sets up
 * the page frame, back handling and the save action. FontScalePageInternal holds the follow-system
 * switch, a four-position slider and the preview. All controls read and write
 * FontScaleManager.previewModifyFontConfig. The save button compares that preview against
 * FontScaleManager.modifyFontConfig and is enabled only while the two differ.
 */
package com.garnolio.kimichat.setting.font

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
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
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.components.Switch

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.follow_system_settings
import kimi.shared.generated.resources.font_extra_large
import kimi.shared.generated.resources.font_follow_system_switch_hint
import kimi.shared.generated.resources.font_large
import kimi.shared.generated.resources.font_setting
import kimi.shared.generated.resources.font_small
import kimi.shared.generated.resources.font_standard
import kimi.shared.generated.resources.save

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

/**
 * Entry composable for the route. It takes the NavHostController so that the back arrow, the
 * system back gesture and a save can all leave the screen through safePopBackStack or
 * saveFontScaleAndNavigate.
 */
@Composable
fun FontScaleSettingPage(controller: NavHostController) {
    // An outer Box is used instead of a Column so the save button, declared after KimiPageRoot, is
    // drawn on top of the page root's title bar at the top end.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        val baseUiState = rememberRootUiState(model = BaseModel())
        // The title state gets an empty keys array, so the block below is set up once with the
        // title string, the back action and the fontUseDp flag.
        val titleUiState = rememberTitleUiState(keys = arrayOf(), 
            title = stringResource(resource = Res.string.font_setting),
        ) {
            onBackClick = { controller.safePopBackStack() }
            fontUseDp = true
        }

        // Wraps the content in the shared page scaffold, using the grouped primary background as
        // the title bar colour.
        KimiPageRoot(
            state = baseUiState,
            info = PageInfo("AccountTheme"),
            titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
            option = titleUiState,
        ) {
            // Registered inside the page root so that system back pops the route the same way as
            // the title bar's back arrow.
            BackHandler { controller.safePopBackStack() }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                FontScalePageInternal()
            }
        }

        //右上角保存按钮
        val text = stringResource(resource = Res.string.save)
        // The top offset converts the status-bar inset from pixels to dp and adds 10, which places
        // the button just below the status bar in the title bar row. It is enabled only while the
        // previewed config is not equal to the stored one, so an unchanged selection cannot be
        // saved.
        SimpleKimiButtonV2(
            text = text,
            modifier = Modifier.padding(
                top = (pxToDp(WindowInsets.statusBars.getTop(LocalDensity.current)) + 10).dp, end = 16.dp
            ).align(Alignment.TopEnd).widthIn(min = 60.dp).heightIn(min = 28.dp),
            onClick = {
                mainScope.launch {
                    // Runs on mainScope instead of inside composition, so the save and the
                    // following navigation are not tied to a composable's lifetime.
                    saveFontScaleAndNavigate(controller)
                }
            },
            enabled = FontScaleManager.modifyFontConfig != FontScaleManager.previewModifyFontConfig,
            shape = RoundedCornerShape(8.dp)
        )
    }
}

/**
 * Lays out the live preview, then a bottom card holding the follow-system switch and the size
 * slider, limited to WidgetWidthSize.BIG wide.
 */
@Composable
private fun FontScalePageInternal() {
    // Only the raw density is kept, so the provider below can replace the font scale without
    // changing how dp values are measured.
    val density = LocalDensity.current.density

    Box(
        modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize().padding(horizontal = 16.dp)
    ) {

        // The slider position is derived from the preview config and not kept as local state. A
        // change made by the switch, the slider or anything else that updates the preview moves
        // the thumb. derivedStateOf recomputes whenever snapshot state it reads changes.
        val sliderValue by remember {
            derivedStateOf {
                // Maps each manual scale constant to a slider stop from 1 to 4. For example, the
                // STANDARD scale gives position 2.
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
                        // Any scale that matches none of the four constants puts the thumb at the
                        // first stop.
                        1f
                    }
                }
            }
        }
        // Preview rendered with the preview font scale
        CompositionLocalProvider(
            LocalDensity provides Density(density, FontScaleManager.previewModifyFontConfig.config.scale)
        ) {
            // Composed inside the provider, so sp-sized text in the preview is scaled by the
            // previewed font scale, while dp sizes and the controls outside stay as they are.
            FontScalePreviewContent()
        }
        //字体区域
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 24.dp)
                .background(
                    KimiComposeTheme.colors.bgGpSecondary,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(vertical = 16.dp, horizontal = 16.dp).align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row is clipped to 8dp corners. The text column takes all width left over after
            // the switch, and the hint is kept to one line with an ellipsis.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    KimiText(
                        text = stringResource(resource = Res.string.follow_system_settings),
                        color = KimiComposeTheme.colors.textPrimary,
                        style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                    )
                    KimiText(
                        text = stringResource(resource = Res.string.font_follow_system_switch_hint),
                        color = KimiComposeTheme.colors.textSecondary,
                        style = KimiComposeTheme.typography.uiB2.let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                        modifier = Modifier.padding(top = 8.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Shows and edits only the followSystem flag of the preview. The manual config is
                // left as it is, and nothing is saved until the save button is pressed.
                Switch(
                    checked = FontScaleManager.previewModifyFontConfig.followSystem,
                    onCheckedChange = remember { {
                        // The remembered lambda keeps the same instance across recompositions.
                        FontScaleManager.updatePreviewConfig(followSystem = it)
                    } },
                    activeColor = KimiComposeTheme.colors.colorsKMBlue,
                    thumbContent = {
                        Box(modifier = Modifier.background(
                            KimiComposeTheme.colors.alwaysWhite,
                            CircleShape
                        ).size(22.dp).align(Alignment.CenterVertically))
                    },
                )
            }
            // The size control is made of a row of labels over a 28dp-high slider, stacked in a
            // column.
            Row(
                modifier = Modifier.padding(top = 24.dp).fillMaxWidth().wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column {
                    // A weighted spacer sits between each pair of the four labels, so the gaps are
                    // equal, and the 8dp start padding moves the first label in toward the
                    // slider's first stop.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 8.dp)
                    ) {
                        KimiText(
                            text = stringResource(resource = Res.string.font_small),
                            color = KimiComposeTheme.colors.labelsSecondary,
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        KimiText(
                            text = stringResource(resource = Res.string.font_standard),
                            color = KimiComposeTheme.colors.labelsSecondary,
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        KimiText(
                            text = stringResource(resource = Res.string.font_large),
                            color = KimiComposeTheme.colors.labelsSecondary,
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        KimiText(
                            text = stringResource(resource = Res.string.font_extra_large),
                            color = KimiComposeTheme.colors.labelsSecondary,
                            style = KimiComposeTheme.typography.uiT2Emphasized.let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                        )
                    }
                    Box(modifier = Modifier.padding(top = 8.dp).fillMaxWidth().height(28.dp))
                    {
                        // With valueRange 1 to 4 and steps = 2, the slider has exactly four stops:
                        // the two ends plus two inner values, which gives 1, 2, 3 and 4, one for
                        // each label.
                        Slider(
                            value = sliderValue,
                            onValueChange = remember {
                                {
                                    // The value is rounded to pick a level. For example, 2.6
                                    // rounds to 3, which selects LARGE. A rounded value outside 1
                                    // to 4 matches no branch and changes nothing.
                                    when (it.roundToInt()) {
                                        1 -> {
                                            // Each call logs the chosen level to SettingTracker
                                            // before it updates the preview.
                                            SettingTracker.switchFontClick(SettingTracker.FontLevel.SMALL.level)
                                            // Every manual pick also sets followSystem to false,
                                            // so moving the slider turns the follow-system switch
                                            // off in the preview.
                                            FontScaleManager.updatePreviewConfig(
                                                followSystem = false,
                                                config = FontScaleManualConfig.SMALL
                                            )
                                        }

                                        2 -> {
                                            SettingTracker.switchFontClick(SettingTracker.FontLevel.NORMAL.level)
                                            FontScaleManager.updatePreviewConfig(
                                                followSystem = false,
                                                config = FontScaleManualConfig.STANDARD
                                            )
                                        }

                                        3 -> {
                                            SettingTracker.switchFontClick(SettingTracker.FontLevel.BIG.level)
                                            FontScaleManager.updatePreviewConfig(
                                                followSystem = false,
                                                config = FontScaleManualConfig.LARGE
                                            )
                                        }

                                        4 -> {
                                            SettingTracker.switchFontClick(SettingTracker.FontLevel.EXTRA.level)
                                            FontScaleManager.updatePreviewConfig(
                                                followSystem = false,
                                                config = FontScaleManualConfig.EXTRA_LARGE
                                            )
                                        }
                                    }

                                }
                            },
                            modifier = Modifier.fillMaxWidth().padding(0.dp),
                            steps = 2,
                            thumb = {
                                Box(
                                    modifier = Modifier.size(22.dp).background(
                                        KimiComposeTheme.colors.alwaysWhite,
                                        CircleShape
                                    )
                                )
                            },
                            track = {
                                SliderDefaults.Track(sliderState = it)
                            },
                            valueRange = 1f..4f
                        )
                    }
                }
            }
        }
    }


}

/** Sample chat content drawn with the previewed font scale. */
@Composable
private fun FontScalePreviewContent() {
    // Delegates the sample chat to FontScaleSettingPageLambdas.chatPreview. Because it is called
    // inside the provider in FontScalePageInternal, it uses the overridden font scale.
    FontScaleSettingPageLambdas.chatPreview()
}
