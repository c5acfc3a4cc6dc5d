/*
 * Holds fixed composable lambdas for the chat history list: an empty slot, a centered
 * icon-and-caption placeholder for an empty history, and a fallback view for failed async image
 * loads. Each is an internal var, so the lambda is read from the property each time it is used.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_image_load_failed
import kimi.composeapp.generated.resources.no_chat_history
import kimi.composeapp.generated.resources.no_history_chat
import kimi.composeapp.generated.resources.profile_default

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsChatHistoryList {
	/**
	 * Renders nothing, for slots that require a composable but should show no content.
	 */
	internal var emptyContent: @Composable () -> Unit =  {
	}

	/**
	 * Runs as a lazy list item; fillMaxSize with centered arrangement puts the icon and caption in
	 * the middle of whatever space the item receives.
	 */
	internal var emptyHistoryPlaceholder: @Composable (LazyItemScope.() -> Unit) = {
		Column(
			modifier = Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// Padding comes before size, so the 24dp image sits in a 40dp-tall slot that leaves
			// 16dp above the caption.
			Image(
				painter = painterResource(Res.drawable.no_history_chat),
				contentDescription = null,
				modifier = Modifier
					.padding(bottom = 16.dp)
					.size(24.dp)
			)

			// Centered 14sp caption in the theme's caption color.
			KimiText(
				text = stringResource(Res.string.no_chat_history),
				color = KimiComposeTheme.colors.textCaption,
				fontSize = 14.sp,
				textAlign = TextAlign.Center,
				lineHeight = 20.sp
			)
		}
	}

	/**
	 * Draws the default profile image, then a full-size grey box in the same scope with a centered
	 * failure icon.
	 */
	internal var imageLoadError: @Composable SubcomposeAsyncImageScope.(
		AsyncImagePainter.State.Error,
	) -> Unit = { error ->
		Image(
			painter = painterResource(Res.drawable.profile_default),
			contentDescription = "Error image"
		)
		Box(
			modifier = Modifier
				.fillMaxSize()
				.background(
					KimiComposeTheme.colors.surfaceBGGreyGenerate
				)
				.clip(RoundedCornerShape(8.dp))
		) {
			// Fixed at 24dp and tinted with the theme's disabled icon color instead of the
			// drawable's own colors.
			Icon(
				painter = painterResource(Res.drawable.icon_image_load_failed),
				contentDescription = "close",
				modifier = Modifier
					.size(24.dp)
					.align(Alignment.Center),
				tint = KimiComposeTheme.colors.iconDisable
			)
		}
	}
}
