/*
 * Shows a full-width popup dialog whose image comes from WelcomeServiceManager and whose
 * visibility is driven by OtherStore.showPopupDialogState. Back presses and outside taps do not
 * close it, so the close icon, and any dismiss request the dialog still receives, are the ways to
 * clear the flag. When the dialog content enters composition it emits once on
 * OtherStore.showPopupDialogEffect. The image box starts with a placeholder aspect ratio and
 * resizes to the real image proportions after a successful load.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.fillWithAspectRadio
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_dialog_close
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
private fun ShowPopupDialog() {
    // Only a false argument clears showPopupDialogState, and true leaves it unchanged; remember
    // keeps the same lambda instance across recompositions.
    val close = remember {
        { value: Boolean ->
            if (!value) OtherStore.showPopupDialogState.value = false
        }
    }
    val scope = rememberCoroutineScope()
    // usePlatformDefaultWidth = false lets the column span the window width, minus its 40 dp side
    // padding.
    Dialog(
        onDismissRequest = remember { { close(false) } },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        // Keyed on Unit, so this emits once each time the dialog content enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) { OtherStore.showPopupDialogEffect.emit(Unit) }
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        scope.launch { close(true) }
                    },
                contentAlignment = Alignment.Center
            ) {
                // This 1.25 ratio reserves space while the image is loading or when loading fails;
                // empty loading and error slots draw nothing inside that space.
                var aspectRatio by remember { mutableFloatStateOf(1.25f) }
                // Height is capped at 393 dp, and aspectRatio derives the width from it. For
                // example, at ratio 0.8 a 393 dp tall image is about 314 dp wide.
                SubcomposeAsyncImage(
                    model = imageBuilder.data(WelcomeServiceManager.chatPopupDialog.value.imageUrl).build(),
                    contentDescription = "chat dialog",
                    modifier = Modifier
                        .heightIn(max = 393.dp)
                        .aspectRatio(aspectRatio),
                    loading = { },
                    error = { },
                    // Match the image box to the proportions of the loaded image
                    onSuccess = { state ->
                        aspectRatio = state.result.image.width.toFloat() / state.result.image.height
                    },
                    contentScale = ContentScale.fillWithAspectRadio()
                )
            }
            Spacer(Modifier.height(16.dp))
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "chat popup",
                modifier = Modifier.Companion
                    .size(24.dp)
                    .noRippleClickable {
                        // Passing false is what hides the dialog, because it sets
                        // showPopupDialogState to false.
                        close(false)
                    },
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }
    }
}
