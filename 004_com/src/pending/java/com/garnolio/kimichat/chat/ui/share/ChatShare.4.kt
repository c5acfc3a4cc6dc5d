/*
 * Builds the share sheet for a chat: the list of share actions to offer, and a full-screen dim
 * mask drawn behind it. getShareData chooses a fixed item list by checking the platform first,
 * then the app language, then the share mode of model.shareState. Every Export Word entry takes
 * its enabled flag from one derived state that is computed from the model's message list.
 * ChatShareBg keeps its own local visibility flag. It sets the flag once after entering
 * composition, which starts a fade-in animation.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.ui.share.ChatShareData.Companion.BuildShareItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.coroutine.KimiThreads
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.ui.theme.KimiTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.businesscard
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_link
import kimi.shared.generated.resources.copy_text
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.export_word
import kimi.shared.generated.resources.generate_name_card
import kimi.shared.generated.resources.generate_picture
import kimi.shared.generated.resources.image
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.redbook_cl
import kimi.shared.generated.resources.save_to_album
import kimi.shared.generated.resources.wechat_cl
import kimi.shared.generated.resources.wechat_friends
import kimi.shared.generated.resources.wechat_moments
import kimi.shared.generated.resources.wechatfriend_cl
import kimi.shared.generated.resources.xhs

// Share options depend on the platform, the locale and the current share mode.
// Export to Word is only enabled when no message is a deep research or OKC agent message.
@Composable
private fun getShareData(model: ChatModel): ChatShareData {
    // derivedStateOf recomputes only when the state it reads changes. Readers of the result
    // recompose only when the boolean itself flips, not on every change to the message list. The
    // remember call has no keys, so the derived state is created once and kept for as long as this
    // call stays in composition.
    val enablePartialShareState = remember {
        derivedStateOf {
            // none() returns true for an empty list, so a chat with no messages still offers an
            // enabled Export Word. With three plain messages the result is true; once any one of
            // them is a deep research message, it becomes false.
            model.chatMessages.list.none {
                it.isDeepResearch() || it.isOkcAgent()
            }
        }
    }
    // The value is read here, inside the composable, so this function recomposes and rebuilds its
    // item list whenever the flag changes.
    val enablePartialShare by enablePartialShareState

    // Off Android, two items (Copy Link and Export Word) are returned whatever the language or
    // share mode is. The early return means the language and mode checks below only run on
    // Android.
    if (!isAndroid()) {
        return ChatShareData(
            itemList = listOf(
                BuildShareItem(
                    icon = Res.drawable.link,
                    label = Res.string.copy_link,
                    type = ChatShareType.CopyLink,
                    dividerVisible = true,
                ),
                BuildShareItem(
                    icon = Res.drawable.document,
                    label = Res.string.export_word,
                    enable = enablePartialShare,
                    type = ChatShareType.ExportWord,
                    dividerVisible = true
                ),
            )
        )
    }

    // For Chinese, each Android list starts with the WeChat session, WeChat timeline and Xhs
    // targets. The non-Chinese lists in the else branch have none of these three.
    return if (I18NSwitch.isChinese()) {
        // Image mode is checked before Kimi Plus mode, so if both report true, the image list is
        // used. This list holds only the three social targets and Save To Album, with no copy or
        // export actions.
        if (model.shareState.inImageMode()) {
            ChatShareData(
                itemList = listOf(
                    BuildShareItem(
                        icon = Res.drawable.wechatfriend_cl,
                        label = Res.string.wechat_friends,
                        type = ChatShareType.WeChatSession,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.wechat_cl,
                        label = Res.string.wechat_moments,
                        type = ChatShareType.WeChatTimeline,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.redbook_cl,
                        label = Res.string.xhs,
                        type = ChatShareType.Xhs,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.download,
                        label = Res.string.save_to_album,
                        type = ChatShareType.SaveToAlbum,
                        dividerVisible = true,
                    ),
                )
            )
        } else if (model.shareState.inKimiPlusShareMode()) {
            // In Kimi Plus share mode, the three social targets are followed by Copy Link and
            // Generate Name Card. There is no Export Word here, so enablePartialShare has no
            // effect in this branch.
            ChatShareData(
                itemList = listOf(
                    BuildShareItem(
                        icon = Res.drawable.wechatfriend_cl,
                        label = Res.string.wechat_friends,
                        type = ChatShareType.WeChatSession,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.wechat_cl,
                        label = Res.string.wechat_moments,
                        type = ChatShareType.WeChatTimeline,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.redbook_cl,
                        label = Res.string.xhs,
                        type = ChatShareType.Xhs,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.link,
                        label = Res.string.copy_link,
                        type = ChatShareType.CopyLink,
                        dividerVisible = true,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.businesscard,
                        label = Res.string.generate_name_card,
                        type = ChatShareType.GenerateKimiPlusCard,
                        dividerVisible = true,
                    ),
                )
            )
        } else {
            // Default Chinese list of eight items. Export Word is the only entry whose enabled
            // state can change; all the others use BuildShareItem's default for enable.
            ChatShareData(
                itemList = listOf(
                    BuildShareItem(
                        icon = Res.drawable.wechatfriend_cl,
                        label = Res.string.wechat_friends,
                        type = ChatShareType.WeChatSession,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.wechat_cl,
                        label = Res.string.wechat_moments,
                        type = ChatShareType.WeChatTimeline,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.redbook_cl,
                        label = Res.string.xhs,
                        type = ChatShareType.Xhs,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.image,
                        label = Res.string.generate_picture,
                        type = ChatShareType.GenerateImage,
                        dividerVisible = true,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.document,
                        label = Res.string.export_word,
                        enable = enablePartialShare,
                        type = ChatShareType.ExportWord,
                        dividerVisible = true
                    ),
                    BuildShareItem(
                        icon = Res.drawable.link,
                        label = Res.string.copy_link,
                        type = ChatShareType.CopyLink,
                        dividerVisible = true
                    ),
                    BuildShareItem(
                        icon = Res.drawable.copy,
                        label = Res.string.copy_text,
                        type = ChatShareType.CopyText,
                        dividerVisible = true
                    ),
                    BuildShareItem(
                        icon = Res.drawable.more,
                        label = Res.string.more,
                        type = ChatShareType.Other,
                        dividerVisible = true
                    ),
                )
            )
        }
    } else {
        // The non-Chinese Android branch checks the modes in the same order as the Chinese branch,
        // image mode first, so the two languages pick matching modes.
        if (model.shareState.inImageMode()) {
            // Outside Chinese, image mode offers a single action, Save To Album.
            ChatShareData(
                itemList = listOf(
                    BuildShareItem(
                        icon = Res.drawable.download,
                        label = Res.string.save_to_album,
                        type = ChatShareType.SaveToAlbum,
                        dividerVisible = true,
                    ),
                )
            )
        } else if (model.shareState.inKimiPlusShareMode()) {
            // Outside Chinese, Kimi Plus mode offers only Copy Link, so there is no name card
            // action in this branch.
            ChatShareData(
                itemList = listOf(
                    BuildShareItem(
                        icon = Res.drawable.link,
                        label = Res.string.copy_link,
                        type = ChatShareType.CopyLink,
                        dividerVisible = true,
                    ),
                )
            )
        } else {
            // Default non-Chinese list of five items. Export Word comes after Copy Text here,
            // while in the Chinese list it comes right after Generate Picture. Reordering one list
            // does not change the other.
            ChatShareData(
                itemList = listOf(
                    BuildShareItem(
                        icon = Res.drawable.image,
                        label = Res.string.generate_picture,
                        type = ChatShareType.GenerateImage,
                        dividerVisible = true,
                    ),
                    BuildShareItem(
                        icon = Res.drawable.link,
                        label = Res.string.copy_link,
                        type = ChatShareType.CopyLink,
                        dividerVisible = true
                    ),
                    BuildShareItem(
                        icon = Res.drawable.copy,
                        label = Res.string.copy_text,
                        type = ChatShareType.CopyText,
                        dividerVisible = true
                    ),
                    BuildShareItem(
                        icon = Res.drawable.document,
                        label = Res.string.export_word,
                        enable = enablePartialShare,
                        type = ChatShareType.ExportWord,
                        dividerVisible = true
                    ),
                    BuildShareItem(
                        icon = Res.drawable.more,
                        label = Res.string.more,
                        type = ChatShareType.Other,
                        dividerVisible = true
                    ),
                )
            )
        }
    }
}

/**
 * Draws a full-screen mask in the theme's mask color. On the first frame the mask is hidden, and
 * it fades in once the flag below is set.
 */
@Composable
private fun ChatShareBg() {
    // Starts false, so the first composition shows no mask. remember keeps the flag across
    // recompositions; it goes back to false only when ChatShareBg leaves composition and is later
    // composed again.
    val transition = remember { KimiMutableState(false) }
    // The Unit key makes this effect run once each time ChatShareBg enters composition.
    // Recompositions do not restart it.
    LaunchedEffect(Unit) {
        // The flag is set inside the KimiThreads.main call with the argument 300, not directly in
        // the effect body. Nothing here sets the flag back to false.
        KimiThreads.main(300) {
            transition.value = true
        }
    }
    // AnimatedVisibility animates whenever transition.value changes: enter uses fadeIn with its
    // default spec, and exit uses fadeOut over a 250 ms tween. The label only names the animation
    // for tooling.
    AnimatedVisibility(
        visible = transition.value,
        enter = fadeIn(),
        exit = fadeOut(animationSpec = tween(250)),
        label = "share_bg",
        content = {
            Box(
                Modifier.fillMaxSize()
                    .background(color = KimiTheme.colors.mask),
            )
        }
    )
}
