/*
 * Shows the voice-cloning screen. It gets a VoiceCloneViewModel and tells it whether the page is
 * visible while the page is in composition. It then picks a guide, main or submit sub-page from
 * model.pageType. Each sub-page gets the shared model and the view model's take function as its
 * event handler. When model.editToneItem has a valid id, a VoiceEditPage is drawn on top. Saving
 * there resets editToneItem and, on success, renames the current tone item.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.ui.call.voice.edit.VoiceEditPage
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.WidgetWidthSize

@Composable
fun VoiceClonePage(
    navController: NavController,
) {
    // viewModel() returns the instance scoped to the current owner, so recomposition reuses the
    // same view model and model.
    val voiceCloneViewModel = viewModel<VoiceCloneViewModel>()
    val model = voiceCloneViewModel.getModel()
    val uiState = rememberRootUiState(model)
    // System back reports the page hidden before popping, while the title bar's back arrow only
    // pops and leaves the hidden report to onDispose.
    BackHandler {
        voiceCloneViewModel.onVisibilityChange(false)
        closePage(navController)
    }
    // Visibility follows the page's time in composition
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once when the page enters composition rather than on every
        // recomposition. A system back press followed by disposal reports false twice.
        voiceCloneViewModel.onVisibilityChange(true)
        onDispose {
            voiceCloneViewModel.onVisibilityChange(false)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        KimiPageRoot(
            uiState = uiState,
            titleUiState = rememberTitleUiState(
                title = "克隆声音",
                onBack = {
                    navController.popBackStack()
                }
            ),
            pageInfo = PageInfo("VoiceClonePage")
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // Caps the content width at WidgetWidthSize.BIG, and the outer TopCenter box
                // centres it on wide screens.
                Box(
                    modifier = Modifier
                        .widthIn(max = WidgetWidthSize.BIG)
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .padding(bottom = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    when (model.pageType.value) {
                        is VoiceClonePageType.Guide -> {
                            VoiceCloneGuidePage(model, voiceCloneViewModel::take)
                        }

                        is VoiceClonePageType.Main -> {
                            VoiceCloneMainPage(model, voiceCloneViewModel::take)
                        }

                        is VoiceClonePageType.Submit -> {
                            // The submit sub-page also gets a callback that pops the back stack,
                            // so it can leave the flow itself.
                            VoiceCloneSubmitPage(model, voiceCloneViewModel::take) {
                                navController.popBackStack()
                            }
                        }
                    }
                }
            }
        }
        // Declared after KimiPageRoot in the same Box, so the edit page draws above the page
        // content.
        model.editToneItem.value.let {
            if (it.hasValidId()) {
                VoiceEditPage(
                    item = it,
                    onSave = { isSuccess, newName ->
                        model.editToneItem.value = ToneItem()
                        if (isSuccess) {
                            // editToneItem is reset to a new ToneItem whatever the outcome. Only a
                            // successful save copies newName into currentToneItem, keeping its
                            // other fields through copy.
                            model.currentToneItem.value =
                                model.currentToneItem.value.copy(name = newName)
                        }
                    },
                )
            }
        }
    }
}

/**
 * Used only by the system back handler, after the view model has been told the page is hidden.
 */
private fun closePage(navController: NavController) {
    navController.popBackStack()
}
