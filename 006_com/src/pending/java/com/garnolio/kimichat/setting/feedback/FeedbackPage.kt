/*
 * Builds the feedback screen: a text box for the message, a row of image slots with per-image
 * upload state, a submit button, and a digits-only phone field. FeedbackPage owns the view model
 * and the page model from getModel(); FeedbackPageInternal and ImagePick read and write that same
 * model. User actions never change navigation directly; they become events passed to the view
 * model's take method. The page leaves only when the shared feedbackStatus changes and needExit()
 * reports true.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.bundle.Bundle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiVerticalLazyScrollbar
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.login.mobile.isNumeric
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.transparent100
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.description_add_img
import kimi.composeapp.generated.resources.description_del_img
import kimi.composeapp.generated.resources.description_upload_img_fail
import kimi.composeapp.generated.resources.feedback_add_image
import kimi.composeapp.generated.resources.feedback_phone_number_hint
import kimi.composeapp.generated.resources.feedback_submit
import kimi.composeapp.generated.resources.feedback_title
import kimi.composeapp.generated.resources.icon_delete_images
import kimi.composeapp.generated.resources.icon_loading
import kimi.composeapp.generated.resources.phone_number_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ImagePick(model: FeedBackViewModel) {
    // Bound reference, so every slot, delete and retry action goes through the view model's take
    // as an event.
    val onEvent = model::take
    KimiText(
        text = stringResource(Res.string.feedback_add_image),
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight(600),
            lineHeight = 20.sp,
        )
    )
    // The list reference is captured once on first composition; each recomposition loops over that
    // same list object, even if the model's property is later reassigned.
    val imageItems = remember { model.model.imageItems }

    val windowWidth = getKimiWindowSize().widthDp
    // Three slots share the width, capped at 150dp; e.g. 360dp gives (360 - 64) / 3 ≈ 98.7dp,
    // while 600dp gives ≈ 178.7dp, which is capped to 150dp.
    val itemSize = ((windowWidth - 64.dp) / 3).coerceAtMost(150.dp)

    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (index in 0 until imageItems.size) {
            // The last entry is treated as the add-image slot, whatever its uri holds.
            val isLast = index == imageItems.size - 1
            // Only the first three slots are shown
            if (index <= 2) {
                val it = imageItems[index]
                Box(
                    modifier = Modifier
                        .size(itemSize),
                    contentAlignment = Alignment.TopStart
                ) {
                    val imageModifier = Modifier
                        .fillMaxSize()
                        .clip(
                            RoundedCornerShape(
                                if (isLast) {
                                    0.dp
                                } else {
                                    16.dp
                                }
                            )
                        )
                        .border(
                            width = if (it.uri.isNotEmpty()) {
                                1.dp
                            } else {
                                (-1).dp
                            },
                            color = KimiComposeTheme.colors.borderNormal,
                            shape = RoundedCornerShape(16.dp)
                        )
                        .roundRippleClickable(cornerRadius = 17.dp) {
                            // Passes the item and whether it is the add slot, so one event type
                            // covers both opening an image and adding one.
                            onEvent(FeedBackViewModel.ClickImage(it, isLast))
                        }

                    // The last slot always shows the add-image icon
                    val imgModel = if (!isLast && !it.uri.isBlank()) {
                        it.uri
                    } else {
                        KimiComposeTheme.icons.feedbackAddImage
                    }

                    LoadingAsyncImage(
                        modifier = imageModifier,
                        model = imgModel,
                        contentDescription = stringResource(Res.string.description_add_img),
                        placeholder = Res.drawable.icon_loading,
                    )

                    // The upload overlay and delete button appear only for slots with a non-empty
                    // uri, so an empty add slot has neither.
                    if (it.uri.isNotEmpty()) {
                        // Keyed on the item, so a different item object at this index gets a fresh
                        // derived state instead of reading the old item's status.
                        val uploadStatus = remember(it) { derivedStateOf { it.uploadStatus } }
                        // Idle, start and in-progress all show the spinner; only a failed upload
                        // shows the retry icon; every other status leaves the image uncovered.
                        when (uploadStatus.value.value) {
                            ImageUploadStatus.UPLOAD_IDLE,
                            ImageUploadStatus.UPLOAD_START,
                            ImageUploadStatus.UPLOAD_ING -> {
                                ImageUploadLoading()
                            }
                            ImageUploadStatus.UPLOAD_FAILED -> {
                                ImageUploadFailed(it, onEvent)
                            }
                            else -> {
                                //Do nothing
                            }
                        }

                        // The delete button is drawn after the image and overlay, so it sits on
                        // top in the slot's top-right corner.
                        Image(painter = painterResource(Res.drawable.icon_delete_images),
                            contentDescription = stringResource(Res.string.description_del_img),
                            modifier = Modifier
                                .padding(top = 4.dp, end = 4.dp)
                                .size(24.dp)
                                .align(Alignment.TopEnd)
                                .roundRippleClickable(isCircle = true) {
                                    onEvent(FeedBackViewModel.DeleteImage(it))
                                }
                        )
                    }
                }
                // The 16dp gap follows every drawn slot, the third one included.
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
}
@Composable
fun FeedbackPageInternal(model: FeedBackViewModel) {
    // The full TextFieldValue is kept here so cursor and selection survive recomposition; only its
    // text is copied into the model.
    var inputFeedback by remember { mutableStateOf(TextFieldValue()) }
    val feedbackModel = model.getModel()
    // Nullable when no software keyboard controller is available, hence the safe call when hiding.
    val controller = LocalSoftwareKeyboardController.current
    Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.TopCenter) {
        // One list state is shared by the LazyColumn and the scrollbar so the scrollbar tracks the
        // real scroll position.
        val state2 = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .imePadding()
                .widthIn(max = WidgetWidthSize.BIG)
                .padding(horizontal = 16.dp)
                .background(KimiComposeTheme.colors.mainSurface)
                .noRippleClickable { controller?.hide() },
            state = state2
        ) {
            item {
                Column(modifier = Modifier.fillMaxWidth()) {
                    KimiTextField(
                        value = inputFeedback,
                        onValueChange = { newValue ->
                            inputFeedback = newValue
                            feedbackModel.content.value = newValue.text
                        },
                    )
                    ImagePick(model)
                }
            }
        }
        KimiVerticalLazyScrollbar(
            modifier = Modifier
                .padding(end = 8.dp)
                .align(Alignment.TopEnd)
                .fillMaxHeight(),
            state = state2
        )
    }
}

@Composable
fun FeedbackPage(bundle: Bundle?, controller: NavController) {
    // The view model is created through the lifecycle view model store, so it outlives
    // recomposition, and the same instance serves this page's composables.
    val viewModel = viewModel { FeedBackViewModel() }
    val model = viewModel.getModel()
    // Both back paths below send ExitFeedback and neither pops the stack itself; the only pop in
    // this file is in the LaunchedEffect.
    val onEvent = viewModel::take
    val state = rememberRootUiState(model)
    BackHandler {
        onEvent(FeedBackViewModel.ExitFeedback)
    }

    // The bundle is read once per composition lifetime via remember; a missing bundle or key
    // yields an empty string, and the remembered value is written back on each recomposition.
    model.enterFrom.value = remember { bundle?.getString("enterFrom") ?: "" }
    model.type.value = remember { bundle?.getString("type") ?: "" }
    model.tag.value = remember { bundle?.getString("tag") ?: "" }
    // Keyed on feedbackStatus, so the check reruns every time the status changes.
    LaunchedEffect(model.feedbackStatus.value) {
        if (model.needExit()) {
            // Status goes back to idle before popping; that change relaunches this effect with the
            // idle value.
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            controller.safePopBackStack()
        }
    }

    KimiPageRoot(
        backgroundColor = KimiComposeTheme.colors.mainSurface,
        titleState = rememberTitleUiState(
            title = stringResource(Res.string.feedback_title),
            onBack = {
                onEvent(FeedBackViewModel.ExitFeedback)
            },
        ),
        state =  state,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.mainSurface),
            contentAlignment = Alignment.TopCenter
        ) {
            FeedbackPageInternal(viewModel)
            // Reads the model's content state, so the button recomposes as FeedbackPageInternal
            // writes each edit.
            val currentFeedback by remember { model.content }
            val submitText = stringResource(Res.string.feedback_submit)
            KimiButton(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 32.dp
                    )
                    .align(Alignment.BottomCenter),
                style = KimiButtonStyle(
                    text = submitText,
                    clickable = currentFeedback.isNotEmpty(),
                    enabled = currentFeedback.isNotEmpty()
                ),
                onClick = {
                    onEvent(FeedBackViewModel.SubmitFeedback)
                }
            )
        }
    }
}

@Composable
fun ImageUploadLoading() {
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // A 32dp spinner centred over the whole slot while the upload is not finished.
        LoadingContent(
            Modifier.size(32.dp),
            LoadingType.Normal
        )
    }
}

@Composable
fun ImageUploadFailed(
    it: ImagePickType,
    onEvent: (event: Event) -> Unit,
) {
    Box(
        Modifier
            .fillMaxSize()
            ,
        contentAlignment = Alignment.Center
    ) {

        // Tapping the error icon sends RetryUploadImage with this same item, so the retry targets
        // that slot's image.
        Image(
            painter = painterResource(KimiComposeTheme.icons.chatLoadingError),
            contentDescription = stringResource(Res.string.description_upload_img_fail),
            modifier = Modifier
                .align(Alignment.Center)
                .noRippleClickable { onEvent(FeedBackViewModel.RetryUploadImage(it)) }
        )
    }
}
@Composable
fun PhoneNumberInput(model: FeedBackViewModel) {
    KimiText(
        text = stringResource(Res.string.phone_number_title),
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight(600),
            lineHeight = 20.sp,
        )
    )
    // This local page model shadows the parameter; the phone number is written to it, not to the
    // view model.
    val model = model.getModel()
    var inputFeedback by remember { mutableStateOf(TextFieldValue()) }
    var isFocused by remember { mutableStateOf(false) }
    KimiTextField(
        value = inputFeedback,
        onValueChange = { newValue ->
            if (isNumeric(newValue.text) && newValue.text.length <= 11) {
                inputFeedback = newValue
                // The model receives only accepted text, so it never holds more than 11
                // characters.
                model.phoneNumber.value = inputFeedback.text
            }
        },
        style = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
            lineHeight = 28.sp,
        ),
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number,
        ),
        maxLines = 1,
        brush = SolidColor(KimiComposeTheme.colors.brandNormal),
        modifier = Modifier
            .padding(0.dp, 16.dp, 0.dp, 24.dp)
            .fillMaxWidth()
            .height(56.dp)
            .border(
                0.6.dp,
                if (isFocused) KimiComposeTheme.colors.brandNormal else transparent100,
                RoundedCornerShape(16.dp)
            )
            .background(KimiComposeTheme.colors.surface01, RoundedCornerShape(16.dp))
            .onFocusChanged { isFocused = it.hasFocus },
        placeholder = { innerTextField ->
            Box(
                modifier = Modifier.padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The hint shows only while the field is empty; both sit in one padded Box, so the
                // text is drawn over the hint at the same 16dp inset.
                if (inputFeedback.text.isEmpty()) {
                    KimiText(
                        stringResource(Res.string.feedback_phone_number_hint),
                        color = KimiComposeTheme.colors.textInvert,
                        fontSize = 16.sp
                    )
                }
                // Must always be called, empty or not, or the editable text would not be drawn.
                innerTextField()
            }
        }
    )

}
