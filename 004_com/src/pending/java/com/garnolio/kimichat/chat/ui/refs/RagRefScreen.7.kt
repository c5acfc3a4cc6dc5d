package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.refs.RagRefTracker
import com.garnolio.kimichat.chat.refs.RefManager
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

// Shows the current page as "n/total" below the reference pager.
@Composable
fun PagerIndicatorBottom(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            KimiText(
                text = "${currentPage + 1}",
                modifier = Modifier.wrapContentSize(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                ),
                textAlign = TextAlign.End,
            )
            KimiText(
                text = "/${pageCount}",
                modifier = Modifier.wrapContentSize(),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textDisable,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

fun wrapEnd(text: String): String {
    return text + " " + "\u200F"
}

fun wrapStart(text: String): String {
    return "\u200E" + "\n" + text
}

private fun ignoreRefItem(item: RefItem) {

}

private fun Lifecycle.observeRagRefLifecycle(scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            // Only start and stop reach the tracker, so appear and disappear calls pair up.
            Lifecycle.Event.ON_START -> {
                RagRefTracker.onAppear()
            }
            Lifecycle.Event.ON_STOP -> {
                RagRefTracker.onDisappear()
            }
            else -> {}
        }
    }
    addObserver(observer)
    // Removing the observer on dispose keeps it from outliving the effect and firing tracker calls
    // after the composable leaves.
    return scope.onDispose {
        removeObserver(observer)
    }
}

private fun currentRefData(
    pagerState: PagerState,
    state: RagRefState,
    refItems: State<List<RefItem>>
): GetSearchCitationResponse? {
    val refIndex = pagerState.currentPage
    var refItem: RefItem? = null
    // The pager page count and the list size can differ. An index outside the list, or any index
    // when the list is empty, yields null instead of throwing.
    if (refIndex in 0..<refItems.value.size) {
        refItem = refItems.value[refIndex]
    }
    return refItem?.let { RefManager.getRefData(it, state.messageItem) }
}
