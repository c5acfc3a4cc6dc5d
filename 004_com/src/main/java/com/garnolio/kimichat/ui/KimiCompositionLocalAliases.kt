package com.garnolio.kimichat.ui

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.message.BlockUIData
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.route.KimiRouter

// The composition locals of KimiCompositionLocal.kt under the lower-case names many screens use.
// Each is the very same local object, so providing either name is seen through both.

val localKimiRouter: ProvidableCompositionLocal<KimiRouter>
    get() = LocalKimiRouter

/** The router under its older name (the schema router handles `kimi://` links as well as pages). */
val LocalKimiSchemaRouter: ProvidableCompositionLocal<KimiRouter>
    get() = LocalKimiRouter
/**
 * On the JVM, LocalKimiSchemaRouter and localKimiSchemaRouter would both compile to the getter
 * getLocalKimiSchemaRouter in this file's class. The explicit name avoids that clash.
 */
@get:JvmName("getLocalKimiSchemaRouterAlias")
val localKimiSchemaRouter: ProvidableCompositionLocal<KimiRouter>
    get() = LocalKimiRouter

val localNavHostController: ProvidableCompositionLocal<NavHostController>
    get() = LocalNavHostController

val localOnChatEvent: ProvidableCompositionLocal<(Event) -> Unit>
    get() = LocalOnChatEvent

val localOnHistoryEvent: ProvidableCompositionLocal<(Event) -> Unit>
    get() = LocalOnHistoryEvent

val localMessageUIData: ProvidableCompositionLocal<MessageUIData>
    get() = LocalMessageUIData

/**
 * Internal, so only this module's code can reach the BlockUIData local through this name.
 */
internal val localBlockUIData: ProvidableCompositionLocal<BlockUIData>
    get() = LocalBlockUIData

val localChatScreenViewModel: ProvidableCompositionLocal<ChatScreenViewModel>
    get() = LocalChatScreenViewModel

val localKimiChatItemUIConfig: ProvidableCompositionLocal<ChatItemUIConfig>
    get() = LocalKimiChatItemUIConfig

/** The chat item config used when a screen doesn't provide its own ([DefaultChatItemUIConfig]). */
val defaultChatItemUIConfig: ChatItemUIConfig
    get() = DefaultChatItemUIConfig

/**
 * The annotation passes the opt-in requirement on, so every caller of this alias must opt in to
 * ExperimentalSharedTransitionApi as well.
 */
@ExperimentalSharedTransitionApi
val localSharedTransitionScope: ProvidableCompositionLocal<SharedTransitionScope>
    get() = LocalSharedTransitionScope
