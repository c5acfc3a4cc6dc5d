package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.icon_kimiclaw
import kimi.shared.generated.resources.icon_openclaw
import kimi.shared.generated.resources.setting
import kimi.shared.generated.resources.subscription_expired
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Header of the Kimi Claw taskbar: the bot name, its status dot, the settings
// action and, in the bottom bar, the close action.
@Composable
internal fun KimiClawTaskbarHeader(
    model: ChatModel,
    inputAreaIn: InputAreaIn,
    onCloseClick: () -> Unit,
    onSettingClick: () -> Unit,
) {
    val bot = model.currentClawBot
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 12.dp).heightIn(min = 28.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                if (bot.isLocalBot()) Res.drawable.icon_openclaw else Res.drawable.icon_kimiclaw
            ),
            contentDescription = "",
            modifier = Modifier.size(16.dp)
        )
        // Weighted so the inner row absorbs the free width, leaving the trailing close icon at its
        // full 28dp.
        Row(
            modifier = Modifier.weight(1f).padding(start = 4.dp, end = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the name runs the same handler as the settings icon.
            KimiText(
                bot.name,
                modifier = Modifier.kimiClick(onClick = onSettingClick),
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2Emphasized
            )

            // The status dot is drawn only for a bot with a non-empty id. It is green only when
            // the bot is alive and its status is STATUS_ACTIVE. Any other case, including a
            // suspended bot, shows red.
            if (bot.id.isNotEmpty()) {
                // The box is 14dp with 4dp padding on each side, so the visible dot is 14 - 2*4 =
                // 6dp wide.
                Box(
                    Modifier
                        .size(14.dp)
                        .padding(4.dp)
                        .clip(CircleShape)
                        .background(
                            if (bot.isAlive && bot.status == Bot.Status.STATUS_ACTIVE) {
                                KimiComposeTheme.colors.colorsPositiveGreen
                            } else {
                                KimiComposeTheme.colors.colorsRed
                            }
                        )
                )
            }

            // This weighted row takes the free width even when it is empty. That keeps the
            // settings icon pinned to the end. The expired label uses fill = false, so it shrinks
            // and ellipsizes before the upgrade link loses space.
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // The expired notice and upgrade link appear only for STATUS_SUSPENDED. Other
                // statuses leave this row blank.
                if (bot.status == Bot.Status.STATUS_SUSPENDED) {
                    KimiText(
                        stringResource(Res.string.subscription_expired),
                        modifier = Modifier.padding(start = 8.dp).weight(1f, fill = false),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2
                    )
                    // The composition local is read here in composable scope, because it cannot be
                    // read inside the click lambda. The lambda captures the controller instead.
                    val nav = LocalNavHostController.current
                    KimiText(
                        stringResource(Res.string.goto_upgrade),
                        modifier = Modifier.padding(start = 4.dp).kimiClick(onClick = {
                            nav.safeNavigate(
                                SubscriptionManager.buildMembershipsPageByConfig(
                                    MembershipParams.buildUpgradeParams(
                                        "kimiclaw_limit_upgrade",
                                        KimiClawManager.kimiClawMembershipLevel
                                    )
                                )
                            )
                        }),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }

            // A 28dp box with 6dp padding leaves a 16dp glyph, the same size as the leading bot
            // icon.
            Icon(
                painterResource(Res.drawable.setting),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .padding(6.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = onSettingClick
                    ),
                tint = KimiComposeTheme.colors.labelsTertiary,
            )
        }

        // The close action is shown only when the input area is InputAreaIn.BottomBar.
        if (inputAreaIn == InputAreaIn.BottomBar) {
            Icon(
                painterResource(Res.drawable.close),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .padding(6.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = onCloseClick
                    ),
                tint = KimiComposeTheme.colors.labelsTertiary,
            )
        }
    }
}
