/*
 * Shows the detail view for a generation tool result, choosing the view from the tool kind: an
 * image viewer, an audio player or the default contents list. Both media views take the URL from
 * the first entry of the block's contents. Tapping the image stores a preview state in
 * imagePreviewStateList under a fresh UUID, then navigates to the preview route carrying that key.
 * The audio view asks AudioPreviewManager to prepare the URL while it is on screen and to release
 * it when it leaves. It reads playback status from the manager's map to choose a spinner or a play
 * or pause icon and the caption text.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage

import com.composeunstyled.Icon
import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockContent
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.voice.AudioPreviewManager
import com.garnolio.kimichat.voice.AudioStatus

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.pause_f
import kimi.shared.generated.resources.play_f

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

@Composable
fun GenerateToolDetail(define: ToolDefine, block: ToolBlock) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sound effects and speech share one audio player, and any other define leaves the
        // centered column empty.
        when (define) {
            ToolDefine.GENERATE_IMAGE -> GenerateImage(block)
            ToolDefine.GENERATE_SOUND_EFFECTS -> GenerateVoice(block)
            ToolDefine.GENERATE_SPEECH -> GenerateVoice(block)
            ToolDefine.GET_AVAILABLE_VOICES -> ToolContentsDefaultUI(block = block)
            else -> {}
        }
    }
}

@Composable
private fun GenerateImage(block: ToolBlock) {
    // Keyed on block, so the URL is only recomputed for a different block; a block with no
    // contents or no resource link gives an empty string.
    val url = remember(block) {
        val toolBlockContent: ToolBlockContent? = block.contents.firstOrNull()
        toolBlockContent?.resourceLink?.url ?: ""
    }
    val navHostController = LocalNavHostController.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 12.dp)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        SubcomposeAsyncImage(
            model = imageBuilder
                .data(url)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .kimiClick {
                    // Each tap makes a new UUID, so every tap writes a separate entry into
                    // imagePreviewStateList instead of reusing an earlier one.
                    val mediaResult = MediaResult.fromImageUrl(url)
                    val randomUUID = randomUUID()
                    imagePreviewStateList[randomUUID] = ImagePreviewState(
                        show = true,
                        items = listOf(mediaResult),
                        selectItem = mediaResult,
                        bottomAction = listOf(
                            PreviewBottomAction.SHARE,
                            PreviewBottomAction.SAVE
                        ),
                        onBottomActionClick = { _, _ -> }
                    )
                    // The state is stored before navigating, so the entry already exists under the
                    // key that the route carries when the preview screen opens.
                    navHostController.safeNavigate(
                        ImagePreviewRoute(randomUUID, url)
                    )
                },
            loading = {
                LoadingContent(
                    modifier = Modifier.size(24.dp),
                    type = LoadingType.Circle,
                    color = KimiComposeTheme.colors.labelsTertiary
                )
            },
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
private fun GenerateVoice(block: ToolBlock) {
    val url = remember(block) {
        val toolBlockContent: ToolBlockContent? = block.contents.firstOrNull()
        toolBlockContent?.resourceLink?.url ?: ""
    }
    // Keyed on url, so a block with another url reads that url's entry; the lookup recomposes
    // whenever audioStatusMap changes for that key. A url with no entry yet shows
    // AudioStatus(0, 0) until the manager adds one.
    val state by remember(url) {
        derivedStateOf {
            AudioPreviewManager.audioStatusMap[url] ?: AudioStatus(0, 0)
        }
    }
    val scope = rememberCoroutineScope()
    // Keyed on block: when the block changes, the old effect is disposed, which releases the URL
    // captured when it started, and a new prepare is launched. The scope comes from
    // rememberCoroutineScope, so a prepare still running is cancelled when this view leaves
    // composition.
    DisposableEffect(block) {
        scope.launch {
            AudioPreviewManager.prepare(url)
        }
        onDispose {
            AudioPreviewManager.release(url)
        }
    }
    Box(modifier = Modifier.size(56.dp), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(KimiComposeTheme.icons.fileLoading),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        Box(modifier = Modifier
            .fillMaxSize()
            .kimiClick(state.playStatus != TtsPlayStatus.Buffering) {
                AudioPreviewManager.togglePlay(url)
            }, contentAlignment = Alignment.Center) {
            // The spinner appears only when playback is requested and still buffering. Otherwise
            // the icon follows state.playing: pause while playing, play when stopped.
            if (state.playing && state.playStatus == TtsPlayStatus.Buffering) {
                LoadingContent(
                    modifier = Modifier.size(24.dp),
                    type = LoadingType.Circle,
                    color = KimiComposeTheme.colors.labelsTertiary
                )
            } else {
                Icon(
                    painter = painterResource(if (state.playing) Res.drawable.pause_f else Res.drawable.play_f),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
    }
    // The gap separates the 56dp control from the status text below it.
    Spacer(Modifier.height(16.dp))
    // The caption reads state.info from the same status entry that drives the icon, so it updates
    // whenever the manager changes that URL's entry.
    Text(
        state.info,
        style = KimiComposeTheme.typography.uiT2,
        color = KimiComposeTheme.colors.labelsPrimary,
    )
}
