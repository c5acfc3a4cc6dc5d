/*
 * Hosts the voice-cloning screen. It builds a view model whose audio player comes from
 * createAudioPlayer, collects its state, and switches the content between guide, main and submit
 * sub-pages according to state.pageType. All three sub-pages send their events to the view model's
 * take method. The page reports its visibility to the view model on entry, on dispose and on
 * system back. An edit dialog is drawn over the page whenever the edit tone item has a valid id.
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
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.createAudioPlayer
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.ui.call.voice.edit.VoiceEditPage
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.route.safePopBackStack
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.clone_sound
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceClonePage(navController: NavController) {
    // The factory lambda runs only when no VoiceCloneViewModel is already stored for this owner,
    // so the player factory is wired once per stored model.
    val voiceCloneModel = viewModel<VoiceCloneViewModel> {
        VoiceCloneViewModel {
            createAudioPlayer(it)
        }
    }
    val state = voiceCloneModel.collectAndroidModel()
    val rootUiState = rememberRootUiState(state)
    // System back reports the page as hidden before popping. onDispose reports false again once
    // the composable leaves composition.
    BackHandler {
        voiceCloneModel.onVisibilityChange(false)
        navController.safePopBackStack()
    }
    // Keyed on Unit, so it reports true once on entry and false once on leaving composition, not
    // on every recomposition.
    DisposableEffect(Unit) {
        voiceCloneModel.onVisibilityChange(true)
        onDispose {
            voiceCloneModel.onVisibilityChange(false)
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val topBarUiState = rememberTitleUiState(title = stringResource(Res.string.clone_sound)) {
            // Top-bar back only pops. The visibility change then arrives through onDispose.
            onBackClick = {
                navController.safePopBackStack()
            }
        }
        KimiPageRoot(state = rootUiState, info = PageInfo("VoiceClonePage")
            , option = topBarUiState) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                Box(
                    modifier = Modifier
                        .widthIn(max = WidgetWidthSize.BIG)
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .padding(bottom = 16.dp), contentAlignment = Alignment.TopStart
                ) {
                    when (state.pageType.value) {
                        is VoiceClonePageType.Guide -> {
                            VoiceCloneGuidePage(
                                onEvent = voiceCloneModel::take,
                            )
                        }

                        is VoiceClonePageType.Main -> {
                            VoiceCloneMainPage(
                                model = state,
                                onEvent = voiceCloneModel::take,
                            )
                        }

                        is VoiceClonePageType.Submit -> {
                            // Only the submit step gets onFinish, which leaves the page.
                            VoiceCloneSubmitPage(
                                model = state,
                                onEvent = voiceCloneModel::take, onFinish = {
                                    navController.safePopBackStack()
                                })
                        }
                    }
                }
            }
        }
        // Display depends only on hasValidId, so the callback closes the dialog by resetting
        // editToneItem to a fresh ToneItem.
        if (state.editToneItem.value.hasValidId()) {
            VoiceEditPage(item = state.editToneItem.value) { edit, toneItem ->
                state.editToneItem.value = ToneItem()
                // When edit is true, the second argument becomes the new title on a copy of
                // currentToneItem. Otherwise only the dialog state is reset.
                if(edit){
                    state.currentToneItem.value = state.currentToneItem.value.copy(
                        title = toneItem
                    )
                }
            }
        }
    }
}
