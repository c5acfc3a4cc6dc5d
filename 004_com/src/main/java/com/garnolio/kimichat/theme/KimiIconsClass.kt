package com.garnolio.kimichat.theme

import androidx.compose.runtime.Immutable
import org.jetbrains.compose.resources.DrawableResource

/**
 * The theme's drawables, one per slot; [LightIcons] and [DarkIcons] fill every slot with the
 * resource of their mode, and `KimiComposeTheme.icons` / `callIcons` hand out the current set.
 *
 * Some screens name a slot differently (the call screen's `callPlay`, `callHangup`, ...); those names
 * are read-only views of the same slots, listed after the constructor.
 */
@Immutable
data class KimiIcons(
    val welcomeLogo: DrawableResource,
    val sendEnable: DrawableResource,
    val sendCancel: DrawableResource,
    val profileDefault: DrawableResource,
    val kimiPlusAvatar: DrawableResource,
    val kimi: DrawableResource,
    val errorLoading: DrawableResource,
    val dialogClose: DrawableResource,
    val shareWebview: DrawableResource,
    val kimiAvatar: DrawableResource,
    val quoteStart: DrawableResource,
    val quoteEnd: DrawableResource,
    val callIcon: DrawableResource,
    val pause: DrawableResource,
    val play: DrawableResource,
    val hangUp: DrawableResource,
    val topicDefault: DrawableResource,
    val topicSelected: DrawableResource,
    val sendDisable: DrawableResource,
    val upgradeDialogHeader: DrawableResource,
    val shortcutAltImage: DrawableResource,
    val shortcutOptionImage: DrawableResource,
    val loginBackgroundImage: DrawableResource,
    val fileAudio: DrawableResource,
    val fileCode: DrawableResource,
    val fileCsv: DrawableResource,
    val fileEpub: DrawableResource,
    val fileExcel: DrawableResource,
    val fileFolder: DrawableResource,
    val fileFolderClose: DrawableResource,
    val fileHtml: DrawableResource,
    val fileImage: DrawableResource,
    val fileJson: DrawableResource,
    val fileLoading: DrawableResource,
    val fileMd: DrawableResource,
    val fileOther: DrawableResource,
    val filePdf: DrawableResource,
    val filePpt: DrawableResource,
    val fileTxt: DrawableResource,
    val fileUrl: DrawableResource,
    val fileVideo: DrawableResource,
    val fileWord: DrawableResource,
    val fileVisual: DrawableResource,
) {
    // Call screen names of the call control slots.
    val callPlay: DrawableResource get() = play
    // These aliases are getters over the slots, not separate slots. copy(play = x) changes
    // callPlay as well, and an alias can never be set on its own or differ from its slot.
    val callPause: DrawableResource get() = pause
    val callHangup: DrawableResource get() = hangUp
    val callTopicNormal: DrawableResource get() = topicDefault
    val callTopicSelected: DrawableResource get() = topicSelected
    val callSendDisable: DrawableResource get() = sendDisable

    /** Send button of the call input: enabled, and while a reply streams (the cancel button). */
    val send: DrawableResource get() = sendEnable
    // sending is sendCancel itself. Changing the cancel drawable changes the call input's
    // streaming button too.
    val sending: DrawableResource get() = sendCancel

    // Other screens' names of existing slots.
    val kimiLogo: DrawableResource get() = welcomeLogo
    // These are read-only views as well. Renaming a slot means updating only the getter, and the
    // aliases stay out of equals and copy.
    val chatLoadingError: DrawableResource get() = errorLoading
    val loginBg: DrawableResource get() = loginBackgroundImage
    val userHolder: DrawableResource get() = profileDefault
    val kimiPlusHolder: DrawableResource get() = kimiPlusAvatar
}
