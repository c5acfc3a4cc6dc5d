/*
 * Builds the chat screen's model and agent picker, which appears either in the top bar or in the
 * more panel. ModelAgentSwitch reads the ChatModel's task state and shows nothing, an agent-mode
 * picker or a model picker. Each picker passes the caller's TooltipState to ToolTipsPanel along
 * with two lambdas. The title lambda draws the current name with an arrow that rotates while the
 * panel is open. The content lambda draws the choice list, whose rows send CreateNewChat and
 * selection events through LocalOnChatEvent and then dismiss that same TooltipState. ChatTracker
 * logs each show and click, tagged by where the picker sits.
 */
package com.garnolio.kimichat.chat.ui.model

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.isAgent
import com.garnolio.kimichat.data.config.isOkc
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.tooltip.ToolTipsPanel
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.k2d5_education_negative_tips
import kimi.shared.generated.resources.model_select_new_chat
import kimi.shared.generated.resources.model_select_previous_model
import kimi.shared.generated.resources.model_select_vip_tips
import kimi.shared.generated.resources.right_b
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The constructor takes titleArrowSpacing before contentClickable, so this call swaps the two
 * arguments relative to this function's parameter order. The remember keys are from,
 * contentClickable and titleArrowSpacing.
 */
@Composable
fun rememberModelAgentSwitchConfig(
    from: ModelAgentSwitchFrom,
    contentClickable: Boolean,
    titleArrowSpacing: Dp,
    titleIsDpFontSize: Boolean = false
) = remember(from, contentClickable, titleArrowSpacing) { ModelAgentSwitchConfig(from, titleArrowSpacing, contentClickable, titleIsDpFontSize) }

@Composable
fun ModelAgentSwitch(
    model: ChatModel,
    tooltipState: TooltipState,
    config: ModelAgentSwitchConfig
) {
    // The derived state is remembered without keys, so one instance lives for as long as this call
    // stays in composition. It is recomputed only when Compose state read inside hasAgentModels
    // changes.
    val hasAgentModels by remember { derivedStateOf { ModelManager.hasAgentModels() } }
    when {
        model.isCommunityChat() -> {}
        model.chatTasksState.selectedTask.isAgent() && !hasAgentModels -> {}
        model.chatTasksState.selectedTask.isAgent() && !model.chatTasksState.selectedTask.isOkc() -> AgentSwitch(model, tooltipState, config)
        else -> ModelSwitch(model, tooltipState, config)
    }
}

@Composable
fun ModelSwitch(
    model: ChatModel,
    tooltipState: TooltipState,
    config: ModelAgentSwitchConfig
) {
    // This returns before any effect or remember is set up, so a model with an empty display name
    // renders nothing and logs nothing.
    if (model.selectedModel.displayName.isEmpty()) return
    // This is the source tag for panel clicks: "home_page" for the top bar and "more_panel"
    // otherwise.
    val from = if (config.from == ModelAgentSwitchFrom.TopBar) "home_page" else "more_panel"
    // The Unit key makes this run once each time the switch enters composition, and it logs only
    // for the top-bar variant.
    LaunchedEffect(Unit) {
        if (config.from == ModelAgentSwitchFrom.TopBar) {
            ChatTracker.modelToggleBtnShow(model.selectedModel.displayName)
        }
    }
    val scope = rememberCoroutineScope()
    // Back handling is on only while the panel is visible, so a back press closes the panel before
    // it can act elsewhere.
    BackHandler(tooltipState.isVisible) { tooltipState.dismiss() }
    ToolTipsPanel(
        tipState = tooltipState,
        content = {
            LaunchedEffect(Unit) {
                // This runs each time the panel content enters composition, whatever the value of
                // config.from.
                ChatTracker.modelToggleBtnShow(model.selectedModel.displayName)
            }
            ToolTipSelectModelContent(
                chatModel = model,
                tooltipState = tooltipState,
                onModelClick = {
                    ChatTracker.modelTogglePanelClick(it.displayName, from)
                },
                onLegacyClick = {
                    ChatTracker.preModelBtnClick(model.selectedModel.displayName, from)
                }
            )
        },
        title = {
            val tipState = rememberTooltipState(initialIsVisible = false, isPersistent = true)
            if (config.from == ModelAgentSwitchFrom.TopBar) {
                // Keyed on the flag, this runs again whenever showModelSwitchTip changes, but it
                // only ever shows the persistent tip and never hides it. It is limited to the top
                // bar.
                LaunchedEffect(model.showModelSwitchTip) {
                    if (model.showModelSwitchTip) {
                        tipState.setVisible(scope, true)
                    }
                }
            }
            KimiSimpleTooltip(
                state = tipState,
                tipContent = { SelectModelTipContent() }
            ) {
                // When contentClickable is false, the title is plain text and the arrow below is
                // also left out.
                val clickModifier = if (config.contentClickable) {
                    Modifier.kimiClick {
                        tooltipState.toggleVisible(scope)
                        if (config.from == ModelAgentSwitchFrom.TopBar) {
                            ChatTracker.modelToggleBtnClick(model.selectedModel.displayName)
                        } else {
                            ChatTracker.morePanelModelToggleClick(model.selectedModel.displayName)
                        }
                    }
                } else {
                    Modifier
                }
                // The spacing between the name and the arrow comes from config.titleArrowSpacing.
                Row(
                    modifier = clickModifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(config.titleArrowSpacing)
                ) {
                    // weight(1f, fill = false) lets a long name shrink so the arrow keeps its
                    // room, without stretching a short name. animateContentSize animates the width
                    // change when the selected model changes.
                    Box(modifier = Modifier.animateContentSize().weight(1f, fill = false)) {
                        // With titleIsDpFontSize set, the uiT2 font size is passed through dpAsSp.
                        // Otherwise uiT2 is used unchanged.
                        KimiText(
                            text = model.selectedModel.displayName,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            style = if (config.titleIsDpFontSize) KimiComposeTheme.typography.uiT2.copy(fontSize = KimiComposeTheme.typography.uiT2.fontSize.dpAsSp()) else KimiComposeTheme.typography.uiT2
                        )
                    }
                    if (config.contentClickable) {
                        // The arrow sits at 0° while closed. While open it turns to 90° in the top
                        // bar or -90° elsewhere, over 100 ms.
                        val rotationDegrees by animateFloatAsState(
                            if (tooltipState.isVisible) (if (config.from == ModelAgentSwitchFrom.TopBar) 90f else -90f) else 0f,
                            animationSpec = tween(100, easing = FastOutSlowInEasing),
                            label = "icon_rotation"
                        )
                        Icon(
                            painter = painterResource(Res.drawable.right_b),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).rotate(rotationDegrees),
                            tint = KimiComposeTheme.colors.labelsTertiary
                        )
                    }
                }
            }
        }
    )
}

@Composable
fun AgentSwitch(
    model: ChatModel,
    tooltipState: TooltipState,
    config: ModelAgentSwitchConfig
) {
    // Both values come from the current task state. The list supplies the menu rows and the mode
    // supplies the title and check mark.
    val modes = model.chatTasksState.taskKimiPlus.agentModesList
    val mode = model.chatTasksState.agentMode
    // If there are no modes or no current mode, nothing is shown, and no effects or tracking run.
    if (modes.isEmpty() || mode == null) return
    val from = if (config.from == ModelAgentSwitchFrom.TopBar) "home_page" else "more_panel"
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        if (config.from == ModelAgentSwitchFrom.TopBar) {
            ChatTracker.modelToggleBtnShow(mode.displayName)
        }
    }
    // As in ModelSwitch, the back press closes the open panel first.
    BackHandler(tooltipState.isVisible) { tooltipState.dismiss() }
    // Opens the agent picker once when the task asks for it, then clears the request.
    LaunchedEffect(model.chatTasksState.autoAgentModeOptions) {
        if (model.chatTasksState.autoAgentModeOptions) {
            // The panel opens automatically only in the top bar and only when there is a real
            // choice. With a single mode it stays closed.
            if (config.from == ModelAgentSwitchFrom.TopBar && modes.size > 1) {
                tooltipState.setVisible(scope, true)
            }
        }
        // The flag is cleared even when the panel was not opened, so a request seen from the more
        // panel or with one mode is consumed without opening anything.
        model.chatTasksState.autoAgentModeOptions = false
    }
    ToolTipsPanel(
        tipState = tooltipState,
        content = {
            LaunchedEffect(Unit) {
                // This logs the current mode's name each time the panel content enters
                // composition.
                ChatTracker.modelToggleBtnShow(mode.displayName)
            }
            ToolTipSelectAgentContent(
                agentModeList = modes,
                selectedAgentMode = mode,
                chatModel = model,
                tooltipState = tooltipState,
                onAgentClick = {
                    ChatTracker.modelTogglePanelClick(it.displayName, from)
                }
            )
        },
        title = {
            val clickModifier = if (config.contentClickable) {
                // A click toggles the panel and logs the click under the top-bar or more-panel
                // event, depending on config.from.
                Modifier.kimiClick {
                    tooltipState.toggleVisible(scope)
                    if (config.from == ModelAgentSwitchFrom.TopBar) {
                        ChatTracker.modelToggleBtnClick(mode.displayName)
                    } else {
                        ChatTracker.morePanelModelToggleClick(mode.displayName)
                    }
                }
            } else {
                Modifier
            }
            Row(
                modifier = clickModifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(config.titleArrowSpacing)
            ) {
                // This Box has no weight, so the mode name takes its natural width in the row.
                Box(modifier = Modifier.animateContentSize()) {
                    KimiText(
                        text = mode.displayName,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = if (config.titleIsDpFontSize) KimiComposeTheme.typography.uiT2.copy(fontSize = KimiComposeTheme.typography.uiT2.fontSize.dpAsSp()) else KimiComposeTheme.typography.uiT2
                    )
                }
                if (config.contentClickable) {
                    // The rotation rule is the same as in ModelSwitch: 0° closed, and 90° (top
                    // bar) or -90° open.
                    val rotationDegrees by animateFloatAsState(
                        if (tooltipState.isVisible) (if (config.from == ModelAgentSwitchFrom.TopBar) 90f else -90f) else 0f,
                        animationSpec = tween(100, easing = FastOutSlowInEasing),
                        label = "icon_rotation"
                    )
                    Icon(
                        painter = painterResource(Res.drawable.right_b),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp).rotate(rotationDegrees),
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
            }
        }
    )
}

/**
 * This shows one row per agent mode with its name and description. Choosing a row switches the
 * mode, first starting a new chat when needCreateNewSession requires one.
 */
@Composable
private fun ToolTipSelectAgentContent(
    agentModeList: List<KimiPlus.AgentMode>,
    selectedAgentMode: KimiPlus.AgentMode?,
    chatModel: ChatModel,
    tooltipState: TooltipState,
    onAgentClick: (KimiPlus.AgentMode) -> Unit
) {
    val onChatEvent = LocalOnChatEvent.current
    Column(
        Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With three modes, the top paddings are 20, 8 and 8 dp and the bottom paddings are 8, 8
        // and 20 dp. A single mode gets 20 dp on both sides.
        agentModeList.forEachIndexed { index, it ->
            val first = index == 0
            val last = index == agentModeList.size - 1
            val paddingTop = if (first) 20.dp else 8.dp
            val paddingBottom = if (last) 20.dp else 8.dp
            val paddingStart = 20.dp
            // This is evaluated for each row during composition, and its value decides both the
            // badge and whether a click starts a new chat.
            val needNewChat = chatModel.needCreateNewSession(it)
            Row(
                Modifier
                    .clickable {
                        // These run synchronously inside the click handler. The order is tracking,
                        // an optional CreateNewChat, then SelectAgentMode.
                        onAgentClick(it)
                        if (needNewChat) {
                            onChatEvent(ChatEvents.CreateNewChat())
                        }
                        onChatEvent(ChatEvents.SelectAgentMode(it))
                        // The panel closes right after selection.
                        tooltipState.dismiss()
                    }
                    .padding(start = paddingStart, end = 20.dp, top = paddingTop, bottom = paddingBottom),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    KimiText(
                        text = it.displayName,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )
                    KimiText(
                        text = it.description,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
                // The new-chat badge takes the place of the check mark, so a selected mode that
                // needs a new session shows the badge only.
                if (needNewChat) {
                    KimiText(
                        text = stringResource(Res.string.model_select_new_chat),
                        color = KimiComposeTheme.colors.labelsSecondary,
                        modifier = Modifier
                            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(4.dp))
                            .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp),
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiC1
                    )
                } else {
                    // The selected mode is matched by equals against each list entry.
                    if (selectedAgentMode == it) {
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = KimiComposeTheme.colors.colorsKMBlue
                        )
                    }
                }
            }
        }
    }
}

/**
 * This lists the available models with their labels, description, new-chat badge and check mark.
 * Legacy models are folded behind a "previous models" row until that row is tapped.
 */
@Composable
fun ToolTipSelectModelContent(
    chatModel: ChatModel,
    tooltipState: TooltipState,
    onModelClick: (Model) -> Unit,
    onLegacyClick: () -> Unit
) {
    // VIP status decides whether the header line is shown and how much padding the first row gets.
    val vip = SubscriptionManager.isVip
    val onChatEvent = LocalOnChatEvent.current
    val scope = rememberCoroutineScope()
    // partition keeps the original order within each group, and the legacy flag of each model
    // decides its group.
    val (legacy, normal) = ModelManager.modelConfig.availableModelsList.partition { it.legacy }
    // Legacy models stay hidden until expanded, unless one of them is already selected.
    var expanded by remember { mutableStateOf(legacy.any { it == chatModel.selectedModel }) }
    // When expanded, the full list is shown in its configured order, so legacy models appear where
    // they sit and are not moved to the end. For example, [A, L1, B] shows A, L1, B when expanded
    // and A, B when collapsed.
    val list = if (expanded) ModelManager.modelConfig.availableModelsList else normal
    Column(
        Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only VIP users see this single-line header, which is cut with an ellipsis if it is too
        // long.
        if (vip) {
            KimiText(
                text = stringResource(Res.string.model_select_vip_tips),
                color = KimiComposeTheme.colors.colorsKMBlue,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2,
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, bottom = 10.dp)
            )
        }
        list.forEachIndexed { index, it ->
            val needNewChat = chatModel.needCreateNewSession(it)
            // The first row gets 24 dp on top when there is no header, and 10 dp when the VIP
            // header above already supplies 24 dp above and 10 dp below it. Every other row gets
            // 10 dp.
            val paddingTop = if (index == 0) 24.dp.takeIf { !vip } ?: 10.dp else 10.dp
            val paddingBottom = when {
                // The last row gets a 20 dp bottom when the divider and "previous models" row
                // follow it, and 24 dp when it ends the list.
                index == list.size - 1 -> if (legacy.isNotEmpty() && !expanded) 20.dp else 24.dp
                else -> 10.dp
            }
            Row(
                Modifier
                    .clickable {
                        // The clicks run inside a coroutine, so they are dispatched after the
                        // click handler returns. CreateNewChat is sent before SelectModel so the
                        // selection lands on the new session, and the panel then closes.
                        scope.launch {
                            onModelClick(it)
                            if (needNewChat) {
                                onChatEvent(ChatEvents.CreateNewChat())
                            }
                            onChatEvent(ChatEvents.SelectModel(it))
                            tooltipState.dismiss()
                        }
                    }
                    .padding(start = 24.dp, end = 24.dp, top = paddingTop, bottom = paddingBottom),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        KimiText(
                            text = it.displayName,
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiT2Emphasized
                        )
                        // label is a list, and each entry becomes its own chip, 4 dp apart.
                        if (it.label.isNotEmpty()) {
                            Row(
                                modifier = Modifier.padding(start = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                it.label.forEach { label ->
                                    KimiText(
                                        text = label,
                                        color = KimiComposeTheme.colors.colorsKMBlue,
                                        modifier = Modifier
                                            .background(KimiComposeTheme.colors.othersKMBlue10, RoundedCornerShape(4.dp))
                                            .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp),
                                        maxLines = 1,
                                        style = KimiComposeTheme.typography.uiC1
                                    )
                                }
                            }
                        }
                        // The weighted spacer pushes the new-chat badge to the end of the title
                        // row.
                        Spacer(Modifier.weight(1f))
                        // Unlike the agent list, a row here can show both the new-chat badge and
                        // the check mark.
                        if (needNewChat) {
                            KimiText(
                                text = stringResource(Res.string.model_select_new_chat),
                                color = KimiComposeTheme.colors.labelsSecondary,
                                modifier = Modifier
                                    .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(4.dp))
                                    .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp),
                                maxLines = 1,
                                style = KimiComposeTheme.typography.uiC1
                            )
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    KimiText(
                        text = it.description,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
                Spacer(Modifier.height(8.dp))
                // The check mark appears only on the model equal to chatModel.selectedModel.
                if (chatModel.selectedModel == it) {
                    Icon(
                        painter = painterResource(Res.drawable.check),
                        contentDescription = "icon",
                        modifier = Modifier.padding(start = 4.dp).size(24.dp),
                        tint = KimiComposeTheme.colors.colorsKMBlue
                    )
                }
            }
        }
        // The expand row exists only while legacy models are hidden, and it disappears once
        // expanded becomes true.
        if (legacy.isNotEmpty() && !expanded) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
            Row(
                Modifier.clickable {
                    // Nothing in this code sets expanded back to false. It stays true while this
                    // content remains in composition, and it starts again from the remembered
                    // initial value the next time the content is composed.
                    expanded = true
                    onLegacyClick()
                }.padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = stringResource(Res.string.model_select_previous_model),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    modifier = Modifier.weight(1f),
                    style = KimiComposeTheme.typography.uiT2Emphasized
                )
                Icon(
                    painter = painterResource(Res.drawable.right_b),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = KimiComposeTheme.colors.labelsTertiary
                )
            }
        }
    }
}

/**
 * This is the education tip that ModelSwitch shows in the top bar when showModelSwitchTip becomes
 * true, drawn as a padded text block.
 */
@Composable
internal fun SelectModelTipContent() {
    KimiText(
        text = stringResource(Res.string.k2d5_education_negative_tips),
        color = KimiComposeTheme.colors.labelsPrimary,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        style = KimiComposeTheme.typography.markdownB3Content
    )
}
