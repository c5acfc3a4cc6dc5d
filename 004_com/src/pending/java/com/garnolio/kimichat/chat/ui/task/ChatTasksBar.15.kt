/*
 * Builds a horizontal chat task bar and related helpers for the chat input area. The animated
 * content starts two one-time effects and lays out a LazyRow whose items are read from a State
 * list of Taskbar entries; a tap reports the chosen Taskbar through the supplied callback. The
 * upgrade click reads the description text, works out whether the current agent's minimum
 * membership level is still unmet, opens the memberships page with both values and then records
 * the click. The remaining helpers read or write Compose state, wrap a language string in a
 * translate selection event, or list writing preference types as row items.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.data.config.isCall
import com.garnolio.kimichat.data.config.isKimiClaw
import com.garnolio.kimichat.data.config.isPhotoSolve
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager

private fun isPhotoSolveTaskbar(taskbar: Taskbar): Boolean {
    return isPhotoSolve(taskbar)
}

private fun isKimiClawTaskbar(taskbar: Taskbar): Boolean {
    return isKimiClaw(taskbar)
}

private fun isCallTaskbar(taskbar: Taskbar): Boolean {
    return isCall(taskbar)
}

private fun chatTasksBarRowContent(
    state: State<List<Taskbar>>,
    function: (Taskbar) -> Unit,
    scope: LazyListScope
) {
    val list = chatTasksBarList(state)
    // The list is read once, so the item count, content type and content all come from the same
    // snapshot. A null key means items are keyed by position.
    scope.items(list.size, null, chatTasksBarItemContentType(list), chatTasksBarItemContent(list, function, state))
}

fun chatTasksBarList(state: State<List<Taskbar>>): List<Taskbar> {
    return state.value
}

@Composable
private fun chatTasksBarAnimatedContent(
    model: ChatModel,
    state: LazyListState,
    function: (Taskbar) -> Unit,
    state1: State<List<Taskbar>>,
    scope: AnimatedVisibilityScope
) {
    // Keyed on Unit, each effect starts once when this content enters composition and is cancelled
    // when it leaves. The two effects run as separate coroutines.
    LaunchedEffect(Unit, {
        chatTasksBarEffectOne()
    })
    LaunchedEffect(Unit, {
        chatTasksBarEffectTwo(model, state1)
    })
    // Items are spaced 8dp apart, and the row has 12dp of bottom padding.
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        chatTasksBarRowContent(state1, function, this)
    }
}

private fun chatTasksBarUpgradeClick(
    controller: NavHostController,
    model: ChatModel,
    state: MutableState<String>
) {
    val s = descriptionTextValue(state)
    val agentMode = model.chatTasksState.agentMode
    // This is null whenever no agent mode is set, and level is then null too.
    val minMembershipLevel = agentMode?.minMembershipLevel
    // Only pass the agent's minimum level when the user doesn't meet it yet.
    val level = if (agentMode != null && minMembershipLevel != null) {
        // For example, if the user already matches the agent's required level, level becomes null
        // and only the description is passed on.
        if (!SubscriptionManager.matchLevel(model.chatTasksState.agentMode?.minMembershipLevel)) {
            minMembershipLevel
        } else {
            null
        }
    } else {
        null
    }
    safeNavigate(
        controller,
        SubscriptionManager.buildMembershipsPageByConfig(MembershipParams.buildUpgradeParams(s, level))
    )
    // The click is recorded after navigation has been requested.
    ShowCaseTracker.onInputUpgradeClick(model)
}

private fun descriptionTextValue(state: MutableState<String>): String {
    return state.value
}

private fun setDescriptionText(state: MutableState<String>, s: String) {
    state.value = s
}

private fun taskDescriptionValue(state: State<String>): String {
    return state.value
}

private fun translateSourceLanguage(function: (ChatTaskEvent.TranslateOpt.Opt) -> Unit, s: String) {
    // The string is passed through unchanged as the selected source language.
    function(ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(s))
}

private fun translateDestLanguage(function: (ChatTaskEvent.TranslateOpt.Opt) -> Unit, s: String) {
    function(ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage(s))
}

private fun writingAreaRowContent(
    preferences: WritingPreferences,
    type: WritingPreferences.Type,
    function: (WritingPreferences.Type) -> Unit,
    scope: LazyListScope
) {
    val types = preferences.types
    // One item is emitted per preference type. The type argument is handed on to each item's
    // content along with the callback.
    scope.items(types.size, null, writingAreaItemContentType(types), writingAreaItemContent(types, type, function, preferences))
}
