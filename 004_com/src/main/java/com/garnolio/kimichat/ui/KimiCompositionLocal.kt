/*
 * Declares Compose composition locals that pass chat UI dependencies (navigation, router, event
 * callbacks, view model, per-message and per-block data) down the tree, plus preset
 * ChatItemUIConfig values for different chat surfaces. Locals whose default calls error() must be
 * provided by an ancestor before any descendant reads them, or composition throws. The rest fall
 * back to a default instance or null.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.message.BlockUIData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.route.KimiRouter

val LocalNavAnimatedVisibilityScope =
    compositionLocalOf<AnimatedVisibilityScope> { error("No AnimatedVisibilityScope provided") }

/**
 * Code that reads this local must opt in to the experimental shared transition API.
 */
@ExperimentalSharedTransitionApi
val LocalSharedTransitionScope =
    compositionLocalOf<SharedTransitionScope> { error("No SharedTransitionScope provided") }

/**
 * As a static local, changing the provided router recomposes the whole provided subtree, not only
 * the readers.
 */
val LocalKimiRouter = staticCompositionLocalOf<KimiRouter> { error("未提供 KimiSchemaRouter") }

/**
 * Readers with no provider get this instance, with all constructor defaults.
 */
val DefaultChatItemUIConfig = ChatItemUIConfig()

val LocalKimiChatItemUIConfig = compositionLocalOf<ChatItemUIConfig> { DefaultChatItemUIConfig }

val CommunityChatItemUIConfig = ChatItemUIConfig(
    useRtl = false,
    supportCard = false,
    supportQuote = false,
    maxWidthWeight = 0.75f,
)

/**
 * Same as the community preset, but it also turns off TTS and uses a tighter padding, corner
 * radius and bottom space.
 */
val CommunitySmallChatItemUIConfig = ChatItemUIConfig(
    useRtl = false,
    supportCard = false,
    supportQuote = false,
    supportTts = false,
    maxWidthWeight = 0.75f,
    bottomSpace = 22.dp,
    contentPadding = PaddingValues(horizontal = 9.dp, vertical = 6.dp),
    shape = RoundedCornerShape(8.dp)
)

/**
 * Overrides only supportQuote. Every other setting keeps its constructor default.
 */
val PCLauncherChatItemUIConfig = ChatItemUIConfig(
    supportQuote = false,
)

val OkcMultiAgentChatItemUIConfig = ChatItemUIConfig(
    supportQuote = false,
)

val LocalNavHostController =
    compositionLocalOf<NavHostController> { error("NavHostController 未提供") }

val LocalOnChatEvent = compositionLocalOf<(Event) -> Unit> { error("LocalOnChatEvent 未提供") }

val LocalOnHistoryEvent =
    compositionLocalOf<(Event) -> Unit> { error("LocalOnHistoryEvent 未提供") }

/**
 * Falls back to a default-constructed MessageUIData instead of throwing, so message composables
 * can render outside a provider.
 */
val LocalMessageUIData = compositionLocalOf<MessageUIData> { MessageUIData() }

internal val LocalBlockUIData = compositionLocalOf<BlockUIData> { BlockUIData() }

val LocalChatScreenViewModel =
    compositionLocalOf<ChatScreenViewModel> { error("ChatScreenViewModel 未提供") }

/**
 * Null means no shared source was provided, so readers must handle the absent case.
 */
val LocalInteractionSource: ProvidableCompositionLocal<MutableInteractionSource?> =
    compositionLocalOf { null }

// 公用的背景层对象（默认null）
val LocalRootBackdrop: ProvidableCompositionLocal<LayerBackdrop?> =
    compositionLocalOf { null }
