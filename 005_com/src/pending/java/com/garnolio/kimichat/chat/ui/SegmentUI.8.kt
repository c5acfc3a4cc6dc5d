/*
 * Helper functions for the chat segment composables, grouped by the composable they serve. Event
 * lambdas turn user actions into `ChatEvents` passed to `onEvent`: sending a prompt, previewing an
 * AI PPT attachment, switching text-to-speech and toggling share selection. Effect bodies log a
 * `ChatTracker` impression and return an empty disposal. Restart functions call a composable again
 * with its captured arguments, so it can redraw when its scope is invalidated. Apart from clearing
 * `model.inputText` after a successful send, nothing here holds state; every outcome goes out
 * through `onEvent` or `ChatTracker`.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * Hands the text to a `ChatEvents.Send` whose completion callback gets a boolean and passes it,
 * with the model, to `onNormalZonePromptSent`.
 */
private fun normalZoneSend(onEvent: (Event) -> Unit, model: ChatModel, text: String) {
    onEvent(ChatEvents.Send(text) { sent -> onNormalZonePromptSent(model, sent) })
}

// Clears the input box once the message has been sent.
private fun clearInputAfterSend(model: ChatModel, sent: Boolean) {
    // A false result leaves `model.inputText` as it was, so the typed text stays in the box after
    // a failed send.
    if (sent) {
        model.inputText.value = ""
    }
}

/**
 * Works like `normalZoneSend` except for the completion callback, which only clears the input box
 * on success.
 */
private fun normalZoneSendSecondary(onEvent: (Event) -> Unit, model: ChatModel, text: String) {
    onEvent(ChatEvents.Send(text) { sent -> clearInputAfterSend(model, sent) })
}

// The recompose* functions restart a composable with the same arguments when its scope is invalidated.
private fun recomposeNormalZone(model: ChatModel, messageItem: MessageItem, onEvent: (Event) -> Unit, itemIndex: Int,
        zone: Segment.Zone, segment: Segment, flag: Boolean, changed: Int, composer: Composer, force: Int) {
    // OR-ing 1 into `changed` sets the lowest bit of the changed mask, which Compose reads as
    // "force recomposition", so `NormalZone` runs again even if no argument changed;
    // `updateChangedFlags` then adjusts the mask before it is passed on.
    NormalZone(model, messageItem, onEvent, itemIndex, zone, segment, flag, composer,
            updateChangedFlags(changed or 1))
}

/**
 * Takes a prompt text and does nothing with it.
 */
private fun ignoreKimiPlusPrompt(text: String) {
}

/**
 * Its `DisposableEffectResult` return type matches what a `DisposableEffect` body must give back,
 * so the impression is logged each time that effect starts.
 */
private fun trackKimiPlusRecommendPrompt(kimiPlusInfo: KimiPlusInfo, scope: DisposableEffectScope): DisposableEffectResult {
    ChatTracker.showRecommendPrompt(kimiPlusInfo)
    // Nothing to release on dispose.
    return scope.onDispose { }
}

private fun recomposeKimiPlusRecommendPrompt(model: ChatModel, messageItem: MessageItem, onSend: ((String) -> Unit)?,
        changed: Int, defaults: Int, composer: Composer, force: Int) {
    // `defaults` is passed on unchanged, so parameters that were left to their defaults keep using
    // them on restart.
    KimiPlusRecommendPrompt(model, messageItem, onSend, composer, updateChangedFlags(changed or 1), defaults)
}

private fun ignoreCommonPrompt(text: String) {
}

private fun recomposeCommonRecommendPrompt(model: ChatModel, onSend: ((String) -> Unit)?, changed: Int, defaults: Int,
        composer: Composer, force: Int) {
    CommonRecommendPrompt(model, onSend, composer, updateChangedFlags(changed or 1), defaults)
}

private fun previewAiPpt(aiPptInfo: ChatAIPptInfo, messageItem: MessageItem, model: ChatModel,
        onEvent: (Event) -> Unit, clicked: ChatAIPptInfo) {
    // The attachment is built from the `aiPptInfo` captured here, and the session id is read from
    // `model.currentSession` when the click happens, not when the lambda was created.
    val attachment = Attachment.newAiPptAttachment(aiPptInfo, messageItem, model.currentSession.value.id)
    onEvent(ChatEvents.PreviewAttachment(attachment))
}

private fun recomposeAiPptItem(model: ChatModel, messageItem: MessageItem, onEvent: (Event) -> Unit, flag: Boolean,
        changed: Int, defaults: Int, composer: Composer, force: Int) {
    // Same restart pattern as `recomposeNormalZone`, with `defaults` forwarded for the optional
    // parameters.
    AiPptItem(model, messageItem, onEvent, flag, composer, updateChangedFlags(changed or 1), defaults)
}

private fun ignoreAiPptPreviewClick(aiPptInfo: ChatAIPptInfo) {
}

private fun recomposeAIPptPreview(aiPptInfo: ChatAIPptInfo, onClick: ((ChatAIPptInfo) -> Unit)?, changed: Int,
        defaults: Int, composer: Composer, force: Int) {
    AIPptPreview(aiPptInfo, onClick, composer, updateChangedFlags(changed or 1), defaults)
}

private fun trackAIPptGenerate(messageItem: MessageItem, scope: DisposableEffectScope): DisposableEffectResult {
    // Logs that the PPT button was shown for this message whenever the enclosing effect starts.
    ChatTracker.showPptButton(messageItem)
    // Nothing to release on dispose.
    return scope.onDispose { }
}

private fun recomposeAIPptGenerate(messageItem: MessageItem, onClick: (() -> Unit)?, changed: Int, defaults: Int,
        composer: Composer, force: Int) {
    AIPptGenerate(messageItem, onClick, composer, updateChangedFlags(changed or 1), defaults)
}

private fun ignoreBubbleFooterEvent(event: Event) {
}

// Stops speech if it is playing, otherwise starts reading this zone aloud.
private fun toggleBubbleFooterTts(onEvent: (Event) -> Unit, isPlaying: Boolean, messageItem: MessageItem,
        zone: Segment.Zone) {
    // With `isPlaying` true the event is `Stop`; with false it is `Start(messageItem, zone.index,
    // "click")`, so the speech starts at this zone's index.
    onEvent(ChatEvents.TtsOpt(if (isPlaying) ChatEvents.TtsOpt.Stop
            else ChatEvents.TtsOpt.Start(messageItem, zone.index, "click")))
    // This logging runs in both cases, whether the click stops or starts speech.
    ChatTracker.messageSpeak("click", messageItem)
}

private fun recomposeBubbleFooter(messageItem: MessageItem?, model: ChatModel?, zone: Segment.Zone,
        onEvent: ((Event) -> Unit)?, changed: Int, defaults: Int, composer: Composer, force: Int) {
    // `messageItem`, `model` and `onEvent` are nullable here, and they are forwarded as they are
    // for `BubbleFooter` to handle.
    BubbleFooter(messageItem, model, zone, onEvent, composer, updateChangedFlags(changed or 1), defaults)
}

private fun recomposePrimaryZone(model: ChatModel, messageItem: MessageItem, onEvent: (Event) -> Unit,
        content: ((ColumnScope, Composer, Int) -> Unit)?, changed: Int, defaults: Int, composer: Composer, force: Int) {
    // `content` is a column-scoped composable lambda, or null, that is handed to `PrimaryZone`
    // unchanged.
    PrimaryZone(model, messageItem, onEvent, content, composer, updateChangedFlags(changed or 1), defaults)
}

private fun ignoreKimiAvatarEvent(event: Event) {
}

private fun kimiAvatarStateValue(state: State<Boolean>): Boolean {
    // Reading `state.value` during composition makes the caller recompose when this flag changes.
    return state.value
}

private fun toggleShareSelect(onEvent: (Event) -> Unit, messageItem: MessageItem, checked: Boolean) {
    // The event carries only `messageItem`; the `checked` value from the control is not part of
    // it.
    onEvent(ChatEvents.ToggleMessageShareSelect(messageItem))
}

private fun recomposeKimiAvatar(model: ChatModel, messageItem: MessageItem, onEvent: ((Event) -> Unit)?, changed: Int,
        defaults: Int, composer: Composer, force: Int) {
    KimiAvatar(model, messageItem, onEvent, composer, updateChangedFlags(changed or 1), defaults)
}

/**
 * Restarts `ReflectionTipItem` with only the zone; there is no defaults mask because this call
 * takes none.
 */
private fun recomposeReflectionTipItem(zone: Segment.Zone, changed: Int, composer: Composer, force: Int) {
    ReflectionTipItem(zone, composer, updateChangedFlags(changed or 1))
}

private fun recomposeReflectionTipItemAlt(zone: Segment.Zone, changed: Int, composer: Composer, force: Int) {
    // Same body as `recomposeReflectionTipItem`, kept for a second call site of the same
    // composable.
    ReflectionTipItem(zone, composer, updateChangedFlags(changed or 1))
}

private fun recomposeRewardTipItem(messageItem: MessageItem, model: ChatModel, changed: Int, composer: Composer,
        force: Int) {
    // Restarts `RewardTipItem` with the same message and model, forcing recomposition in the same
    // way.
    RewardTipItem(messageItem, model, composer, updateChangedFlags(changed or 1))
}

private fun ignoreDrawSectionsEvent(event: Event) {
}

private fun recomposeDrawSections(model: ChatModel, item: MessageItem?, index: Int, zone: Segment.Zone,
        segment: Segment, onEvent: ((Event) -> Unit)?, changed: Int, defaults: Int, composer: Composer, force: Int) {
    // `item` and `onEvent` may be null here and are forwarded without a check.
    DrawSections(model, item, index, zone, segment, onEvent, composer, updateChangedFlags(changed or 1), defaults)
}

private fun ignoreDrawGlobalErrorEvent(event: Event) {
}

private fun recomposeDrawGlobalError(model: ChatModel, item: MessageItem, error: Segment.Error,
        onEvent: ((Event) -> Unit)?, changed: Int, defaults: Int, composer: Composer, force: Int) {
    // Restarts the message-wide error view with the same error.
    DrawGlobalError(model, item, error, onEvent, composer, updateChangedFlags(changed or 1), defaults)
}

private fun ignoreDrawZoneErrorEvent(event: Event) {
}

private fun recomposeDrawZoneError(model: ChatModel, item: MessageItem, zone: Segment.Zone, error: Segment.Error,
        onEvent: ((Event) -> Unit)?, changed: Int, defaults: Int, composer: Composer, force: Int) {
    // Restarts the error view for a single zone, which also takes the zone that failed.
    DrawZoneError(model, item, zone, error, onEvent, composer, updateChangedFlags(changed or 1), defaults)
}

private fun recomposeDrawSectionError(model: ChatModel, item: MessageItem?, error: Segment.Error,
        onEvent: (Event) -> Unit, changed: Int, defaults: Int, composer: Composer, force: Int) {
    // Unlike the other error restarts, `onEvent` is non-null here.
    DrawSectionError(model, item, error, onEvent, composer, updateChangedFlags(changed or 1), defaults)
}

private fun drawSectionStateValue(state: State<Boolean>): Boolean {
    // Same read as `kimiAvatarStateValue`, so the caller recomposes when this flag changes.
    return state.value
}

private fun recomposeDrawSection(model: ChatModel, item: MessageItem?, index: Int, subIndex: Int, zone: Segment.Zone,
        section: Segment.Zone.Section, onEvent: (Event) -> Unit, changed: Int, defaults: Int, composer: Composer,
        force: Int) {
    // The outer `index` and inner `subIndex` are both kept, so the restarted `DrawSection` targets
    // the same section.
    DrawSection(model, item, index, subIndex, zone, section, onEvent, composer, updateChangedFlags(changed or 1),
            defaults)
}
