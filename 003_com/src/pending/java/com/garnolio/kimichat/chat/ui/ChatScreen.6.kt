/*
 * Shows a full-width modal popup whose image comes from WelcomeServiceManager.chatPopupDialog and
 * reports an impression when it appears. Taps on the image go to clickPopupDialog with a coroutine
 * scope and the close callback. Taps on the close icon set the show flag to false. Back press and
 * outside taps are turned off, so the user leaves through the icon or through whatever
 * clickPopupDialog does.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.fillWithAspectRadio
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun ShowPopupDialog() {
    // The callback is remembered so the image and icon handlers receive the same lambda across
    // recompositions. It only writes the show flag to WelcomeServiceManager.
    val onClose = remember { { show: Boolean -> WelcomeServiceManager.setShowChatPopupDialog(show) } }
    // Coroutines that clickPopupDialog launches in this scope are cancelled once the dialog leaves
    // composition.
    val scope = rememberCoroutineScope()
    Dialog(
        onDismissRequest = {
            onClose(false)
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        // The Unit key means the impression is reported once each time the dialog content enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            reportPopupDialogImpression()
        }
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.fillMaxWidth().noRippleClickable {
                clickPopupDialog(scope, onClose)
            }, contentAlignment = Alignment.Center) {
                // Updated to the loaded image's width/height ratio
                val imageAspectRadio = remember { mutableFloatStateOf(1.25f) }
                // For example, an 800×640 image sets the ratio to 1.25, and its height is capped
                // at 393dp. While loading or after an error, the empty slots draw nothing and the
                // box keeps the initial 1.25 ratio.
                SubcomposeAsyncImage(
                    model = getImageBuilder().data(WelcomeServiceManager.chatPopupDialog.value.imageUrl).build(),
                    contentDescription = "chat dialog",
                    modifier = Modifier.heightIn(max = 393.dp).aspectRatio(imageAspectRadio.floatValue),
                    loading = {},
                    error = {},
                    onSuccess = { imageAspectRadio.floatValue = it.result.image.width.toFloat() / it.result.image.height },
                    contentScale = ContentScale.fillWithAspectRadio(),
                )
            }
            Spacer(Modifier.height(16.dp))
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "chat popup",
                modifier = Modifier.size(24.dp).noRippleClickable {
                    // This writes the same false flag that the dismiss request would write.
                    onClose(false)
                },
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }
    }
}
