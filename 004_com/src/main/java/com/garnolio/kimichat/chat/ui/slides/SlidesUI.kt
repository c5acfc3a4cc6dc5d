/*
 * Shows a "generate PPT" chip under the last chat message and turns a tap on it into a
 * slide-generation request. GenerateSlidesButton shows the chip only when isLastMessage is true.
 * It also scrolls the list to the newest item when the list cannot scroll further, and logs a show
 * event. SlidesGenerate draws the chip and passes taps to onItemClick. On desktop, onItemClick
 * shows a toast. Elsewhere it hides the keyboard, emits ChatEvents.GenerateSlides and logs the
 * click.
 */
package com.garnolio.kimichat.chat.ui.slides

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.generate_ppt
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.Res

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun GenerateSlidesButton(
    model: ChatModel,
    messageItem: MessageItem,
    isLastMessage: Boolean = false,
) {
    // 仅最后一条消息展示生成PPT按钮
    if (isLastMessage) {
        // The event sink and coroutine scope are read during composition so the click lambda,
        // which runs later outside composition, can capture them.
        val onChatEvent = LocalOnChatEvent.current
        val scope = rememberCoroutineScope()
        AutoEmitScrollToBottomEvent(model.listState)
        SlidesGenerate(messageItem) {
            onItemClick(scope, onChatEvent, model, messageItem)
        }
        // Keyed on Unit, so it logs once each time the button enters composition, not on every
        // recomposition; this is separate from the showPptButton event logged inside
        // SlidesGenerate.
        LaunchedEffect(Unit){
            ChatTracker.generateSlidesButtonShow(messageItem)
        }
    }
}

@Composable
fun AutoEmitScrollToBottomEvent(listState: LazyListState) {
    val event = LocalOnChatEvent.current
    // 当前是否可以向下滚动(发现无法向下滚动的时候，把视角滚动到最底部)
    val canScrollForward by remember {
        KimiMutableState(
            listState.canScrollForward,
        )
    }
    // Runs once on entry: if the list is already at its end, it asks for a scroll to the newest
    // position so the bottom of the list stays in view.
    LaunchedEffect(Unit) {
        if (canScrollForward.not()) {
            event(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Newest()))
        }
    }
}

@Composable
fun SlidesGenerate(messageItem: MessageItem, generateSlides: () -> Unit = {}) {
    // Keyed on the message id, so it fires again if this composable is reused for a different
    // message.
    LaunchedEffect(messageItem.data.id){
        ChatTracker.showPptButton(messageItem)
    }
    Row(
        modifier = Modifier.padding(top = 12.dp)
            .background(KimiComposeTheme.colors.bubbleSurface, RoundedCornerShape(12.dp))
            .border(0.5.dp, KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(8.dp))
            .roundRippleClickable(
                onClick = { generateSlides() },
                pressColor = KimiComposeTheme.colors.othersKMBlue10,
                normalColor = KimiComposeTheme.colors.bubbleSurface
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(Res.drawable.ppt),
            "",
            modifier = Modifier.size(18.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
        KimiText(
            stringResource(Res.string.generate_ppt),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = KimiComposeTheme.colors.colorsKMBlue,
            style = KimiComposeTheme.typography.markdownB3ContentEmphasized
        )
    }
}

private fun onItemClick(
    scope: CoroutineScope,
    onChatEvent: (Event) -> Unit,
    model: ChatModel,
    messageItem: MessageItem
) {
    // The desktop branch neither emits GenerateSlides nor logs a click.
    if (isDesktop()) {
        showToast("为了让您体验完整PPT制作能力，我们邀请您前往网页端登录后进行生成～")
        scope.launch(Dispatchers.Default) {
        }

    } else {
        model.setKeyboard(false)
        // Slide options come from the session's last request, not from messageItem; only type and
        // templateId are copied into the new Slides.
        val slides = model.currentSession.lastRequest.options.slides
        onChatEvent(
            ChatEvents.GenerateSlides(
                chatId = model.currentSession.id,
                segmentId = messageItem.data.id,
                slides = Slides(type = slides.type, templateId = slides.templateId)
            )
        )
        // Logged only after the event has been sent.
        ChatTracker.generateSlidesButtonClick(messageItem)
    }
}
