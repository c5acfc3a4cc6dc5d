/*
 * Builds the share screen from the model's share state, working out one image-mode flag and one
 * bottom inset that the preview and the panel both use.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.toDp

// Lays out the share screen: the background, the image preview and the share panel at the bottom.
@Composable
private fun ChatShare(model: ChatModel = getChatModelForPreview(), dialogMode: Boolean = false) {
    // Desktop uses a fixed 30; other platforms use the navigation bar's bottom inset from the
    // current density. The preview gets this value through toDp, while the panel gets it
    // unchanged.
    val bottom = if (isDesktop()) 30 else WindowInsets.navigationBars.getBottom(LocalDensity.current)
    val shareData: ChatShareData = getShareData(model)
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Image mode counts only with a non-empty local image path, so a null or empty path leaves
        // just the panel.
        val inpic = model.shareState.inImageMode() && !model.shareState.imageLocalPath.isNullOrEmpty()
        // Dialog mode drops the background but keeps the preview.
        if(inpic&&!dialogMode) {
            ChatShareBg()
        }
        if(inpic){
            ChatShareImagePreview(Modifier.align(Alignment.TopStart), model, bottom.toDp())
        }
        ChatSharePanel(Modifier, model, shareData, inpic, bottom)
    }
}
