/*
 * Shows a launcher-shortcut guide dialog on desktop. It picks the shortcut text and illustration
 * by whether the host is macOS, then draws a fixed-width centered card with a close icon, a title,
 * an instruction line, an image and hints. Visibility lives in local state seeded from
 * isDismissed. In the code shown, only the close icon sets that state to false; it also stores
 * SHORT_CUT_GUIDE as true in KimiKV.default and then calls close.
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
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.sun.jna.Platform
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource

/**
 * Key written as true to KimiKV.default when the close icon is clicked, so the stored flag records
 * that the guide was closed.
 */
const val SHORT_CUT_GUIDE = "short_cut_guide_key"

@Composable
fun ShortCutGuide(isDismissed: Boolean, close: () -> Unit) {
    // Wrapped in remember so the JNA platform check runs once for this composition instead of on
    // every recomposition.
    val isMac = remember { Platform.isMac() }
    // Display text only; no hotkey is registered here. On macOS this is "Option+Space", elsewhere
    // "Alt+Space".
    val keyString = remember { if (isMac) "Option+Space" else "Alt+Space" }
    // Not remembered, so the icon is re-read from the theme on each recomposition and follows
    // theme changes.
    val keyRes = if (isMac) KimiComposeTheme.icons.pcLauncherGuideMac else KimiComposeTheme.icons.pcLauncherGuideWin
    // remember has no key, so isDismissed is read only on first composition and later changes to
    // it are ignored. For example, isDismissed=false makes the dialog start visible.
    val showShortCutGuide = remember { KimiMutableState(!isDismissed) }
    // onDismissRequest is an empty lambda, so any dismiss request the dialog raises leaves
    // showShortCutGuide unchanged.
    KimiBasicDialog(
        visible = showShortCutGuide.value,
        dismissOnClickOutside = true,
        onDismissRequest = {},
        dismissOnBackPress = false,
        useScreenSecure = false
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // clip and background use the same 16dp rounded shape, so the content and the fill
            // share their corners. The width is fixed at 640dp whatever the window size.
            Column(
                modifier = Modifier.clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.fullSurface, RoundedCornerShape(16.dp))
                    .width(640.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Arrangement.End with a 16dp top and end padding pins the close icon to the
                // card's top-right corner.
                Row(
                    horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp, end = 16.dp)
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.icon_dialog_close),
                        contentDescription = "close",
                        modifier = Modifier.size(20.dp)
                            .roundRippleClickable(isCircle = true) {
                                // Hides the dialog locally first, then persists the flag, then
                                // notifies the caller. The flag is saved even if close does
                                // nothing.
                                showShortCutGuide.value = false
                                KimiKV.default.putBoolean(SHORT_CUT_GUIDE, true)
                                close.invoke()
                            },
                        tint = KimiComposeTheme.colors.textPrimary
                    )
                }
                Spacer(Modifier.size(4.dp))
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Title line, 18sp at weight 500.
                    KimiText(
                        "随时随地 召唤 Kimi", style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary, fontSize = 18.sp,
                            fontWeight = FontWeight(500), lineHeight = 26.sp
                        )
                    )
                    Spacer(Modifier.size(24.dp))
                    // keyString is interpolated, so the instruction names the platform's key
                    // combination. The embedded newline splits it into two centered lines.
                    KimiText(
                        "按下 $keyString 即可从电脑上的任意桌面唤出 Kimi \n 帮你解答问题、翻译文字",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textPrimary, fontSize = 14.sp,
                            fontWeight = FontWeight(600), letterSpacing = .25.sp, textAlign = TextAlign.Center,
                            lineHeight = 24.sp
                        )
                    )
                    Spacer(Modifier.size(40.dp))
                    // The keyRes illustration is drawn at a fixed 330x72dp, whichever platform
                    // image was chosen.
                    Image(
                        painter = painterResource(keyRes),
                        contentDescription = "short cut img",
                        modifier = Modifier.width(330.dp).height(72.dp)
                    )
                    Spacer(Modifier.size(40.dp))
                    // Secondary hint in textInvert color, saying the launcher shortcut can be
                    // changed in settings.
                    KimiText(
                        "你可以在“设置”中修改启动器快捷方式", style = TextStyle(
                            color = KimiComposeTheme.colors.textInvert, fontSize = 12.sp,
                            fontWeight = FontWeight(500), textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )
                    )
                    // macOS only: adds a note, 8dp below the previous hint, about enabling Kimi
                    // under the system's accessibility settings.
                    if (isMac) {
                        Spacer(Modifier.size(8.dp))
                        KimiText(
                            "使用启动器需要在 设置 - 隐私与安全 - 辅助功能 中勾选 Kimi", style = TextStyle(
                                color = KimiComposeTheme.colors.textInvert, fontSize = 12.sp,
                                fontWeight = FontWeight(500), textAlign = TextAlign.Center,
                                lineHeight = 18.sp
                            )
                        )
                    }
                    // Leaves 40dp of bottom space inside the card after the last hint.
                    Spacer(Modifier.size(40.dp))
                }
            }
        }
    }
}
