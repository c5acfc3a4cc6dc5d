/*
 * Renders a small rounded chip holding a status icon and a close icon, built as an extension on
 * AnimatedVisibilityScope so it can only be called from inside such a scope. Each time the chip
 * enters composition it logs a show event once. Tapping the close icon sends
 * ChatEvents.ToggleUseSearch to the caller's handler, logs a close click and shows a toast.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.internetoff_b
import kimi.shared.generated.resources.switch_to_online_search
import org.jetbrains.compose.resources.painterResource

@Composable
private fun AnimatedVisibilityScope.SearchFeatureAction(onEvent: (ChatEvents) -> Unit) {
    // Keyed on Unit, so the show event fires once each time the chip enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        ChatTracker.searchStatusBtnShow()
    }

    Row(
        modifier = Modifier.height(40.dp).padding(vertical = 2.dp)
            .background(KimiComposeTheme.colors.othersKMBlue10, shape = RoundedCornerShape(10.dp))
            .border(0.5.dp, KimiComposeTheme.colors.othersKMBlue10, shape = RoundedCornerShape(10.dp))
            .padding(horizontal = 7.dp)
            .noRippleClickable {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.internetoff_b),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
        Spacer(Modifier.width(4.dp))

        // Keyed on onEvent, so the callback is rebuilt only when the caller passes a new handler,
        // and the same lambda is kept across recompositions.
        val back = remember(onEvent) {
            {
                // The toggle event is sent first, then the click is tracked and the toast is
                // shown.
                onEvent(ChatEvents.ToggleUseSearch)
                ChatTracker.searchStatusCloseBtnClick()
                showToast(Res.string.switch_to_online_search)
                // Makes the lambda's result Unit explicitly, whatever the calls above return.
                Unit
            }
        }

        // Only this 16dp close icon runs back(); the chip's own click handler is empty.
        Icon(
            painter = painterResource(Res.drawable.close),
            contentDescription = null,
            modifier = Modifier.size(16.dp).kimiClick { back() },
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
    }
}
