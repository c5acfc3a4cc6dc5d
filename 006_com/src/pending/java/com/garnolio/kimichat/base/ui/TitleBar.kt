/*
 * Draws two 44dp-high title bars in Compose. KimiTitleBar lays out, left to right, a back icon, a
 * centered title (an image or text) and an optional trailing action. KimiTitleBarClose shows a
 * left-aligned title with a close icon pinned to the right end. In both, the icon calls
 * onCloseClick, and a tap on the bar itself in a debug build clears the stored token.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_back_white
import kimi.composeapp.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * When titleIcon and title are both given, titleIcon wins and title is ignored. Likewise,
 * actionIcon wins over action. Either way, enabled only gates onActionClick; the back icon stays
 * clickable.
 */
@Composable
@Preview
fun KimiTitleBar(
	modifier: Modifier = Modifier,
	title: String = "",
	titleIcon: DrawableResource? = null,
	action: String = "",
	actionIcon: DrawableResource? = null,
	enabled: Boolean = true,
	onCloseClick: () -> Unit = {},
	onActionClick: () -> Unit = {}
) {
	Row(
		modifier = modifier
			.fillMaxWidth()
			.height(44.dp)
			// In debug builds, tapping the bar clears the stored login token
			.noRippleClickable(
				enabled = true,
				onClick = {
					if (AppEnv.isDebug()) {
						AccountManager.clearTokenForTest()
					}
				}
			),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start
	) {
		Icon(
			painter = painterResource(Res.drawable.icon_back_white),
			contentDescription = "back",
			modifier = Modifier
				.size(26.dp)
				.roundRippleClickable(
					isCircle = true,
					onClick = { onCloseClick() },
				)
				.pointerHoverIcon(PointerIcon.Hand),
			tint = KimiComposeTheme.colors.iconPrimary
		)

		// The image takes the weight(1f) slot, so it fills the space between the back icon and the
		// action, and is drawn centered at 20dp high.
		titleIcon?.let {
			Image(
				painter = painterResource(resource = it),
				contentDescription = "titleImage",
				modifier = Modifier
					.height(20.dp)
					.weight(1f),
				alignment = Alignment.Center,
				contentScale = ContentScale.FillHeight
			)

			// The 26dp spacer matches the back icon's width when there is no action, so the
			// weighted middle is centered in the row. For example, 26dp back, then weight, then
			// 26dp. With an action, this is 0dp and the middle shifts left by the action's width.
			Spacer(modifier = Modifier.size(if (action.isEmpty() && actionIcon == null) 26.dp else 0.dp))
		} ?: run {
			if (title.isNotEmpty()) {
				KimiText(
					title,
					modifier = Modifier.weight(1f),
					style = TextStyle(
						color = KimiComposeTheme.colors.textPrimary,
						fontSize = 18.sp,
						fontWeight = FontWeight(600)
					),
					textAlign = TextAlign.Center,
					overflow = TextOverflow.Ellipsis,
					maxLines = 1
				)
				// Same balancing rule as for the title image.
				Spacer(modifier = Modifier.size(if (action.isEmpty() && actionIcon == null) 26.dp else 0.dp))
			} else {
				// With no title, this weighted spacer still pushes the action to the right end of
				// the row.
				Spacer(modifier = Modifier.weight(1f))
			}
		}

		// The action icon has no disabled look; enabled only turns its click on or off.
		actionIcon?.let {
			Image(
				painter = painterResource(resource = it),
				contentDescription = "titleImage",
				modifier = Modifier
					.size(20.dp)
					.noRippleClickable(enabled = enabled, onClick = onActionClick)
			)
		} ?: run {
			// An empty action with no actionIcon leaves nothing after the middle slot.
			if (action.isNotEmpty()) {
				KimiText(
					action,
					modifier = Modifier.wrapContentHeight()
						.noRippleClickable(enabled = enabled, onClick = onActionClick),
					style = TextStyle(
						color = if (enabled) KimiComposeTheme.colors.textEnable else KimiComposeTheme.colors.textDisable,
						fontSize = 16.sp,
						fontWeight = FontWeight(400)
					),
					textAlign = TextAlign.Center,
					maxLines = 1,
				)
			}
		}
	}
}

/**
 * Unlike KimiTitleBar, the title here is left-aligned and there is no action slot.
 */
@Composable
@Preview
fun KimiTitleBarClose(modifier: Modifier = Modifier, title: String = "Kimi", onCloseClick: () -> Unit = {}) {
	// The fixed padding applies to this outer box, while the caller's modifier goes to the inner
	// title row.
	Box(
		modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp)
			.fillMaxWidth(),
		contentAlignment = Alignment.CenterStart
	) {

		// The row wraps its content, so the debug tap area covers only the title and not the full
		// width.
		Row(
			modifier = modifier
				.wrapContentWidth()
				.height(44.dp)
				// In debug builds, tapping the bar clears the stored login token
				.noRippleClickable(
					enabled = true,
					onClick = {
						if (AppEnv.isDebug()) {
							AccountManager.clearTokenForTest()
						}
					}
				),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.Start
		) {
			// An empty title leaves the row with no children, so the tap area shrinks to zero
			// width.
			if (title.isNotEmpty()) {
				KimiText(
					title,
					modifier = Modifier.wrapContentWidth(),
					style = TextStyle(
						color = KimiComposeTheme.colors.textPrimary,
						fontSize = 18.sp,
						fontWeight = FontWeight(600)
					),
					textAlign = TextAlign.Center,
					overflow = TextOverflow.Ellipsis,
					maxLines = 1
				)
			}
		}

		// The close icon is aligned to the box's end and drawn over the row, so a long title can
		// run under it.
		Icon(
			painter = painterResource(Res.drawable.icon_dialog_close),
			contentDescription = "back",
			modifier = Modifier
				.size(26.dp)
				.align(Alignment.CenterEnd)
				.roundRippleClickable(
					isCircle = true,
					onClick = { onCloseClick() },
				)
				.pointerHoverIcon(PointerIcon.Hand),
			tint = KimiComposeTheme.colors.iconPrimary
		)
	}
}
