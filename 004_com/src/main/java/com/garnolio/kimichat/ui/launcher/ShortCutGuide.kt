/*
 * Shows a modal guide that teaches the launcher shortcut, picking the key name and illustration
 * from whether the host is macOS (JNA's Platform) and whether the dark theme is active. The
 * caller's hasShowTip seeds a local visibility flag, so the dialog starts hidden when it is true.
 * The close icon is the single exit: it hides the dialog, stores true under SHORT_CUT_GUIDE in the
 * default KimiKV store, then calls close, in that order. On macOS the card adds a note about
 * enabling Kimi in the accessibility settings.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.sun.jna.Platform

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.ic_launcher_short_cut_mac
import kimi.shared.generated.resources.ic_launcher_short_cut_mac_light
import kimi.shared.generated.resources.ic_launcher_short_cut_win
import kimi.shared.generated.resources.ic_launcher_short_cut_win_light

import org.jetbrains.compose.resources.painterResource

/**
 * Key for the shown flag; this file only ever writes true under it and never clears it.
 */
const val SHORT_CUT_GUIDE = "short_cut_guide_key"

/**
 * hasShowTip is read only when the visibility state is first created, because that remember has no
 * key; a later change to the argument neither shows nor hides the dialog.
 */
@Composable
fun ShortCutGuide(
    hasShowTip: Boolean,
    close: () -> Unit
) {
    // The host OS does not change while the app runs, so the check is done once and kept across
    // recompositions.
    val isMac = remember { Platform.isMac() }
    // Key name put into the hint text: Option on macOS, Alt on every other platform, Linux
    // included.
    val quickKeys = remember { if (isMac) "双击 Option" else "双击 Alt" }
    // Chosen on every recomposition rather than remembered, so it follows the current theme (the
    // light theme has its own art) while still switching on the same isMac flag.
    val isDark = isDarkTheme()
    // Branch order matters: the combined isMac && isDark case must come first, or a dark-themed
    // Mac would fall into the plain isMac branch and get the light art. For example, macOS with a
    // light theme gives ic_launcher_short_cut_mac_light, and Windows with a dark theme gives
    // ic_launcher_short_cut_win.
    val shortCutResource = when {
        isMac && isDark -> Res.drawable.ic_launcher_short_cut_mac
        isMac -> Res.drawable.ic_launcher_short_cut_mac_light
        isDark -> Res.drawable.ic_launcher_short_cut_win
        else -> Res.drawable.ic_launcher_short_cut_win_light
    }
    // The guide is only shown when the tip has not been shown before
    var showShortCutGuide by remember { KimiMutableState(!hasShowTip) }

    // The dialog has no action buttons, and neither back nor an outside click dismisses it, so the
    // close icon is the only way out shown here.
    KimiBasicDialog(
        visible = showShortCutGuide,
        hasScrim = true,
        onDismissRequest = {},
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        content = {
            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                // Fixed 640dp card; clip and background use the same 16dp shape so the fill and
                // any child drawing share the rounded corners.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            KimiComposeTheme.colors.fullSurface,
                            RoundedCornerShape(16.dp)
                        )
                        .width(640.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The full-width row pushed to End, with top and end padding, puts the close
                    // icon in the card's top-right corner.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.icon_dialog_close),
                            contentDescription = "close",
                            modifier = Modifier
                                .size(20.dp)
                                .roundRippleClickable(isCircle = true) {
                                    // Hiding through local state makes the dialog disappear
                                    // whatever the close callback does in the parent.
                                    showShortCutGuide = false
                                    // Recorded so that a later start passes hasShowTip = true.
                                    KimiKV.default.putBoolean(SHORT_CUT_GUIDE, true)
                                    // The caller is told only after the flag is persisted.
                                    close()
                                },
                            tint = KimiComposeTheme.colors.textPrimary
                        )
                    }
                    // Small gap between the close row and the title.
                    Spacer(modifier = Modifier.size(4.dp))
                    Column(
                        modifier = Modifier,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        KimiText(
                            text = "随时随地 召唤 Kimi",
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textPrimary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight(500),
                                lineHeight = 26.sp
                            ),

                            )
                        Spacer(modifier = Modifier.size(24.dp))
                        // $quickKeys inserts the platform key, so macOS shows Option and other
                        // platforms Alt; the embedded \n splits the hint into two centred lines.
                        KimiText(
                            text = "$quickKeys 即可从电脑上的任意桌面唤出 Kimi \n 帮你解答问题、翻译文字",
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight(600),
                                textAlign = TextAlign.Center,
                                letterSpacing = 0.25.sp,
                                lineHeight = 24.sp
                            ),
                        )
                        Spacer(modifier = Modifier.size(40.dp))
                        // Fixed 330x72dp illustration, using the resource picked earlier from the
                        // platform and the theme.
                        Image(
                            painter = painterResource(shortCutResource),
                            contentDescription = "short cut img",
                            modifier = Modifier.width(330.dp).height(72.dp)
                        )
                        Spacer(modifier = Modifier.size(40.dp))
                        // The secondary notes use textInvert and a smaller size, which sets them
                        // apart from the main hint.
                        KimiText(
                            text = "你可以在“设置”中修改启动器快捷方式",
                            style = TextStyle(
                                color = KimiComposeTheme.colors.textInvert,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(500),
                                textAlign = TextAlign.Center,
                                lineHeight = 18.sp
                            )
                        )
                        // Only macOS users get the extra note about granting Kimi access under
                        // Privacy & Security > Accessibility; on other platforms this block and
                        // its 8dp spacer are skipped.
                        if (isMac) {
                            Spacer(modifier = Modifier.size(8.dp))
                            KimiText(
                                text = "使用启动器需要在 设置 - 隐私与安全 - 辅助功能 中勾选 Kimi",
                                style = TextStyle(
                                    color = KimiComposeTheme.colors.textInvert,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(500),
                                    textAlign = TextAlign.Center,
                                    lineHeight = 18.sp
                                )
                            )
                        }
                        // Bottom padding, equal to the 40dp gaps around the illustration.
                        Spacer(modifier = Modifier.size(40.dp))
                    }
                }
            }
        }
    )
}
