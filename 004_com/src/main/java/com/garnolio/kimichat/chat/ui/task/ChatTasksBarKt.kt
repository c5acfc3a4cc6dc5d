/*
 * Renders one task-bar row: an optional one-line task description, then at most one clickable blue
 * entry that opens the memberships page. A slides task that is streaming for a free-level user
 * gets the acceleration entry. Otherwise, SubscriptionManager decides whether an upgrade entrance
 * is shown. Each entry reports a paywall show to BizTracker from an effect when it enters
 * composition. Its click navigates with the same source string that was reported.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.data.config.isSlides
import com.garnolio.kimichat.subscription.getFeature
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.ShowCaseTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.data.config.type
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.BizTracker
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getTrackerName
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_ppt_generating_accelerate
import org.jetbrains.compose.resources.stringResource

// Description text of the task bar row, followed by either the PPT acceleration entry
// or the subscription upgrade entrance.
@Composable
internal fun RowScope.DescriptionText(model: ChatModel) {
    // Only the upgrade branch uses this value, as a source for its default tracker name.
    val feature = model.chatTasksState.getFeature()
    val descriptionText = getTaskDescription(model)
    // The weight makes this row fill the space left in the outer RowScope, so the description and
    // the trailing entry share that width.
    Row(
        modifier = Modifier
            .weight(1f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an empty description nothing is emitted, and the entry sits at the row's start.
        if (descriptionText.isNotEmpty()) {
            // Weighted children are measured after unweighted ones, so the entry keeps its full
            // width. The description, with fill = false, takes only what it needs of the rest and
            // ellipsizes past one line.
            KimiText(
                text = descriptionText,
                modifier = Modifier.weight(1f, fill = false),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Read during composition because a composition local cannot be read inside the click
        // lambda.
        val mNavController = LocalNavHostController.current
        if (model.canPptAccelerate()) {
            // The same code goes to the show event and to the upgrade params, so both are
            // attributed to one entrance.
            val showShowCaseCode = "ppt_task_notification_adaptive_turbo"
            // Keyed on Unit, this fires once each time this branch enters composition, not on
            // recomposition.
            LaunchedEffect(Unit) {
                BizTracker.showPaywall(
                    enterMethod = showShowCaseCode
                )
            }
            KimiText(
                text = stringResource(Res.string.biz_ppt_generating_accelerate),
                color = KimiComposeTheme.colors.colorsKMBlue,
                style = KimiComposeTheme.typography.uiB2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .kimiClick(
                        onClick = {
                            mNavController.safeNavigate(
                                route = SubscriptionManager.buildMembershipsPageByConfig(
                                    MembershipParams.buildUpgradeParams(
                                        from = showShowCaseCode
                                    )
                                )
                            )
                        }
                    )
            )
        } else {
            // Evaluated on every recomposition of this branch.
            val upgradeSubscriptionEntrance = SubscriptionManager.getTaskDisplayUpgradeSubscriptionEntrance(
                task = model.chatTasksState
            )
            if (upgradeSubscriptionEntrance.needShowUpgradeEntrance) {
                // Remembered so the value set by the effect survives recomposition and is visible
                // to the click handler.
                var from by remember { mutableStateOf("") }
                // Keyed on chatTasksState, so a new state object restarts the effect. That
                // recomputes from and sends the show and showcase events again.
                LaunchedEffect(model.chatTasksState) {
                    // A null feature or null tracker name becomes an empty string, which is passed
                    // as the default entrance.
                    val subFrom = feature?.getTrackerName("input_box").orEmpty()
                    // The entrance string is derived from the task's Kimi Plus value and agent
                    // mode type.
                    from = ChatTracker.getSubscriptionEntranceForInputBar(
                        plus = model.chatTasksState.taskKimiPlus,
                        agentModeType = model.chatTasksState.agentMode.type,
                        defaultEntrance = subFrom
                    )

                    // post upgrade show event to BizTracker
                    BizTracker.showPaywall(enterMethod = from)

                    // Runs after the BizTracker event within the same effect run.
                    ShowCaseTracker.onInputUpgradeShow(model)
                }
                KimiText(
                    text = upgradeSubscriptionEntrance.upgradeText,
                    color = KimiComposeTheme.colors.colorsKMBlue,
                    style = KimiComposeTheme.typography.uiB2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .kimiClick {
                            // from is read when the click happens, so navigation uses the latest
                            // value the effect stored.
                            mNavController.safeNavigate(
                                route = SubscriptionManager.buildMembershipsPageByConfig(
                                    MembershipParams.buildUpgradeParams(
                                        from = from
                                    )
                                )
                            )
                        }
                )
            }
        }
    }
}

/**
 * While a slides task is generating, a free-level user is offered to speed it up by upgrading.
 */
private fun ChatModel.canPptAccelerate(): Boolean =
    chatTasksState.selectedTask.isSlides() && isStreaming() && SubscriptionManager.isFreeLevel
