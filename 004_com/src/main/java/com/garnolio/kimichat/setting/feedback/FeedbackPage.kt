/*
 * Builds the feedback form screen in Compose. FeedbackPage creates a SettingFeedBackViewModel from
 * the entry point, tag and parsed type, then stacks FeedbackPageInternal under a submit button.
 * The text field copies each edit into the collected model's content. ImagePick draws the model's
 * image items as square tiles, plus an add tile while there are fewer than three. Back, submit,
 * delete and retry actions all go to the view model as Events through its take function, and a
 * LaunchedEffect keyed on the feedback status pops the screen when the model reports it needs to
 * exit.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiVerticalLazyScrollbar
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.startOneClickLogin
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_delete_images
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.description_add_img
import kimi.shared.generated.resources.description_del_img
import kimi.shared.generated.resources.feedback_submit
import kimi.shared.generated.resources.description_upload_img_fail
import kimi.shared.generated.resources.icon_loading
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.jvm.internal.Ref

@Composable
fun ImagePick(
    model: SettingFeedBackViewModel
) {
    // Remembering the bound reference keyed on model keeps the same function object across
    // recompositions, so the click handlers built below see a stable callback until the view model
    // changes.
    val onEvent = remember(model) { model::take }
    // One debounce clock for every tile: the Plus tile picks, an image tile previews.
    val lastClickTime = remember { Ref.LongRef() }
    KimiText(
        text = stringResource(Res.string.description_add_img),
        modifier = Modifier.padding(top = 20.dp),
        color= KimiComposeTheme.colors.textPrimary,
        style = KimiComposeTheme.typography.uiT2
    )
    //添加图片
    val items by remember {
        // The remember call has no keys, so the list is rebuilt only when snapshot state read
        // inside the block changes. A new model object would not rebuild it.
        derivedStateOf {
            // With 2 images the row holds 3 tiles (2 images plus the add tile). With 3 images it
            // holds just those 3, so the add tile disappears once the cap is reached.
            if (model.model.imageItems.size < 3) {
                model.model.imageItems + ImagePickItem(
                    type = ImagePickItem.Type.Plus
                )
            } else {
                model.model.imageItems
            }
        }
    }
    val windowWidth = getKimiWindowSize().widthDp
    // The 64dp is subtracted before splitting the width three ways. For example, a 400dp window
    // gives (400 − 64) / 3 = 112dp tiles, while a 600dp window gives about 178.7dp, which is
    // capped to 150dp.
    val itemSize = ((windowWidth - 64.dp) / 3).coerceAtMost(150.dp)
    Row(
        modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every tile, including the add tile, is drawn through LoadingAsyncImage with item.uri as
        // its data. The click handler gets isLast set only for the add tile, which is how the
        // handler tells picking apart from previewing.
        items.forEach { item ->
            Box(
                modifier = Modifier
                    .size(itemSize),
                contentAlignment = Alignment.TopStart,
            ) {
                //展示的图片
                LoadingAsyncImage(
                    modifier = Modifier.fillMaxSize()
                        .clip(RoundedCornerShape(16.dp))
                        .background(KimiComposeTheme.colors.bgGpSecondary)
                        .roundRippleClickable(
                            cornerRadius = 16.dp,
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            normalColor = KimiComposeTheme.colors.fillsF1,
                            onClick = ImagePickClick(
                                lastClickTime = lastClickTime,
                                isLast = item.type == ImagePickItem.Type.Plus,
                                onEvent = onEvent,
                                item = item,
                            )
                        ),
                    data = item.uri,
                    placeholderId = Res.drawable.icon_loading,
                )
                // The overlay drawn on top of the image depends on the tile type. The add tile
                // gets a centered plus icon, and an image tile gets its upload state and a delete
                // mark.
                when (item.type) {
                    ImagePickItem.Type.Plus -> {
                        //添加图片
                        Icon(
                            modifier = Modifier.size(30.dp)
                                .align(Alignment.Center),
                            painter = painterResource(Res.drawable.add),
                            contentDescription = stringResource(Res.string.description_add_img),
                            tint = KimiComposeTheme.colors.fillsF4,
                        )
                    }
                    ImagePickItem.Type.Image -> {
                        //选择的图片
                        if (item.uri.isNotEmpty()) {
                            when (item.uploadStatus) {
                                // Idle, started and in-progress uploads all show the same spinner,
                                // and only a failed upload shows the retry icon. Any other status,
                                // such as the UPLOAD_SUCCESS state that the submit check waits
                                // for, adds nothing.
                                ImageUploadStatus.UPLOAD_IDLE,
                                ImageUploadStatus.UPLOAD_START ,
                                ImageUploadStatus.UPLOAD_ING -> {
                                    //加载中
                                    ImageUploadLoading()
                                }
                                ImageUploadStatus.UPLOAD_FAILED -> {
                                    ImageUploadFailed(item, onEvent)
                                }
                                else -> {
                                    //其他状态不展示额外UI
                                }
                            }
                            // The delete mark is emitted after the status overlay, so it sits on
                            // top in the top-right corner. It stays tappable while an upload is
                            // still running.
                            Image(
                                painter = painterResource(Res.drawable.icon_delete_images),
                                contentDescription = stringResource(Res.string.description_del_img),
                                modifier = Modifier.padding(top = 4.dp, end = 4.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopEnd)
                                    .roundRippleClickable(
                                        isCircle = true,
                                        pressColor = KimiComposeTheme.colors.fillsF2,
                                        normalColor = KimiComposeTheme.colors.fillsF1,
                                        onClick = {
                                            deleteImageClick(
                                                item = item,
                                                onEvent = onEvent,
                                            )
                                        }
                                    ),
                            )
                        }
                    }
                }
            }
            // A 16dp gap follows every tile, the last one included.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

@Composable
fun FeedbackPageInternal(model: SettingFeedBackViewModel) {
    // The TextFieldValue stays local to this composable because it carries selection and
    // composition state. Only its plain text is copied into the model's content on each change.
    val inputText = remember { KimiMutableState(TextFieldValue()) }
    val feedBackModel = model.collectAndroidModel()
    // The keyboard controller can be null, which is why hideKeyboardOnClick takes a nullable value
    // and calls hide through a safe call.
    val software = LocalSoftwareKeyboardController.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        val listState = rememberLazyListState()
        // imePadding keeps the form above the soft keyboard, and widthIn caps its width on wide
        // windows while the outer Box centers it. A tap on the column outside the field hides the
        // keyboard.
        LazyColumn(
            modifier = Modifier
                .imePadding()
                .widthIn(max = WidgetWidthSize.BIG)
                .padding(start = 16.dp, end = 16.dp)
                .noRippleClickable { hideKeyboardOnClick(software = software) },
            state = listState,
        ) {
            // The whole form is a single lazy item, so the field and the image row scroll together
            // as one block.
            item {
                val isFocused: KimiMutableState<Boolean> = remember { KimiMutableState(false) }
                KimiTextField(
                    value = inputText.value,
                    onValueChange = {
                        inputText.value = it
                        feedBackModel.content = inputText.value.text
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .background(
                            color = KimiComposeTheme.colors.bgGpSecondary,
                            shape = RoundedCornerShape(16.dp)
                        )
                        .onFocusChanged { isFocused.value = it.hasFocus },
                    textStyle = KimiComposeTheme.typography.uiT2.copy(
                        color = KimiComposeTheme.colors.textPrimary,
                    ),
                    cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.padding(12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The hint is shown only while the text is empty. It comes from the
                            // feedback type's hint resource, so each type can show its own prompt.
                            if (inputText.value.text.isEmpty()) {
                                //显示hint
                                KimiText(
                                    text = stringResource(feedBackModel.type.hint),
                                    color = KimiComposeTheme.colors.labelsTertiary,
                                    style = KimiComposeTheme.typography.uiT2,
                                )
                            }
                            // The inner text field is drawn after the hint in the same padded Box,
                            // so typed text and cursor share the hint's position.
                            innerTextField()
                        }
                    }
                )
                //选择图片
                ImagePick(model)
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
        // The scrollbar uses the same list state as the column, but it is aligned to the end of
        // the full-size Box rather than to the width-capped column.
        KimiVerticalLazyScrollbar(
            modifier = Modifier
                .padding(end = 8.dp)
                .align(Alignment.TopEnd).fillMaxHeight(),
            scrollState = listState,
            reverseLayout = false,
            interactionSource = remember { MutableInteractionSource() },
        )
    }
}

@Composable
fun FeedbackPage(
    enterFrom: String,
    type: String,
    tag: String,
    navController: NavController,
) {
    // A factory is required because the view model takes constructor arguments. viewModel returns
    // an existing instance for the current owner, so the initializer runs only when none exists
    // yet, and later calls with different arguments reuse the first instance.
    val model = viewModel<SettingFeedBackViewModel>(factory = viewModelFactory {
        initializer {
            SettingFeedBackViewModel(
                enterFrom = enterFrom,
                tag = tag,
                type = FeedBackModel.Type.parseType(type)
            )
        }
    })

    val feedBackModel = model.collectAndroidModel()
    val onEvent = remember(model) { model::take }
    val rootUiState = rememberRootUiState(feedBackModel)


    // System back does not pop directly. It sends ExitFeedback, the same event the title bar's
    // back button sends, and leaves it to the model to decide when the page exits.
    BackHandler {
        onEvent(SettingFeedBackViewModel.ExitFeedback)
    }

    val feedbackStatus = feedBackModel.feedbackStatus
    // The effect restarts every time feedbackStatus changes. The status is set back to
    // FEEDBACK_SUBMIT_IDLE before navigating, so the exit branch is consumed once; that reset also
    // changes the key and relaunches the effect.
    LaunchedEffect(feedbackStatus) {
        if (feedBackModel.needExit()) {
            feedBackModel.feedbackStatus = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            // When the page was opened from the "one_click_login" entry point, one-click login is
            // started first and the screen is popped in its callback. Any other entry point pops
            // right away.
            if (feedBackModel.enterFrom == "one_click_login") {
                model.startOneClickLogin { _ ->
                    navController.safePopBackStack()
                }
            } else {
                navController.safePopBackStack()
            }
        }
    }

    KimiPageRoot(
        state = rootUiState,
        info = PageInfo("FeedbackPage"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = rememberTitleUiState(keys = arrayOf(), title = stringResource(feedBackModel.type.title)) {
            onBackClick = {
                onEvent(SettingFeedBackViewModel.ExitFeedback)
            }
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgGpPrimary),
            contentAlignment = Alignment.TopCenter,
        ) {
            //反馈内容
            FeedbackPageInternal(model)
            //提交按钮
            val canSubmitFeedback by remember {
                // With text "abc" and no images, all() over an empty list is true, so the button
                // is enabled. The same text with one image still uploading disables it, and empty
                // text disables it whatever the images are.
                derivedStateOf {
                    feedBackModel.content.isNotEmpty()
                            && feedBackModel.imageItems.all {
                        it.uploadStatus == ImageUploadStatus.UPLOAD_SUCCESS
                    }
                }
            }
            // The button is emitted after the form in the same Box, so it overlays the bottom of
            // the content. The tracker call runs before the submit event is sent.
            KimiButton(
                style = KimiButtonStyle(
                    text = stringResource(Res.string.feedback_submit),
                    buttonEnable = canSubmitFeedback,
                ),
                onClick = {
                    SettingTracker.submitFeedbackClick()
                    onEvent(SettingFeedBackViewModel.SubmitFeedback)
                },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
fun ImageUploadLoading() {
    // The box fills the tile, so the 32dp spinner is centered over the image.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ){
        LoadingContent(
            modifier = Modifier.size(32.dp),
            type = LoadingType.Circle,
        )
    }
}

@Composable
fun ImageUploadFailed(item: ImagePickItem,
                      onEvent: (Event) -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ){
        // Only the error icon itself responds to taps, with no ripple. The rest of the failed tile
        // keeps the image tile's own click handler.
        Image(
            modifier = Modifier.align(Alignment.Center)
                .noRippleClickable {
                    retryImageUpload(
                        item = item,
                        onEvent = onEvent
                    )
                },
            painter = painterResource(KimiComposeTheme.icons.chatLoadingError),
            contentDescription = stringResource(Res.string.description_upload_img_fail),
        )
    }
}

/** Tap on an image's delete mark: removes it (its upload is cancelled by the view model). */
private fun deleteImageClick(item: ImagePickItem, onEvent: (Event) -> Unit) {
    onEvent(SettingFeedBackViewModel.RequestImageDelete(item))
}

/** Tap on a failed image: uploads it again. */
private fun retryImageUpload(item: ImagePickItem, onEvent: (Event) -> Unit) {
    onEvent(SettingFeedBackViewModel.RequestImageResend(item))
}

/** Tap on the form background: hides the soft keyboard. */
private fun hideKeyboardOnClick(software: SoftwareKeyboardController?) {
    // With a null controller, such as when no keyboard controller is provided, nothing happens.
    software?.hide()
}
