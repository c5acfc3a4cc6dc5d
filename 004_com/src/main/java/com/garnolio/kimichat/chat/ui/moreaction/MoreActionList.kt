/*
 * Builds the chat's "more actions" panel. A fixed set of six actions is built from the chat model
 * and filtered by each action's visible flag. The remaining actions are laid out as tiles in rows
 * of three. A tapped tile runs the action's onClick, which sends a chat event through
 * LocalOnChatEvent, and then closes the panel. Visibility depends on the selected taskbar, on
 * whether the chat is a community or moment chat, on the desktop platform and on the model's
 * modes.
 */
package com.garnolio.kimichat.chat.ui.moreaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.data.config.supportFile
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.album
import kimi.shared.generated.resources.box
import kimi.shared.generated.resources.camera
import kimi.shared.generated.resources.image
import kimi.shared.generated.resources.more_actions_call
import kimi.shared.generated.resources.more_actions_camera
import kimi.shared.generated.resources.more_actions_local_files
import kimi.shared.generated.resources.more_actions_snippet
import kimi.shared.generated.resources.more_actions_wechat_files
import kimi.shared.generated.resources.phonecall
import kimi.shared.generated.resources.uploadfile
import kimi.shared.generated.resources.uploadwechat

import org.jetbrains.compose.resources.painterResource

@Composable
fun MoreActionList(model: ChatModel, closeMorePanel: () -> Unit) {
    val onChatEvent = LocalOnChatEvent.current
    // Keyed on Unit, so the call-entrance and camera-button show events fire once each time the
    // panel enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        CallTracker.callEntranceShow(model.currentSession.id, "plus_in")
        KimiVTracker.cameraBtnShow(entrance = "general_shoot")
    }
    // The remember has no keys, so the first onChatEvent is kept. The derivedStateOf block re-runs
    // only when snapshot state read inside buildMoreActions changes; a non-state field changing
    // will not rebuild the list.
    val list by remember {
        derivedStateOf {
            buildMoreActions(model, onChatEvent).filter { it.visible }
        }
    }
    val itemsPerRow = 3
    // For example, five visible actions become [[a, b, c], [d, e]]. The chunks are rebuilt only
    // when the filtered list changes.
    val splitList = remember(list) { list.chunked(itemsPerRow) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        for (rowParams in splitList) {
            // IntrinsicSize.Max, together with fillMaxHeight on each tile, makes every tile in a
            // row as tall as the tallest one, such as when one label wraps to two lines.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Always walks all three slots, so a short last row still gets fixed-width cells.
                for (i in 0 until itemsPerRow) {
                    if (i < rowParams.size) {
                        val item = rowParams[i]
                        ItemActionContent(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            param = item,
                        ) {
                            // The panel closes after the action runs, even when onClick is null.
                            item.onClick?.invoke()
                            closeMorePanel()
                        }
                    } else {
                        // Keeps the last row's items aligned with the full rows
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun ItemActionContent(modifier: Modifier, param: MoreActionParam, onClick: () -> Unit) {
    // The clip comes before background and clickable, so the fill and the click area follow the
    // rounded corners. Padding comes after clickable, so the padded area is tappable too.
    Column(
        modifier.clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgTertiary)
            .kimiClickable {
                onClick()
            }
            .padding(horizontal = 4.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An action without an icon shows only the spacer and its label.
        param.icon?.let {
            Icon(
                painterResource(it), contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
        Spacer(Modifier.height(4.dp))
        KimiText(
            param.string,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}

/**
 * Returns all six actions every time, each with its visibility computed here; the caller drops the
 * hidden ones.
 */
private fun buildMoreActions(model: ChatModel, onChatEvent: (Event) -> Unit): List<MoreActionParam> {
    val taskbar: Taskbar = model.chatTasksState.selectedTask
    // True only for a chat that is not a community chat and has no moment id.
    val chatSessionValid = model.communityChat == null && model.currentSession.source.momentId.isEmpty()
    // With no valid taskbar selected, files depend only on chatSessionValid. With a valid taskbar,
    // they also need taskbar.supportFile(). For example, a valid taskbar without file support in a
    // normal chat gives false.
    val fileSupported = chatSessionValid && (!taskbar.isValid() || taskbar.supportFile())
    return listOf(
        MoreActionParam(
            type = MoreActionType.Camera,
            string = getStringResource(Res.string.more_actions_camera),
            icon = Res.drawable.camera,
            visible = fileSupported && !isDesktop()
        ) {
            // Permission is checked at click time. Without it, the event asks for the permission
            // check instead of opening the camera. "general_shoot" matches the entrance used for
            // show tracking.
            val option = if (hasCameraPermission()) ChatEvents.SendFileOpt.SendCameraImage else ChatEvents.SendFileOpt.CheckCameraPermission
            onChatEvent(ChatEvents.SendFileOpt(option, "general_shoot"))
            KimiVTracker.cameraBtnClick(entrance = "general_shoot")
        },
        MoreActionParam(
            type = MoreActionType.Album,
            string = getStringResource(Res.string.album),
            icon = Res.drawable.image,
            visible = fileSupported && !isDesktop()
        ) {
            onChatEvent(
                ChatEvents.SendFileOpt(
                    ChatEvents.SendFileOpt.SendLocalImageSkipEditing(),
                    "upload_photo"
                )
            )
        },
        MoreActionParam(
            type = MoreActionType.File,
            string = getStringResource(Res.string.more_actions_local_files),
            icon = Res.drawable.uploadfile,
            visible = fileSupported
        ) {
            // Unlike the camera, album and WeChat actions, local files stay available on desktop.
            onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.SendFile(), "file"))
        },
        MoreActionParam(
            type = MoreActionType.WechatFile,
            string = getStringResource(Res.string.more_actions_wechat_files),
            icon = Res.drawable.uploadwechat,
            visible = fileSupported && !isDesktop()
        ) {
            // Sends the current user's id and the session id; the callback is empty, so no result
            // is handled here.
            onChatEvent(
                ChatEvents.GetFilesFromWechatMiniPro(
                    uid = AccountManager.currentUser.id,
                    chatId = model.currentSession.id,
                    callback = {}
                )
            )
        },
        // 没有挑选助手 && 是普通聊天
        MoreActionParam(
            type = MoreActionType.Call,
            string = getStringResource(Res.string.more_actions_call),
            icon = Res.drawable.phonecall,
            visible = !taskbar.isValid() && !model.isKimiPlusChat() && chatSessionValid && !isDesktop()
        ) {
            // Shown only when no valid taskbar is selected, the chat is not a Kimi+ chat, the
            // session is valid and the platform is not desktop. "plus_in" matches the source
            // passed to callEntranceShow.
            onChatEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(from = "plus_in")))
        },
        MoreActionParam(
            type = MoreActionType.Snippet,
            string = getStringResource(Res.string.more_actions_snippet),
            icon = Res.drawable.box,
            visible = model.inKimiClawMode().not()
        ) {
            // Snippet visibility ignores file support and platform; the action is hidden only in
            // KimiClaw mode.
            onChatEvent(ChatEvents.ChatSnippet)
        },
    )
}
