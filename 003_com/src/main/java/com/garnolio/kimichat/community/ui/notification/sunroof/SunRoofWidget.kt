package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.ui.common.widget.KimiUserAvatar
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.ScrolledOffset
import com.garnolio.kimichat.ui.kimiClick
import kotlinx.coroutines.CoroutineScope

/**
 * State of the sun-roof bar: it can be pushed up by at most [maxOffset] px. The offset survives
 * recreation (saved), while the scope and list state are the caller's.
 */
@Composable
fun rememberSunRoofState(
    maxOffset: Float,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
): SunRoofState {
    // The decay spec is remembered per density, which is why it is a key below: a density change
    // builds a fresh state.
    val decaySpec = rememberSplineBasedDecay<Float>()
    // Kept outside the remember below, so a rebuilt SunRoofState picks up the saved offset instead
    // of starting at 0.
    val savedYOffset: MutableState<Float> = rememberSaveable { mutableStateOf(0f) }
    // Any key change builds a new state object; the offset carries over through savedYOffset.
    return remember(maxOffset, coroutineScope, listState, decaySpec) {
        SunRoofState(maxOffset, coroutineScope, decaySpec, listState, savedYOffset)
    }
}

/**
 * The sun-roof bar: a row of followed users' avatars, each with a blue dot while that user has
 * unread moments, the user at [selectedIndex] ringed. Tapping an avatar passes its index to
 * [onItemClick]. With [showTips] a hint line is shown above the row. The bar's height shrinks by
 * the state's yOffset, so pushing the roof up hides it.
 */
@Composable
fun SunRoofWidget(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    listState: LazyListState,
    list: List<NotificationDataCenter.SunRoofItem>,
    showTips: Boolean,
    state: SunRoofState,
    onItemClick: (Int) -> Unit,
) {
    // Reads yOffset at measure time, so moving the roof only relayouts the bar.
    val scrolledOffset = remember(state) {
        // Remembered per state, so ResizeBox gets the same object across recompositions.
        object : ScrolledOffset {
            override fun offset(): Float = state.yOffset
        }
    }
    ResizeBox(
        modifier = modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgPrimary),
        scrolledOffset = scrolledOffset,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The tips sit inside the resized area above the avatar row, so they collapse with the
            // bar.
            if (showTips) {
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                        .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
                ) {
                    SunRoofTips()
                }
            }
            SunRoofAvatarRow(selectedIndex, listState, list, onItemClick)
        }
    }
}

/**
 * With 12dp content padding and 4dp spacing, 64dp items start 12dp in, and each next one starts
 * 68dp after the last.
 */
@Composable
private fun SunRoofAvatarRow(
    selectedIndex: Int,
    listState: LazyListState,
    list: List<NotificationDataCenter.SunRoofItem>,
    onItemClick: (Int) -> Unit,
) {
    // Scroll position lives in listState, which the caller owns.
    LazyRow(
        state = listState,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // No key is given, so items are tracked by position; onItemClick gets the index in list.
        itemsIndexed(list) { index, entry ->
            SunRoofAvatarItem(
                entry = entry,
                selected = index == selectedIndex,
                onClick = { onItemClick(index) },
            )
        }
    }
}

@Composable
private fun SunRoofAvatarItem(
    entry: NotificationDataCenter.SunRoofItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val user = entry.item.user
    // Fixed 64dp width, so spacing does not depend on name length. The whole column, name
    // included, is the tap target.
    Column(
        modifier = Modifier
            .width(64.dp)
            .kimiClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 56dp slot with the 52dp ring centred in it, leaving 2dp around it. The unread dot sits
        // at the slot's top-end corner.
        Box(modifier = Modifier.size(56.dp)) {
            // The ring is drawn in the selection colour only for the selected user; the others keep
            // a transparent ring so all avatars stay the same size.
            val ringColor = if (selected) KimiComposeTheme.colors.colorsKMBlue else Color.Transparent
            // 52dp minus 3dp padding on each side leaves 46dp, the avatar size. The 1.5dp border
            // is drawn within that padding, leaving a 1.5dp gap between ring and avatar.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(52.dp)
                    .border(1.5.dp, ringColor, CircleShape)
                    .padding(3.dp)
            ) {
                KimiUserAvatar(
                    modifier = Modifier.size(46.dp),
                    uri = user.avatarUrl,
                )
            }
            // The dot fades and scales in and out when hasUnread changes, rather than popping.
            androidx.compose.animation.AnimatedVisibility(
                visible = entry.item.hasUnread,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut(),
            ) {
                SunRoofWidgetDot(this)
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        // One line keeps every item the same height; long names end in an ellipsis within the 64dp
        // column.
        KimiText(
            text = user.name,
            color = if (selected) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiC1,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
