/*
 * Shows the education popup that EducationManager currently holds on the chat screen and turns its
 * button clicks into navigation. EducationDialogs reads EducationManager.currentDialog and, when
 * it is set, renders EducationDialog. The confirm callback then runs the button's link action
 * through the router and maps its scenario to a task or model selection on the view model.
 * EducationDialog waits 300 ms before making the popup visible, then picks a centered activity
 * layout or a bottom-sheet layout. The buttons only clear the local visibility flag; notifying
 * EducationManager and closing the drawer happen in the onDismissRequest handed to
 * KimiBasicDialog.
 */
package com.garnolio.kimichat.chat.ui.guide

import com.garnolio.kimichat.ui.noRippleClickable
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Popup
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Action
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.education.EducationDialogType
import com.garnolio.kimichat.education.EducationManager
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.SecondaryButton
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.VideoPlayer
import com.garnolio.kimichat.ui.LocalKimiRouter
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.popupclosed
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

@Composable
fun EducationDialogs(model: ChatScreenViewModel, controller: DrawerController) {
    // The confirm lambda launches one coroutine on this scope and calls both handlers in it, so a
    // deep link, if present, is handled before the scenario selection runs.
    val scope = rememberCoroutineScope()
    // The value is the item from EducationManager.currentDialog, not a manager. When it is null,
    // no dialog is composed at all.
    val educationManager = EducationManager.currentDialog
    if (educationManager != null) {
        val router = LocalKimiRouter.current
        EducationDialog(
            controller = controller,
            item = educationManager,
            onConfirm = {
                scope.launch {
                    router.handleClick(it)
                    handleScenarioClick(it, model)
                }
            },
            onCancel = {}
        )
    }
}

/**
 * A button with a link action opens its deep link through the router; scenario actions are
 * handled by [handleScenarioClick].
 */
private fun KimiRouter.handleClick(button: Popup.Button) {
    val action = button.action
    // All three conditions must hold: the button has an action, the action is of link type, and
    // its value is non-empty. For example, a link action with an empty value is ignored. Scenario
    // handling is separate and runs even when no link is opened.
    if (button.hasAction && action.type == Action.Type.TYPE_LINK && action.value.isNotEmpty()) {
        handleDeepLink(action.value)
    }
}

/**
 * 场景导航
 *
 * 弹窗的点击可能会携带scenario进行跳转，
 * 目前的K2 Think，深度搜索，OK Computer，拍照解题算通用跳转
 * @see Scenario.SCENARIO_K2
 * @see Scenario.SCENARIO_DEEP_RESEARCH
 * @see Scenario.SCENARIO_OK_COMPUTER
 * @see Scenario.SCENARIO_PROBLEM_SOLVE
 */
private fun handleScenarioClick(
    button: Popup.Button,
    viewModel: ChatScreenViewModel,
) {
    // Deep research, OK Computer and problem solve each select a task from ChatTasksDataCenter by
    // their taskbar type; for example, SCENARIO_PROBLEM_SOLVE maps to TASKBAR_TYPE_PHOTO_SOLVE.
    // UNRECOGNIZED values only log a message. Any other scenario, including one the button does
    // not set, does nothing.
    when (val scenario = button.scenario) {
        Scenario.SCENARIO_DEEP_RESEARCH -> viewModel.take(
            ChatTaskEvent.SelectTask(
                ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH)
            )
        )
        // K2 does not select a task. Instead it searches the configured available models for the
        // first one whose scenario equals the button's scenario and whose thinking flag is true.
        Scenario.SCENARIO_K2 -> {
            //使用后台返回的K2模型解读是否有深度思考能力，
            val afterModel = ModelManager.modelConfig.availableModelsList.firstOrNull {
                it.scenario == button.scenario && it.thinking == true
            }
            // This check also covers the no-match case. firstOrNull returns null, so
            // afterModel?.thinking is null rather than true, and no SelectModel event is sent.
            if (afterModel?.thinking == true) {
                viewModel.take(ChatEvents.SelectModel(afterModel))
            }
        }
        Scenario.SCENARIO_OK_COMPUTER -> viewModel.take(
            ChatTaskEvent.SelectTask(
                ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_OK_COMPUTER)
            )
        )
        Scenario.SCENARIO_PROBLEM_SOLVE -> viewModel.take(
            ChatTaskEvent.SelectTask(
                ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE)
            )
        )

        is Scenario.UNRECOGNIZED -> {
            // TODO 非特定场景，可以进行通用导航，比如打开web页面，导航到某个二级页等等
            Log.d("EducationDialogs") {
                " 非特定场景，可以进行通用导航，比如打开web页面，导航到某个二级页等等"
            }
        }

        else -> Unit
    }
}

@Composable
private fun EducationDialog(
    controller: DrawerController,
    item: EducationManager.DialogShowItem,
    onConfirm: (Popup.Button) -> Unit,
    onCancel: () -> Unit
) {
    // The flag starts false so the dialog first composes hidden and can animate in.
    // rememberSaveable keeps the flag across saved-state restoration.
    var isVisible by rememberSaveable {
        mutableStateOf(false)
    }
    // Keyed on Unit, the effect runs once when EducationDialog enters composition. It sets the
    // flag after 300 ms, which starts the enter animation. A later closeDialog sets the flag back
    // to false and does not re-trigger this effect.
    LaunchedEffect(Unit) {
        delay(300L)
        isVisible = true
    }
    // Only the Activity type uses the centered image layout. Every other type, including Image and
    // Video, uses the bottom-sheet layout. Both layouts get the same closeDialog and
    // onDismissRequest lambdas.
    when (item.dialogType) {
        is EducationDialogType.Activity -> {
            ActivityEducationDialog(
                item = item,
                closeDialog = { isVisible = false },
                onDismissRequest = {
                    EducationManager.onEducationDialogClose()
                    controller.closeDrawer()
                },
                visible = isVisible,
                onConfirm = onConfirm,
                onCancel = onCancel
            )
        }

        else -> {
            NormalEducationDialog(
                item = item,
                closeDialog = { isVisible = false },
                onDismissRequest = {
                    EducationManager.onEducationDialogClose()
                    controller.closeDrawer()
                },
                visible = isVisible,
                onConfirm = onConfirm,
                onCancel = onCancel
            )
        }
    }
}

@Composable
private fun NormalEducationDialog(
    item: EducationManager.DialogShowItem,
    visible: Boolean,
    closeDialog: () -> Unit,
    onDismissRequest: () -> Unit,
    onConfirm: (Popup.Button) -> Unit,
    onCancel: () -> Unit
) {
    // The slide lambdas receive the full content height, so the sheet slides in from below the
    // screen and leaves the same way. Back press and outside taps are disabled, so the two buttons
    // are the only way to close it.
    KimiBasicDialog(
        visible = visible,
        enterAnimation = slideInVertically { it },
        exitAnimation = slideOutVertically { it },
        onDismissRequest = onDismissRequest,
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    ) {
        // BottomCenter pins the sheet to the bottom edge, which is why only the top corners are
        // rounded. navigationBarsPadding keeps the buttons above the system navigation bar.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Column(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.MIDDLE)
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .background(KimiComposeTheme.colors.bgTertiary)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The media header is optional. Image and Video share a 1.8 aspect ratio, so a 360
                // dp wide sheet gets a 200 dp tall header. Other types show no media, and the
                // title then sits directly at the top.
                when (val dialogType = item.dialogType) {
                    is EducationDialogType.Image -> {
                        AsyncImage(
                            model = dialogType.imageUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.8f)
                                .background(KimiComposeTheme.colors.fillsF2),
                            contentScale = ContentScale.Crop
                        )
                    }

                    is EducationDialogType.Video -> {
                        VideoPlayer(
                            url = dialogType.videoUrl,
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.8f)
                                .background(KimiComposeTheme.colors.fillsF2)
                        )
                    }
                    else -> {

                    }
                }
                // Each spacer sits inside its text check, so an empty title or empty content
                // leaves no gap behind.
                if (item.title.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    KimiText(
                        text = item.title,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Start,
                        style = KimiComposeTheme.typography.uiT2Emphasized
                    )
                }
                if (item.content.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    KimiText(
                        text = item.content,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = KimiComposeTheme.colors.labelsSecondary,
                        textAlign = TextAlign.Start,
                        style = KimiComposeTheme.typography.uiT2
                    )
                }
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    // The cancel button hides the dialog first, then calls onCancel, then records
                    // two tracker events carrying the dialog name and the cancel label. The second
                    // event passes "default" as its middle argument.
                    SecondaryButton(
                        text = item.cancelButtonText.text,
                        modifier = Modifier.weight(1f),
                        style = ButtonSizeToken.MEDIUM,
                        onClick = {
                            closeDialog()
                            onCancel()
                            ChatTracker.onEducationDialogClick(
                                item.name,
                                item.cancelButtonText.text
                            )
                            ChatTracker.onEducationDialogClickNew(
                                item.name, "default", item.cancelButtonText.text
                            )
                        }
                    )
                    Spacer(Modifier.width(16.dp))
                    // The confirm button passes item.confirmButton to onConfirm, which in
                    // EducationDialogs opens its link and applies its scenario. It records the
                    // same two tracker events as cancel, this time with the confirm label.
                    PrimaryButton(
                        text = item.confirmButton.text,
                        modifier = Modifier.weight(1f),
                        style = ButtonSizeToken.MEDIUM,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = KimiComposeTheme.colors.labelsPrimary,
                            contentColor = KimiComposeTheme.colors.bgPrimary,
                            disabledContainerColor = KimiComposeTheme.colors.labelsPrimary,
                            disabledContentColor = KimiComposeTheme.colors.bgPrimary70
                        ),
                        onClick = {
                            closeDialog()
                            onConfirm(item.confirmButton)
                            ChatTracker.onEducationDialogClick(
                                item.name,
                                item.confirmButton.text
                            )
                            ChatTracker.onEducationDialogClickNew(
                                item.name, "default", item.confirmButton.text
                            )
                        }
                    )
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

@Composable
private fun ActivityEducationDialog(
    item: EducationManager.DialogShowItem,
    visible: Boolean,
    onConfirm: (Popup.Button) -> Unit,
    closeDialog: () -> Unit,
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit
) {
    // The type is read once here. The is-check below smart-casts it so that imageUrl can be read.
    val dialogType = item.dialogType
    // Only an enter animation, scaleIn, is passed here. As in the normal layout, back press and
    // outside taps cannot dismiss the dialog.
    KimiBasicDialog(
        onDismissRequest = onDismissRequest,
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        visible = visible,
        enterAnimation = scaleIn()
    ) {
        val scope = rememberCoroutineScope()
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The inset paddings keep the centered content clear of the status and navigation
            // bars. The inner column adds 48 dp of side padding and caps the content at 306 dp.
            Box(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.MIDDLE)
                    .navigationBarsPadding()
                    .statusBarsPadding(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 48.dp)
                        .widthIn(max = 306.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (dialogType is EducationDialogType.Activity) {
                        // Tapping the image acts as confirm: it hides the dialog and passes
                        // confirmButton to onConfirm. Unlike the normal layout, this path sends no
                        // tracker events.
                        AsyncImage(
                            model = dialogType.imageUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .noRippleClickable {
                                    closeDialog()
                                    onConfirm(item.confirmButton)
                                },
                            contentScale = ContentScale.Fit
                        )
                    }
                    // The close icon sits 25 dp below the image and is 40 dp square. Tapping it
                    // takes the cancel path: it hides the dialog and calls onCancel.
                    Icon(
                        painter = painterResource(Res.drawable.popupclosed),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 25.dp)
                            .size(40.dp)
                            .noRippleClickable {
                                closeDialog()
                                onCancel()
                            },
                        tint = Color.White
                    )
                }
            }
        }
    }
}


/**
 * Wraps PrimaryButton in the big size with colors chosen by a style string.
 */
@Composable
private fun EducationButton(
    modifier: Modifier,
    text: String,
    style: String = "primary",
    onClick: () -> Unit
) {
    // "outline" and "info" get the same blue colors as the fallback branch. Any unrecognized
    // string, for example "secondary", therefore renders blue. "primary" and "danger" keep the
    // same container color when disabled.
    val colors = when (style) {
        "primary" -> {
            ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.labelsPrimary,
                contentColor = KimiComposeTheme.colors.bgPrimary,
                disabledContainerColor = KimiComposeTheme.colors.labelsPrimary,
                disabledContentColor = KimiComposeTheme.colors.bgPrimary
            )
        }

        "outline", "info" -> {
            ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.colorsKMBlue,
                contentColor = KimiComposeTheme.colors.alwaysWhite,
                disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
                disabledContentColor = KimiComposeTheme.colors.othersWhiteOnDarkDisabled
            )
        }

        "danger" -> {
            ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.colorsRed,
                contentColor = KimiComposeTheme.colors.alwaysWhite,
                disabledContainerColor = KimiComposeTheme.colors.colorsRed,
                disabledContentColor = KimiComposeTheme.colors.alwaysWhite
            )
        }

        else -> {
            ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.colorsKMBlue,
                contentColor = KimiComposeTheme.colors.alwaysWhite,
                disabledContainerColor = KimiComposeTheme.colors.othersKMBlueDisabled,
                disabledContentColor = KimiComposeTheme.colors.othersWhiteOnDarkDisabled
            )
        }
    }
    // Padding is applied before fillMaxWidth, so the button spans the available width minus 20 dp
    // on each side.
    PrimaryButton(
        text = text,
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        style = ButtonSizeToken.BIG,
        onClick = onClick,
        colors = colors
    )
}
