/*
 * Renders the screen where the user picks a text-to-speech voice, previews it and then leaves.
 * VoiceSelectPage builds a VoiceSelectViewModel, reads its model, and sends item clicks and retry
 * taps to the view model's take method as events. The list of voices comes from
 * VoiceManager.voiceList, not from the model. The model supplies the page type, the selected
 * voice, and the preview item and status that each VoiceItem reads. Visibility is reported to the
 * view model on entering and leaving composition, and both the system back handler and the title
 * bar back button leave through closePage.
 */
package com.garnolio.kimichat.chat.call.voice.select

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.call.voice.play.VoicePreviewStates
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.community_topic_selected
import kimi.shared.generated.resources.icon_setting_voice_select
import kimi.shared.generated.resources.official_voice
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.sound_select_error_desc
import kimi.shared.generated.resources.speaker_setting_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceSelectPage(navController: NavHostController, from: String? = "setting_page") {
    // The factory lambda runs only when the current ViewModelStoreOwner holds no
    // VoiceSelectViewModel yet. A null from falls back to "setting_page", the same value as the
    // default. The audio player is created through a lambda so the view model can pass in its own
    // listener.
    val viewModel = viewModel<VoiceSelectViewModel> {
        VoiceSelectViewModel(from ?: "setting_page") { listener ->
            appService.createAudioPlayerImpl(listener)
        }
    }
    // The returned model drives everything below: page type, selected voice and preview state.
    val model = viewModel.collectAndroidModel()

    // Keying remember on the view model keeps one function reference across recompositions. The
    // click and retry lambdas below are remembered against onEvent, so they are not rebuilt
    // either.
    val onEvent = remember(viewModel) { viewModel::take }

    // Reports the page as hidden before closing. The title bar back button skips this call and
    // relies on onDispose to report false instead.
    val onBack = remember(viewModel, navController) {
        {
            viewModel.onVisibilityChange(false)
            closePage(viewModel, navController)
        }
    }

    BackHandler(onBack = onBack)

    // Keyed on Unit, so it runs once when the page enters composition and cleans up once when it
    // leaves. When leaving by system back, false is reported by onBack and then again here on
    // dispose.
    DisposableEffect(Unit) {
        viewModel.onVisibilityChange(true)
        onDispose {
            viewModel.onVisibilityChange(false)
        }
    }

    KimiPageRoot(
        state = rememberRootUiState(model = model),
        info = PageInfo("VoiceSelectPage"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = rememberTitleUiState(
            title = stringResource(Res.string.speaker_setting_title),
            block = {
                onBackClick = { closePage(viewModel, navController) }
            }
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The voices come from the shared VoiceManager rather than the model. In the Data
            // state an empty list shows the loading spinner, so Data with no voices looks the same
            // as loading.
            val voices = VoiceManager.voiceList.voices
            when (model.pageType) {
                PageType.Data -> {
                    if (voices.isEmpty()) {
                        VoiceSelectLoading()
                    } else {
                        // widthIn caps the column on wide screens, and the parent Box's TopCenter
                        // alignment centers it.
                        Column(
                            modifier = Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxSize().padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Box(
                                modifier = Modifier.heightIn(min = 52.dp).padding(start = 16.dp, top = 24.dp, bottom = 8.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                KimiText(
                                    text = stringResource(Res.string.official_voice),
                                    color = KimiComposeTheme.colors.labelsSecondary,
                                    style = KimiComposeTheme.typography.uiB2
                                )
                            }
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(KimiComposeTheme.colors.bgGpSecondary)
                            ) {
                                // Items are addressed by index with no keys, so composition state
                                // follows position rather than voice identity.
                                items(voices.size) { index ->
                                    val itemData = voices[index]
                                    // Each item slot remembers its own wrapper that turns a Voice
                                    // into a VoiceItemClick event.
                                    val onClickItem = remember(onEvent) {
                                        { voice: Voice -> onEvent(VoiceItemClick(voice)) }
                                    }
                                    VoiceItem(
                                        model = model,
                                        voice = itemData,
                                        onClickItem = onClickItem
                                    )
                                    // Draws a divider after every row except the last. For
                                    // example, with three voices, dividers follow index 0 and
                                    // index 1.
                                    if (index != voices.size - 1) {
                                        HorizontalDivider(
                                            modifier = Modifier.padding(start = 40.dp),
                                            thickness = 0.5.dp,
                                            color = KimiComposeTheme.colors.separatorsS1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The retry button only sends LoadVoiceList. Switching back to Data is left to the
                // model.
                PageType.Error -> VoiceSelectError(
                    onRetry = remember(onEvent) {
                        { onEvent(LoadVoiceList) }
                    }
                )
            }
        }
    }
}

/**
 * exitVoiceSelect is called before popping, so the view model handles the exit while this page is
 * still on the back stack.
 */
private fun closePage(model: VoiceSelectViewModel, controller: NavHostController) {
    model.exitVoiceSelect()
    controller.safePopBackStack()
}

@Composable
private fun VoiceItem(
    model: VoiceSelectModel,
    voice: Voice,
    onClickItem: (Voice) -> Unit
) {
    // Selection is decided by comparing ids, not by object equality.
    val selected = model.selectedItem.id == voice.id
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp)
            .noRippleClickable(onClick = { onClickItem(voice) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A preview indicator replaces the leading icon only for the row whose id matches the
        // preview item, and only while the status counts as previewing. For any other previewing
        // state, the when branch draws nothing. The 20dp slot then disappears and the text shifts
        // left.
        if (voice.id == model.voicePreviewItem.id && model.voicePreviewStatus.isPreviewing()) {
            when (model.voicePreviewStatus) {
                is VoicePreviewStates.Loading -> {
                    LoadingContent(
                        modifier = Modifier.size(20.dp),
                        type = LoadingType.Circle,
                        color = KimiComposeTheme.colors.iconPrimary
                    )
                }

                is VoicePreviewStates.Playing -> {
                    SoundWaveAnimation(
                        modifier = Modifier.size(20.dp),
                        color = KimiComposeTheme.colors.colorsKMBlue
                    ) { }
                }

                else -> {}
            }
        } else {
            Icon(
                modifier = Modifier.size(20.dp),
                painter = painterResource(Res.drawable.icon_setting_voice_select),
                contentDescription = null,
                tint = KimiComposeTheme.colors.iconInvert
            )
        }
        // weight(1f) takes the width left over after the icons, which keeps the check mark at the
        // end of the row. Inside, the name is measured first and may use all of that width,
        // leaving the description only what remains.
        Row(
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp).heightIn(min = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = voice.displayName,
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2
            )
            // The thin vertical separator and the description appear together, and only when the
            // description is not empty.
            if (voice.description.isNotEmpty()) {
                Box(
                    Modifier.padding(horizontal = 12.dp)
                        .width(1.dp)
                        .height(12.dp)
                        .background(KimiComposeTheme.colors.labelsTertiary, RoundedCornerShape(8.dp))
                )
                KimiText(
                    text = voice.description,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2
                )
            }
        }
        // Only the selected row shows the check mark, so the row is 24dp narrower on the right
        // when nothing is checked.
        if (selected) {
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(Res.drawable.check),
                contentDescription = stringResource(Res.string.community_topic_selected),
                tint = KimiComposeTheme.colors.colorsKMBlue
            )
        }
    }
}

@Composable
private fun VoiceSelectLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The negative offset lifts the spinner 40dp above the true center of the page.
        LoadingContent(
            modifier = Modifier.size(32.dp).offset(y = -40.dp),
            type = LoadingType.Circle
        )
    }
}

@Composable
private fun VoiceSelectError(
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sets its own TextStyle instead of a theme typography entry, and colors it with
        // textInvert.
        KimiText(
            text = stringResource(Res.string.sound_select_error_desc),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )
        Spacer(Modifier.height(16.dp))
        // The border is drawn before the padding, so it wraps the padded area. The click modifier
        // comes after the padding, so only the text area inside the 16dp by 8dp padding responds
        // to taps.
        KimiText(
            text = stringResource(Res.string.retry_once),
            modifier = Modifier.border(
                width = 1.dp,
                color = KimiComposeTheme.colors.borderStroke,
                shape = RoundedCornerShape(12.dp)
            ).padding(horizontal = 16.dp, vertical = 8.dp)
                .noRippleClickable { onRetry() },
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            ),
        )
    }
}
