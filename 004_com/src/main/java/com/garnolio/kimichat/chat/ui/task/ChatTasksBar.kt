/*
 * Draws the task strip above the chat input and the panel shown once a task is selected.
 * ChatTasksBar filters the shared, sorted task list into derived state. It shows that list in a
 * horizontal row only while no task is active and the model supports tasks, and it reports taps
 * through onSelect. After a selection, TasksBarSelectedArea reads
 * model.chatTasksState.selectedTask and picks either the Kimi Claw header or the generic
 * TaskbarHeader, with the options area for the task type below it. Option choices go back through
 * the callbacks passed in, while header actions go out through LocalOnChatEvent or navigation.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.data.config.isCall
import com.garnolio.kimichat.data.config.isPhotoSolve
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.crossfade
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.data.config.isKimiClaw
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.heightIn
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.data.config.isLocalBot
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.subscription.MembershipParams
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.LocalNavHostController
import kimi.shared.generated.resources.goto_upgrade
import kimi.shared.generated.resources.icon_kimiclaw
import kimi.shared.generated.resources.icon_openclaw
import kimi.shared.generated.resources.setting
import kimi.shared.generated.resources.subscription_expired
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.account.AccountManager
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.subscription.getFeature
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import com.garnolio.kimi.proto.kimi.config.v1.TranslatePreferences
import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle
import com.garnolio.kimichat.data.config.sourceLanguageListWithDefault
import kimi.shared.generated.resources.detailed_explanation
import kimi.shared.generated.resources.fast_translate
import kimi.shared.generated.resources.right
import kimi.shared.generated.resources.translate_language
import kimi.shared.generated.resources.type
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.sizeIn

// 输入框上方的任务栏，按当前能力与开关过滤任务列表
@Composable
fun ChatTasksBar(
    state: ChatUiState,
    onSelect: (Taskbar) -> Unit
) {
    // Remembered with no keys, so one derived state object lasts as long as the bar and recomputes
    // only when something it reads changes. The state object itself, not just its value, is handed
    // to the tracking effect and the item content so they can read the latest list later.
    val tasksState = remember {
        derivedStateOf {
            // Filtering makes a copy, so ChatTasksDataCenter.sortedChatTasks is never changed.
            ChatTasksDataCenter.sortedChatTasks.filterNot {
                // 不支持拍照解题时移除解题任务（桌面端也不支持）
                (it.isPhotoSolve() && !ChatTasksDataCenter.hasPhotoMath()) ||
                        // 桌面端不显示通话
                        (it.isCall() && isDesktop())
            }
        }
    }
    // Reading through the delegate subscribes this composable, so a changed filtered list
    // recomposes the bar and re-evaluates its visibility condition.
    val tasks by tasksState

    // Hoisted outside AnimatedVisibility, whose content leaves composition once hidden, so the
    // scroll position survives the bar hiding and showing again.
    val listState = rememberLazyListState()

    val model = state.viewModel.model
    val bottomBarState = state.bottomBarState
    // The bar shows only when all five conditions hold. For example, on a phone with the keyboard
    // up the bar hides even with tasks available, while on desktop the keyboard flag is ignored.
    // Entering task mode or share mode hides it on every platform.
    AnimatedVisibility(
        visible = tasks.isNotEmpty()
                && !model.chatTasksState.inTaskMode()
                && model.supportChatTasks()
                && (!bottomBarState.hasKeyboardShow.value || isDesktop())
                && !model.shareState.inShareMode(),
        enter = fadeIn(animationSpec = tween(100)),
        exit = fadeOut(animationSpec = tween(100)) + shrinkVertically(),
    ) {
        // Keyed on Unit, so each showing of the bar logs the list once and the entrances it
        // holds; they run as separate coroutines, so neither waits for the other.
        LaunchedEffect(Unit) {
            trackTaskListShow()
        }
        LaunchedEffect(Unit) {
            // Gets the state object rather than the current list, so it can read the list as it
            // changes after the effect starts.
            trackTaskbarEntrances(model, tasksState)
        }
        // The item content is rebuilt only when the list or the callback changes. The list is read
        // once here: the row's count and its items come from the same list even when the tasks
        // change before this composable runs again.
        val shownTasks = tasks
        val itemContent = remember(shownTasks, onSelect) { TaskItemContent(shownTasks, onSelect, tasksState) }
        LazyRow(
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
        ) {
            // The first and last items carry the 12dp edge spacers, and each item logs its own
            // entrance.
            items(count = shownTasks.size) { index ->
                itemContent(this, index)
            }
        }
    }
}

// The ChatTaskItem composable: a clickable row with a border,
// an optional icon image and the task's display name.
@Composable
internal fun ChatTaskItem(
    taskbar: Taskbar,
    onClick: () -> Unit = {},
) {
    val kimiColors = KimiComposeTheme.colors
    // Clickable comes first in the chain, so the tap and ripple area spans the border and the
    // inner padding; the border uses the same 10dp radius as the ripple.
    Row(
        modifier =
            Modifier
                .roundRippleClickable(
                    cornerRadius = 10.dp,
                    onClick = onClick,
                ).border(0.5.dp, kimiColors.separatorsS1, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A task with no icon URL shows its name alone with no leading gap, because the 4dp end
        // padding belongs to the image.
        if (taskbar.iconUrl.isNotEmpty()) {
            // Crossfade is off and the image is tinted with the primary label colour, so the icon
            // matches the text colour whatever colours the source image has.
            SubcomposeAsyncImage(
                model =
                    getImageBuilder()
                        .data(taskbar.iconUrl)
                        .crossfade(false)
                        .build(),
                contentDescription = "",
                modifier =
                    Modifier
                        .padding(end = 4.dp)
                        .size(16.dp),
                colorFilter = ColorFilter.tint(kimiColors.labelsPrimary),
            )
        }
        KimiText(
            text = taskbar.displayName,
            modifier =
                Modifier.height(
                    20.sp.toDp(),
                ),
            color = kimiColors.labelsPrimary,
            style =
                KimiComposeTheme.typography.uiB2.copy(
                    fontSize = KimiComposeTheme.typography.uiB2.fontSize.dpAsSp(),
                ),
        )
    }
}

/**
 * Panel shown while a task is selected: a header on top and, below it, the options area for the
 * selected task's type. Header close taps go to onCloseTask, and choices made in the translate,
 * writing and image areas go out through the matching callbacks.
 */
@Composable
fun TasksBarSelectedArea(
    modifier: Modifier,
    model: ChatModel,
    inputAreaIn: InputAreaIn,
    // While the agent has already answered in this chat the task stays bound to it, so its
    // header offers no close button.
    showTaskName: Boolean = true,
    onCloseTask: () -> Unit,
    onWritingOptSelected: (ChatTaskEvent.WritingOpt.Opt) -> Unit,
    onTranslateOptSelected: (ChatTaskEvent.TranslateOpt.Opt) -> Unit,
    onImageGenOptSelected: (ChatTaskEvent.ImageGenOpt.Opt) -> Unit,
) {
    // Taken from the composition local, so Claw settings taps reach whichever chat event handler
    // the screen provides.
    val onChatEvent = LocalOnChatEvent.current
    // Remembered per handler, so the same lambda instance is passed on each recomposition and the
    // Claw header sees an unchanged parameter.
    val onClawSettingClick = remember(onChatEvent) {
        { onChatEvent(ChatEvents.KimiClawEvents.EnterKimiClawSetting) }
    }
    // Read once here, so the header choice and the options area below both follow the same
    // selected task.
    val currentTask = model.chatTasksState.selectedTask
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Claw header has no canClose input; its close icon depends only on the input area, so
        // showTaskName has no effect for Claw tasks.
        if (currentTask.isKimiClaw()) {
            KimiClawTaskbarHeader(
                model = model,
                inputAreaIn = inputAreaIn,
                onCloseClick = onCloseTask,
                onSettingClick = onClawSettingClick,
            )
        } else {
            // showTaskName becomes canClose here. False hides only the close icon, and the task
            // name is still drawn.
            TaskbarHeader(
                model = model,
                inputAreaIn = inputAreaIn,
                canClose = showTaskName,
                onCloseClick = onCloseTask,
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Only the translate, writing, image generation and slides types get an options area;
            // any other type shows just the header.
            when (currentTask.type) {
                TaskbarType.TASKBAR_TYPE_TRANSLATE -> {
                    TranslateArea(
                        model = model,
                        preferences = currentTask.translatePreferences,
                        `in` = inputAreaIn,
                        onTranslateOpt = onTranslateOptSelected,
                    )
                }

                TaskbarType.TASKBAR_TYPE_WRITING -> {
                    WritingArea(
                        model = model,
                        writingPreferences = currentTask.writingPreferences,
                        inputAreaIn = inputAreaIn,
                        onWritingOpt = onWritingOptSelected,
                    )
                }

                TaskbarType.TASKBAR_TYPE_IMAGE_GEN -> {
                    ImageGenArea(
                        model = model,
                        preferences = currentTask.imageGenPreferences,
                        onImageGenOpt = onImageGenOptSelected,
                    )
                }

                TaskbarType.TASKBAR_TYPE_SLIDES -> {
                    SlidesArea(model = model)
                }

                else -> {}
            }
        }
    }
}

// Header row of a Kimi Plus entry, with its avatar, name and optional close button.
@Composable
fun KimiPlusHeader(
    kimiPlus: KimiPlus,
    inputAreaIn: InputAreaIn,
    canClose: Boolean,
    onOpenPlusDetail: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Only the top corners are rounded, so the header's bottom edge stays square.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                KimiComposeTheme.colors.bgSecondary,
                RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the avatar and name the leftover width, keeping the close button at the
        // end and letting a long name ellipsize.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Captured during composition because the click lambda below cannot read composition
            // locals.
            val focusManager = LocalFocusManager.current
            // A tap on the avatar clears focus first and then opens the detail, while a tap on the
            // name opens the detail without clearing focus.
            AsyncImage(
                model = kimiPlus.avatarUrl,
                contentDescription = "",
                modifier = Modifier.size(20.dp)
                    .clip(CircleShape)
                    .noRippleClickable(singleClick = false, showHoverIcon = false) {
                        focusManager.clearFocus()
                        onOpenPlusDetail()
                    }
            )
            KimiText(
                modifier = Modifier.padding(start = 4.dp)
                    .noRippleClickable(singleClick = false, showHoverIcon = false, onClick = onOpenPlusDetail),
                text = kimiPlus.name,
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2Emphasized,
            )
        }

        // The close button needs both conditions: an input area other than the bottom bar, or
        // canClose false, removes it.
        if (inputAreaIn == InputAreaIn.BottomBar && canClose) {
            Box(
                modifier = Modifier.size(28.dp).roundRippleClickable(
                    onClick = onCloseClick,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    isCircle = true,
                ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.close),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsQuaternary,
                )
            }
        }
    }
}

// Header of the Kimi Claw taskbar: the bot name, its status dot, the settings
// action and, in the bottom bar, the close action.
@Composable
internal fun KimiClawTaskbarHeader(
    model: ChatModel,
    inputAreaIn: InputAreaIn,
    onCloseClick: () -> Unit,
    onSettingClick: () -> Unit,
) {
    // The model's current Claw bot supplies the icon, name, id and status used throughout this
    // header.
    val bot = model.currentClawBot
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 12.dp).heightIn(min = 28.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Local bots use icon_openclaw, and every other bot uses icon_kimiclaw.
        Image(
            painter = painterResource(
                if (bot.isLocalBot()) Res.drawable.icon_openclaw else Res.drawable.icon_kimiclaw
            ),
            contentDescription = "",
            modifier = Modifier.size(16.dp)
        )
        Row(
            modifier = Modifier.weight(1f).padding(start = 4.dp, end = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the name runs the same settings action as the gear icon further along the
            // row.
            KimiText(
                bot.name,
                modifier = Modifier.kimiClick(onClick = onSettingClick),
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2Emphasized
            )

            // The status dot appears only once the bot has an id.
            if (bot.id.isNotEmpty()) {
                // The 14dp box minus 4dp padding on each side leaves a 6dp dot. Padding comes
                // before clip and background, so only the inner circle is coloured.
                Box(
                    Modifier
                        .size(14.dp)
                        .padding(4.dp)
                        .clip(CircleShape)
                        .background(
                            if (bot.isAlive && bot.status == Bot.Status.STATUS_ACTIVE) {
                                KimiComposeTheme.colors.colorsPositiveGreen
                            } else {
                                KimiComposeTheme.colors.colorsRed
                            }
                        )
                )
            }

            // Weighted filler between the name and the gear, so the suspended notice uses the free
            // space and the gear stays at the end of the row.
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // A suspended bot adds an expired notice and an upgrade link. Weight with fill
                // false lets the notice shrink and ellipsize instead of pushing the link out of
                // the row.
                if (bot.status == Bot.Status.STATUS_SUSPENDED) {
                    KimiText(
                        stringResource(Res.string.subscription_expired),
                        modifier = Modifier.padding(start = 8.dp).weight(1f, fill = false),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2
                    )
                    // The nav controller is read only inside the suspended branch, where the
                    // upgrade link needs it.
                    val nav = LocalNavHostController.current
                    // The upgrade link opens the memberships page built from the
                    // kimiclaw_limit_upgrade key and the membership level held by KimiClawManager.
                    KimiText(
                        stringResource(Res.string.goto_upgrade),
                        modifier = Modifier.padding(start = 4.dp).kimiClick(onClick = {
                            nav.safeNavigate(
                                SubscriptionManager.buildMembershipsPageByConfig(
                                    MembershipParams.buildUpgradeParams(
                                        "kimiclaw_limit_upgrade",
                                        KimiClawManager.kimiClawMembershipLevel
                                    )
                                )
                            )
                        }),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }
            }

            Icon(
                painterResource(Res.drawable.setting),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .padding(6.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = onSettingClick
                    ),
                tint = KimiComposeTheme.colors.labelsTertiary,
            )
        }

        // The close icon shows whenever this header sits in the bottom bar; unlike TaskbarHeader
        // and KimiPlusHeader, there is no canClose check.
        if (inputAreaIn == InputAreaIn.BottomBar) {
            Icon(
                painterResource(Res.drawable.close),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .padding(6.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = onCloseClick
                    ),
                tint = KimiComposeTheme.colors.labelsTertiary,
            )
        }
    }
}

// Header of the task bar: the task icon and name, the login-only info and description
// parts, and the close button shown when the bar is at the bottom.
@Composable
internal fun TaskbarHeader(
    model: ChatModel,
    inputAreaIn: InputAreaIn,
    canClose: Boolean,
    onCloseClick: () -> Unit
) {
    // Read from the model on each composition, so the header follows changes to the selected task.
    val selectedTask = model.chatTasksState.selectedTask
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 12.dp)
            .heightIn(min = 28.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted with the primary label colour, so the task icon matches the name text.
        AsyncImage(
            model = selectedTask.iconUrl,
            contentDescription = "",
            modifier = Modifier
                .size(16.dp),
            colorFilter = ColorFilter.tint(KimiComposeTheme.colors.labelsPrimary)
        )
        // Weight 1 gives the name, info icon and description the free width and keeps the close
        // icon at the end.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = selectedTask.displayName,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2Emphasized,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Logged-out users see only the icon and name; the info icon and description appear
            // only after login.
            if (AccountManager.isLogin()) {
                InfoIcon(model)
                DescriptionText(model)
            }
        }
        // Same rule as the Kimi Plus header: the bottom bar and canClose must both hold.
        if (inputAreaIn == InputAreaIn.BottomBar && canClose) {
            Icon(
                painter = painterResource(Res.drawable.close),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .padding(6.dp)
                    .roundRippleClickable(isCircle = true, onClick = onCloseClick),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
        }
    }
}

// Shows the feature info icon for the selected task; the banana slides feature gets no icon
// for free-level users. Without an icon a fixed spacer keeps the row layout.
@Composable
internal fun RowScope.InfoIcon(model: ChatModel) {
    // A null feature falls through to the spacer. For example, FEATURE_BANANA_SLIDES with
    // isFreeLevel true fails takeIf and yields the spacer, while the same feature at a paid level
    // keeps the icon.
    model.chatTasksState.getFeature()
        ?.takeIf {
            it != Feature.FEATURE_BANANA_SLIDES || !SubscriptionManager.isFreeLevel
        }?.let {
            IconContainer(
                modifier = Modifier,
                feature = it,
                model = model
            ) {
                // Here it is the click handler that IconContainer passes into content, not the
                // feature from the outer let.
                IconButton(
                    onClick = it,
                    modifier = Modifier.padding(4.dp).size(20.dp)
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        } ?: Spacer(Modifier.width(8.dp))
}

/**
 * Builds a click handler that sends ShowFeatureInfoDialog for the given feature to the chat event
 * handler, then hands it to content, which draws the visible button. The handler is remembered per
 * event handler and feature, so a new feature yields a new lambda.
 */
@Composable
private fun RowScope.IconContainer(
    modifier: Modifier = Modifier,
    feature: Feature,
    model: ChatModel,
    content: @Composable (onClick: () -> Unit) -> Unit
) {
    val onChatEvent = LocalOnChatEvent.current
    val onClick = remember(onChatEvent, feature) {
        {
            onChatEvent(ChatEvents.ShowFeatureInfoDialog(feature))
        }
    }
    content(onClick)
}

/**
 * Returns the description of the selected task's agent mode, or an empty result when the task has
 * none.
 */
@Composable
internal fun getTaskDescription(model: ChatModel): String {
    val selectedTask = model.chatTasksState.selectedTask
    // Keyed on the selected task, so switching tasks builds a fresh derived state; reading .value
    // subscribes the caller to it.
    return remember(selectedTask) {
        derivedStateOf {
            // The agent mode of the task describes what the task does; tasks without one show no
            // description.
            model.chatTasksState.agentMode?.description.orEmpty()
        }
    }.value
}

// Translate settings of the chat tasks bar: the style choice (only when more than one
// option exists) and the source and destination language menus.
@Composable
internal fun TranslateArea(
    model: ChatModel,
    preferences: TranslatePreferences,
    `in`: InputAreaIn,
    onTranslateOpt: (ChatTaskEvent.TranslateOpt.Opt) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The type row appears only with two or more options. For example, a single option hides
        // it, while two options show both style pills.
        if (preferences.optionsList.size > 1) {
            Row(
                modifier = Modifier.padding(top = 12.dp, end = 12.dp).wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = stringResource(Res.string.type),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiT2,
                )
                // Each pill counts as selected when the stored style equals its style, and a tap
                // sends SelectStyle with that style.
                SelectModeButton(
                    selected = model.chatTasksState.translateTaskState.style == TranslateStyle.TRANSLATE_STYLE_SIMPLE,
                    text = stringResource(Res.string.fast_translate),
                    onClick = {
                        onTranslateOpt(
                            ChatTaskEvent.TranslateOpt.Opt.SelectStyle(
                                TranslateStyle.TRANSLATE_STYLE_SIMPLE,
                            ),
                        )
                    },
                )
                Spacer(Modifier.width(8.dp))
                SelectModeButton(
                    selected = model.chatTasksState.translateTaskState.style == TranslateStyle.TRANSLATE_STYLE_COMPLEX,
                    text = stringResource(Res.string.detailed_explanation),
                    onClick = {
                        onTranslateOpt(
                            ChatTaskEvent.TranslateOpt.Opt.SelectStyle(
                                TranslateStyle.TRANSLATE_STYLE_COMPLEX,
                            ),
                        )
                    },
                )
            }
        }
        Row(
            modifier = Modifier.padding(top = 12.dp, end = 12.dp).wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = stringResource(Res.string.translate_language),
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.uiT2,
            )
            // Both language menus take their lists from the first option only, so optionsList
            // needs at least one entry even when the type row is hidden.
            val currentOpt = preferences.optionsList[0]
            // The source list comes from sourceLanguageListWithDefault on that first option, and
            // the current choice from the translate task state.
            MenuBox(
                modifier = Modifier.wrapContentWidth(),
                selectedItem = model.chatTasksState.translateTaskState.sourceLanguage,
                defaultTitle = "自动检测",
                items = currentOpt.sourceLanguageListWithDefault(),
                onItemSelected = {
                    onTranslateOpt(
                        ChatTaskEvent.TranslateOpt.Opt.SelectSourceLanguage(it),
                    )
                },
            )
            Icon(
                painter = painterResource(Res.drawable.right),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 8.dp).size(16.dp),
                tint = KimiComposeTheme.colors.iconPrimary,
            )
            // Target languages are offered as they are; the first one, when present, is passed as
            // the default title.
            MenuBox(
                modifier = Modifier.wrapContentWidth(),
                selectedItem = model.chatTasksState.translateTaskState.destLanguage,
                defaultTitle = currentOpt.targetLanguages.firstOrNull() ?: "",
                items = currentOpt.targetLanguages,
                onItemSelected = {
                    onTranslateOpt(
                        ChatTaskEvent.TranslateOpt.Opt.SelectDestLanguage(it),
                    )
                },
            )
        }
    }
}

// A tappable pill that shows a text label in a tinted, rounded box.
@Composable
internal fun SelectModeButton(
    selected: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    // The background sits before clip and clickable, and the padding after them. The whole rounded
    // box, padding included, is the tap area, and click feedback is cut to the 8dp corners.
    Box(
        modifier = Modifier
            .sizeIn(minWidth = 80.dp, minHeight = 32.dp)
            .background(
                color = if (!selected) KimiComposeTheme.colors.bgTertiary else KimiComposeTheme.colors.othersKMBlue10,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Colours swap with selection: selected gives blue text on the othersKMBlue10 fill, and
        // unselected gives primary text on the tertiary fill.
        KimiText(
            text = text,
            style = KimiComposeTheme.typography.uiB2,
            color = if (selected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

// Rounded, clickable template card; a blue border marks the selected card.
@Composable
internal fun TemplateCard(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The chain builds on the caller's modifier: background first, then the 1dp blue border only
    // when selected, then the click handler. The unselected branch appends an empty Modifier,
    // leaving the chain unchanged.
    Row(
        modifier =
            modifier
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(12.dp))
                .then(
                    if (selected) {
                        Modifier.border(1.dp, KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(12.dp))
                    } else {
                        Modifier
                    },
                )
                .roundRippleClickable(cornerRadius = 12.dp, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}
