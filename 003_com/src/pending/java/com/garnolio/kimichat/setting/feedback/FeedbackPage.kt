/*
 * Builds the feedback screen: a free-text field, a row of image tiles and a submit button.
 * FeedbackPage creates SettingFeedBackViewModel from the navigation arguments and collects its
 * FeedBackModel. It routes back presses, submit and tile taps into the view model as events
 * through model.take. FeedbackPageInternal and ImagePick draw the form: typed text is written
 * straight into FeedBackModel.content, and imageItems is read for the tiles. The submit button
 * appears only when text is present and every image has uploaded. The page pops itself once
 * feedbackStatus reaches an exit state.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiVerticalLazyScrollbar
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.FeedbackStatus
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.startOneClickLogin
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.description_add_img
import kimi.shared.generated.resources.description_del_img
import kimi.shared.generated.resources.description_upload_img_fail
import kimi.shared.generated.resources.feedback_add_image
import kimi.shared.generated.resources.feedback_submit
import kimi.shared.generated.resources.icon_delete_images
import kimi.shared.generated.resources.icon_loading
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ImagePick(model: SettingFeedBackViewModel) {
    // A bound reference to model.take, so every tile action becomes an event handled by the view
    // model.
    val onEvent = model::take
    KimiText(
        text = stringResource(Res.string.feedback_add_image),
        modifier = Modifier.padding(top = 20.dp),
        color = KimiComposeTheme.colors.textPrimary,
        style = KdcTextStyles.uiT2
    )
    // A "Plus" tile is appended while fewer than three images are picked
    val imageItems by remember {
        // Example: two picked images give three tiles, the last being Plus; three picked images
        // give three tiles and no Plus.
        derivedStateOf {
            if (model.model.imageItems.size < 3) {
                model.model.imageItems + ImagePickItem(type = ImagePickItem.Type.Plus)
            } else {
                model.model.imageItems
            }
        }
    }
    // Three tiles per row, each at most 150.dp wide
    val itemSize = ((getKimiWindowSize().widthDp - 64.dp) / 3).value.coerceAtMost(150.dp.value).dp
    // Worked size: on a 400.dp window each tile is (400 - 64) / 3 = 112.dp; on a 600.dp window
    // (600 - 64) / 3 ≈ 178.7.dp, which is capped to 150.dp.
    Row(modifier = Modifier.padding(top = 8.dp).fillMaxWidth()) {
        // A 16.dp spacer follows each tile, including the last one.
        repeat(imageItems.size) { index ->
            val item = imageItems[index]
            Box(modifier = Modifier.size(itemSize)) {
                // Every tile, the Plus tile included, sends ClickImage with its item on tap, so
                // the view model must tell the tiles apart by item.type.
                LoadingAsyncImage(
                    Modifier.fillMaxSize()
                        .clip(RoundedCornerShape(16.dp))
                        .background(KimiComposeTheme.colors.bgGpSecondary)
                        .roundRippleClickable(cornerRadius = 16.dp) {
                            onEvent(SettingFeedBackViewModel.ClickImage(item))
                        },
                    item.uri,
                    placeholder = Res.drawable.icon_loading
                )
                // The overlays are declared after the image so they draw on top of it inside the
                // Box.
                when (item.type) {
                    ImagePickItem.Type.Plus -> {
                        Icon(
                            painterResource(Res.drawable.add),
                            stringResource(Res.string.description_add_img),
                            Modifier.size(30.dp).align(Alignment.Center),
                            tint = KimiComposeTheme.colors.fillsF4
                        )
                    }

                    ImagePickItem.Type.Image -> {
                        // An Image tile with an empty uri gets no status overlay and no delete
                        // button.
                        if (item.uri.isNotEmpty()) {
                            // Idle, started and in-progress uploads all show the spinner, and a
                            // failure shows the retry icon; any other status, such as success,
                            // adds no overlay.
                            when (item.uploadStatus) {
                                ImageUploadStatus.UPLOAD_IDLE,
                                ImageUploadStatus.UPLOAD_START,
                                ImageUploadStatus.UPLOAD_ING -> ImageUploadLoading()

                                ImageUploadStatus.UPLOAD_FAILED -> ImageUploadFailed(item, onEvent)
                                else -> {}
                            }
                            // The delete control sits in the top-end corner, above the status
                            // overlay.
                            Image(
                                painter = painterResource(Res.drawable.icon_delete_images),
                                contentDescription = stringResource(Res.string.description_del_img),
                                modifier = Modifier.padding(top = 4.dp, end = 4.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopEnd)
                                    .roundRippleClickable(isCircle = true) {
                                        onEvent(SettingFeedBackViewModel.DeleteImage(item))
                                    }
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.width(16.dp))
        }
    }
}

@Composable
fun FeedbackPageInternal(model: SettingFeedBackViewModel) {
    // The field keeps its own TextFieldValue so the cursor and selection survive recomposition;
    // only the plain text is copied into the model. It starts empty whatever content the page was
    // opened with.
    var inputValue by remember { KimiMutableState(TextFieldValue()) }
    val androidModel: FeedBackModel = model.collectAndroidModel()
    val keyboardController = LocalSoftwareKeyboardController.current
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        val listState = rememberLazyListState()
        // imePadding keeps the form above the soft keyboard, and tapping the list outside the
        // field hides the keyboard.
        LazyColumn(
            modifier = Modifier.imePadding()
                .widthIn(max = WidgetWidthSize.BIG)
                .padding(start = 16.dp, end = 16.dp)
                .noRippleClickable {
                    keyboardController?.hide()
                },
            state = listState
        ) {
            // The whole form is one list item, so the text field and image row scroll together.
            item {
                Column(modifier = Modifier.fillMaxWidth()) {
                    BasicTextField(
                        value = inputValue,
                        onValueChange = {
                            inputValue = it
                            androidModel.content = it.text
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        textStyle = KdcTextStyles.uiT2
                    )
                    ImagePick(model)
                }
            }
        }
        // The scrollbar shares listState with the LazyColumn, so it tracks the form's scroll
        // position.
        KimiVerticalLazyScrollbar(
            listState,
            Modifier.padding(end = 8.dp)
                .align(Alignment.TopEnd)
                .fillMaxHeight()
        )
    }
}

@Composable
fun FeedbackPage(content: String, type: String, enterFrom: String, controller: NavController) {
    // The initializer runs only when no SettingFeedBackViewModel exists yet for this owner. Later
    // recompositions with other arguments reuse the first instance. The type string is turned into
    // a FeedBackModel.Type by parseType.
    val model = viewModel<SettingFeedBackViewModel>(
        initializer = {
            SettingFeedBackViewModel(
                content = content,
                from = enterFrom,
                type = FeedBackModel.Type.parseType(type)
            )
        }
    )
    val androidModel: FeedBackModel = model.collectAndroidModel()
    val onEvent = model::take
    val rootState = rememberRootUiState(androidModel)
    // Remembered per onEvent so BackHandler keeps a stable lambda. A system back sends
    // ExitFeedback to the view model instead of popping the page directly.
    val onBack = remember(onEvent) {
        {
            onEvent.invoke(SettingFeedBackViewModel.ExitFeedback)
        }
    }
    BackHandler(onBack = onBack)
    // Keyed on feedbackStatus, so the check runs again each time the status changes.
    LaunchedEffect(androidModel.feedbackStatus) {
        if (androidModel.needExit()) {
            // Resetting to idle before navigating changes the effect key once more; that rerun
            // evaluates needExit with the idle status.
            androidModel.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            // When the page was entered from "one_click_login", it is popped only from inside the
            // startOneClickLogin callback; otherwise it is popped at once.
            if (androidModel.enterFrom == "one_click_login") {
                model.startOneClickLogin {
                    controller.safePopBackStack()
                }
            } else {
                controller.safePopBackStack()
            }
        }
    }
    val bgGpPrimary = KimiComposeTheme.colors.bgGpPrimary
    // The title comes from the parsed feedback type, and the title-bar back button sends the same
    // ExitFeedback event as the system back.
    val titleOption: KimiTitleOption = rememberTitleUiState(
        title = stringResource(androidModel.type.title)
    ) { builder ->
        builder.onBackClick = {
            onEvent(SettingFeedBackViewModel.ExitFeedback)
        }
    }
    KimiPageRoot(
        rootUiState = rootState,
        pageInfo = PageInfo("FeedbackPage"),
        bgColor = bgGpPrimary,
        titleOption = titleOption,
    ) {
        Box(
            Modifier.fillMaxSize()
                .background(KimiComposeTheme.colors.bgGpPrimary),
            contentAlignment = Alignment.TopCenter
        ) {
            FeedbackPageInternal(model)
            // Examples: content "abc" with no images gives true, since all() on an empty list is
            // true. Content "abc" with one image still uploading gives false, and empty content
            // gives false regardless of images.
            val enableSubmit by remember {
                derivedStateOf {
                    androidModel.content.isNotEmpty() && androidModel.imageItems.all {
                        it.uploadStatus == ImageUploadStatus.UPLOAD_SUCCESS
                    }
                }
            }
            // visible follows enable, so an unusable submit button is hidden rather than shown
            // disabled.
            val style = KimiButtonStyle(
                content = stringResource(Res.string.feedback_submit),
                enable = enableSubmit,
                visible = enableSubmit
            )
            // The click is sent to SettingTracker before the SubmitFeedback event, so it is
            // recorded even if the submit itself fails.
            val submitCallback = remember(onEvent) {
                {
                    SettingTracker.submitFeedbackClick()
                    onEvent.invoke(SettingFeedBackViewModel.SubmitFeedback)
                }
            }
            // The button is aligned to the bottom of the same Box as the form and drawn over it.
            KimiButton(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                    .align(Alignment.BottomCenter),
                style = style,
                onClick = submitCallback
            )
        }
    }
}

@Composable
fun ImageUploadLoading() {
    // Fills the whole tile so the 32.dp circular spinner is centred over the image.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        LoadingContent(Modifier.size(32.dp), LoadingType.Circle)
    }
}

@Composable
fun ImageUploadFailed(item: ImagePickItem, onEvent: (Event) -> Unit) {
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The error icon is the retry control: tapping it sends RetryUploadImage for this item
        // without a ripple.
        Image(
            painter = painterResource(KimiComposeTheme.icons.chatLoadingError),
            contentDescription = stringResource(Res.string.description_upload_img_fail),
            modifier = Modifier.align(Alignment.Center)
                .noRippleClickable {
                    onEvent(SettingFeedBackViewModel.RetryUploadImage(item))
                }
        )
    }
}
