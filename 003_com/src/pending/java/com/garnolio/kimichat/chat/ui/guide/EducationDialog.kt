/*
 * Shows a one-off education dialog picked by EducationManager.educationDialogType: a research
 * variant filled from startup config and a memory variant filled from bundled resources. Both
 * variants pass their texts, image and confirm action to one private EducationDialog. That dialog
 * owns its own visibility flag and draws an image, a title, an optional body, a confirm button and
 * a cancel label. Confirm hides the dialog and then runs the variant's action, while cancel only
 * hides it. Once the flag turns false, EducationManager.onEducationDialogClose is called.
 */
package com.garnolio.kimichat.chat.ui.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import coil3.compose.AsyncImage

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.memory.MemoryManager
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.memory_dialog_header
import kimi.shared.generated.resources.memory_education_popup_action
import kimi.shared.generated.resources.memory_education_popup_content
import kimi.shared.generated.resources.memory_education_popup_title

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun EducationDialogs(model: ChatScreenViewModel) {
    // Any type other than RESEARCH or MEMORY renders nothing.
    when (EducationManager.educationDialogType) {
        EducationType.RESEARCH -> ResearchEducationDialog(model)
        EducationType.MEMORY -> MemoryEducationDialog(model)
        else -> Unit
    }

}

@Composable
private fun ResearchEducationDialog(model: ChatScreenViewModel) {
    // Every text and the image come from the deepResearch startup config, so what this dialog
    // shows depends on that config being loaded.
    val deepResearch = KimiDataCenter.startupConfig.config.deepResearch
    // The confirm lambda is remembered per model, so EducationDialog's remembered button handler,
    // keyed on onConfirm, stays the same across recompositions.
    EducationDialog(
        image = deepResearch.doodleCdn,
        title = deepResearch.title,
        content = deepResearch.desc,
        confirmText = deepResearch.buttonConfirm,
        cancelText = deepResearch.buttonCancel,
        onConfirm = remember(model) {
            {
                // The drawer is closed before the deep research task is selected through the view
                // model's event entry point.
                model.model.drawerOpen = false
                // Selecting the task goes through model.take, the same dispatcher the memory
                // variant hands to WelcomeServiceManager.
                model.take(ChatTaskEvent.SelectTask(ChatTasksDataCenter.deepResearchTask))
            }
        },
    )
}

@Composable
private fun MemoryEducationDialog(model: ChatScreenViewModel) {
    // The header here is a DrawableResource, so EducationDialog draws it with painterResource
    // rather than loading it asynchronously.
    EducationDialog(
        image = Res.drawable.memory_dialog_header,
        title = stringResource(Res.string.memory_education_popup_title),
        content = stringResource(Res.string.memory_education_popup_content),
        confirmText = stringResource(Res.string.memory_education_popup_action),
        cancelText = stringResource(Res.string.cancel),
        onConfirm = remember(model) {
            {
                // The click is tracked before routing starts.
                MemoryTracker.onEducationPopupClick()
                // Confirming routes as if a home case with MemoryManager.caseId and the create-new
                // action had been chosen, dispatching through model::take.
                WelcomeServiceManager.onSelectCase(
                    HomeCaseItem(
                        caseId = MemoryManager.caseId,
                        action = RouteType.ROUTE_CREATE_NEW.action
                    ),
                    dispatcher = model::take,
                    model = model.model
                )
            }
        },
    )
}

/**
 * The image may be a DrawableResource or any other value that Coil accepts as a model, and content
 * may be null.
 */
@Composable
private fun EducationDialog(
    image: Any,
    title: String,
    content: String?,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
) {
    // rememberSaveable keeps the flag across recreation, so a dialog that was closed stays closed.
    // It starts true, so the dialog shows as soon as it is composed.
    val showDialogState = rememberSaveable { mutableStateOf(true) }
    // Notify the manager once the dialog has been closed
    LaunchedEffect(showDialogState.value) {
        // The effect also runs once on first composition while the flag is still true, and that
        // run does nothing.
        if (!showDialogState.value) EducationManager.onEducationDialogClose()
    }
    if (showDialogState.value) {
        // Keyed on the state object, so the same lambda is reused for both the dialog's dismiss
        // request and the cancel label.
        val onCancel = remember(showDialogState) {
            {
                showDialogState.value = false
            }
        }
        // Back press and outside taps are both turned off, so only the confirm button or the
        // cancel label can close the dialog.
        Dialog(
            onDismissRequest = onCancel,
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        ) {
            // The wide width needs at least a 48dp spare margin. A 400dp window gives 400 - 320 =
            // 80, so the width is 320dp. A 360dp window leaves only 40, so the width is 264dp.
            val dialogWidth = if (kimiWindowSize.widthDp - 320.dp >= 48.dp) 320.dp else 264.dp
            Column(
                modifier = Modifier.width(dialogWidth)
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bgTertiary), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A DrawableResource is painted directly. Anything else goes to Coil's AsyncImage,
                // whose fillsF2 background shows while the image is loading or if it never
                // appears.
                if (image is DrawableResource) {
                    Image(
                        painter = painterResource(image),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(180.dp),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    AsyncImage(
                        modifier = Modifier.fillMaxWidth().height(180.dp).background(KimiComposeTheme.colors.fillsF2),
                        model = image,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                    )
                }
                Spacer(Modifier.height(20.dp))
                KimiText(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    text = title,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2Emphasized,
                )
                // When content is null, its 8dp spacer is skipped too, so the title is followed
                // directly by the 20dp gap.
                if (content != null) {
                    Spacer(Modifier.height(8.dp))
                    KimiText(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        text = content,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        textAlign = TextAlign.Center,
                        style = KdcTextStyles.uiB2,
                    )
                }
                Spacer(Modifier.height(20.dp))
                val btnModel = KimiButtonStyle(text = confirmText, fontWeight = FontWeight.Medium)
                KimiButton(
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 20.dp).fillMaxWidth()
                        .height(40.dp),
                    style = btnModel,
                    onClick = remember(showDialogState, onConfirm) {
                        {
                            // The flag is cleared before onConfirm runs, so the close notification
                            // follows a confirm just as it follows a cancel.
                            showDialogState.value = false
                            onConfirm()
                        }
                    },
                )
                Spacer(Modifier.height(16.dp))
                // The cancel label only hides the dialog and runs no variant action.
                KimiText(
                    modifier = Modifier.clickable(onClick = onCancel),
                    text = cancelText,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KdcTextStyles.uiB2,
                )
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
