/*
 * Shows a one-time modal guide to the desktop launcher's key combination, choosing the Mac or
 * Windows wording and image from the JNA platform check. Visibility starts as the inverse of
 * guideDone and is held in local Compose state. The close icon is the only path in this code that
 * hides the dialog. It clears that state, stores true under SHORT_CUT_GUIDE in the default KimiKV
 * store, and then calls the caller's close callback, in that order.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.sun.jna.Platform

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_dialog_close

import org.jetbrains.compose.resources.painterResource

import unnamed.KimiBasicDialog

/**
 * Key under which dismissal of the guide is persisted as a boolean; the close handler writes it.
 */
const val SHORT_CUT_GUIDE = "short_cut_guide_key"

@Composable
fun ShortCutGuide(guideDone: Boolean, close: () -> Unit) {
    // The platform check is remembered, so it runs once per composition entry, not on every
    // recomposition; keyString and the Mac-only note below both depend on it.
    val isMac = remember { Platform.isMac() }
    val keyString = remember {
        if (isMac) "Option+Space"
        else "Alt+Space"
    }
    // Not wrapped in remember, so the icon is looked up again from the current theme on each
    // recomposition.
    val keyRes = if (isMac) {
        KimiComposeTheme.icons.pcLauncherGuideMac
    } else {
        KimiComposeTheme.icons.pcLauncherGuideWin
    }

    // guideDone is read only when this state is first created. If the caller later passes a
    // different value, the dialog does not reappear or close; only the close handler changes it.
    var showShortCutGuide by remember { mutableStateOf(!guideDone) }


    // onDismiss is empty and cancelable is false, so this call site supplies no other dismissal
    // route and the close icon must handle closing.
    KimiBasicDialog(showDialog = showShortCutGuide,
        maskClickEnable = true,
        onDismiss = { },
        showAnimation = false,
        cancelable = false) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(KimiComposeTheme.colors.fullSurface, RoundedCornerShape(16.dp))
                .width(640.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp, top = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Icon(painter = painterResource(Res.drawable.icon_dialog_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .size(20.dp)
                        .roundRippleClickable(
                            pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                            normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                            isCircle = true,
                        ) {
                            // Setting the flag to false hides the dialog in this composable even
                            // if the caller's close callback does nothing.
                            showShortCutGuide = false
                            // Persisting before invoking close means the stored flag is already
                            // true when the callback runs; for example, a callback that reads
                            // SHORT_CUT_GUIDE would see true.
                            KimiKV.default.putBoolean(SHORT_CUT_GUIDE, true)
                            close.invoke()
                        }
                        .pointerHoverIcon(PointerIcon.Hand),
                    tint = KimiComposeTheme.colors.textPrimary)
            }
            Spacer(Modifier.size(4.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The title says, roughly, "summon Kimi anytime, anywhere."
                KimiText(
                    text = "随时随地 召唤 Kimi",
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 26.sp,
                    ),
                )
                Spacer(Modifier.size(24.dp))
                KimiText(
                    text = "按下 $keyString 即可从电脑上的任意桌面唤出 Kimi \n 帮你解答问题、翻译文字",
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        letterSpacing = 0.25.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    ),
                )
                Spacer(Modifier.size(40.dp))
                // The fixed 330×72 dp size applies to both platform images, whichever keyRes was
                // chosen.
                Image(
                    painter = painterResource(keyRes),
                    contentDescription = "short cut img",
                    modifier = Modifier
                        .width(330.dp)
                        .height(72.dp)
                )
                Spacer(Modifier.size(40.dp))
                // This note tells the user that the launcher shortcut can be changed in settings.
                KimiText(
                    text = "你可以在“设置”中修改启动器快捷方式",
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textInvert,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                    ),
                )
                // Only on Mac, an extra note says the launcher requires Kimi to be enabled under
                // the system's privacy and security accessibility settings.
                if (isMac) {
                    Spacer(Modifier.size(8.dp))
                    KimiText(
                        text = "使用启动器需要在 设置 - 隐私与安全 - 辅助功能 中勾选 Kimi",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textInvert,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp,
                        ),
                    )
                }
                Spacer(Modifier.size(40.dp))
            }
        }
    }
}
