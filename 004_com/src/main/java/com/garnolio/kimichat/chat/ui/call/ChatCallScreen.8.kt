/*
 * Draws the top bar of the call screen and sends its taps to callbacks from the caller. The
 * subtitle icon picks its drawable from the shared ChatCallContext call setting, but a tap on it
 * only reports through onShowSubtitleClick. The settings icon opens a popup menu by setting a
 * remembered local flag that is handed to the menu. Choices made in that menu go out through
 * onMenuClick.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallMenuType
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.menu.VerticalPopupMenu
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generated_by_ai_new
import kimi.shared.generated.resources.icon_call_setting
import kimi.shared.generated.resources.icon_call_subtitles_off
import kimi.shared.generated.resources.icon_call_subtitles_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Title bar of the call screen: subtitle toggle, app name, settings icon with its popup menu,
// and the generated-by-AI note below.
@Composable
internal fun ChatTitleBar(
    onShowSubtitleClick: () -> Unit,
    onSettingClick: () -> Unit,
    onMenuClick: (ChatCallMenuType) -> Unit = {},
) {

    // Open state of the settings popup, kept across recompositions and starting closed. In this
    // code only the settings icon writes it, always to true. The holder itself is passed to
    // VerticalPopupMenu, not its current value.
    val showMenu = remember { KimiMutableState(false) }

    // statusBarsPadding comes first, so the 16dp sides and the 10dp top and 24dp bottom spacing
    // are added inside the status bar inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drawable follows showCallSubtitle: true gives the subtitles-on icon and false
            // gives the off icon.
            Icon(
                painter = painterResource(if (ChatCallContext.callSetting.value.showCallSubtitle) Res.drawable.icon_call_subtitles_on else Res.drawable.icon_call_subtitles_off),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable {
                        // This code does not change the setting itself, so the icon only changes
                        // if showCallSubtitle is changed elsewhere.
                        onShowSubtitleClick.invoke()
                    },
                tint = KimiComposeTheme.callColors.iconPrimary,
            )
            // weight(1f) gives the title all the width left between the two 24dp icons. Because
            // both sides are equal, centered text lands in the middle of the row.
            KimiText(
                "Kimi",
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textPrimary, fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            )
            Box {
                Icon(
                    painter = painterResource(Res.drawable.icon_call_setting),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable {
                            // The menu is marked open before the caller's callback runs, so the
                            // callback already sees showMenu as true.
                            showMenu.value = true
                            onSettingClick.invoke()
                        },
                    tint = KimiComposeTheme.callColors.iconPrimary,
                )
                // buildMenuItems rebuilds the items from onMenuClick on each recomposition of this
                // bar. With the default onMenuClick, the handler it receives does nothing.
                VerticalPopupMenu(
                    modifier = Modifier.padding(end = 16.dp),
                    background = KimiComposeTheme.callColors.bgContextualMenu,
                    popup = showMenu,
                    list = buildMenuItems(onMenuClick)
                )
            }
        }
        // The note sits 4dp under the title row and is centered by the column's horizontal
        // alignment.
        KimiText(
            stringResource(Res.string.generated_by_ai_new),
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(
                color = KimiComposeTheme.callColors.labelsQuaternary,
                fontSize = 12.dpAsSp(),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 18.dpAsSp()
            )
        )
    }
}
