/*
 * Builds the post-editing screen: a top bar with back, an optional skip action and a publish
 * button, plus a body drawn by publishContentSubView. Title and content text live in the model's
 * field states; this composable only reads them, debounces their changes into textChanged, and
 * decides when publishing is allowed. Every exit path first drops keyboard focus and then calls
 * onBack. When canSaveDraft returns true, exit goes through a confirmation dialog instead. Focus
 * is shared with the body through one remembered FocusRequester, and the top bar fades while the
 * body reports that content has scrolled under it.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.back
import kimi.shared.generated.resources.continue_edit
import kimi.shared.generated.resources.exit
import kimi.shared.generated.resources.icon_publish_nav_back
import kimi.shared.generated.resources.publish
import kimi.shared.generated.resources.publish_exit_normal_hint
import kimi.shared.generated.resources.publish_exit_normal_title
import kimi.shared.generated.resources.publish_exit_share_hint
import kimi.shared.generated.resources.publish_exit_share_title
import kimi.shared.generated.resources.publish_not_save
import kimi.shared.generated.resources.publish_save
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Most callbacks default to no-ops, and canSaveDraft and canShowExitDialog default to false, so
 * with defaults back leaves at once with no dialog. The two version strings are only checked for
 * emptiness and passed on.
 */
@Preview
@Composable
fun KimiPublishContent(
    model: PublishViewModel.PublishModel,
    okcPublishedVersion: String = "",
    okcTargetPublishVersion: String = "",
    imageList: List<FileUploadInfo> = emptyList(),
    publish: (request: PublishRequest) -> Unit = {},
    showDialog: (KimiDialogOptions) -> Unit = {},
    onBack: () -> Unit = {},
    onBackTrackClick: () -> Unit = {},
    onDialogRightClick: () -> Unit = {},
    onDialogLeftClick: () -> Unit = {},
    canSaveDraft: () -> Boolean = { false },
    canShowExitDialog: () -> Boolean = { false },
    addTopic: () -> Unit,
    previewShatCard: (ciphertext: String) -> Unit,
    previewRawShat: () -> Unit,
    selectedTopicClick: () -> Unit,
    recommentTopicClick: (HashtagItem) -> Unit,
    textChanged: (title: String, content: String) -> Unit,
    imageParams: (PublishImageParams) -> Unit
) {
    // 将查看原图操作交付给调用者
    val publishImageParams = remember { PublishImageParams().also(imageParams) }

    // These remembered flags are handed to the body unchanged; this composable never reads or
    // writes them, so their meaning comes from publishContentSubView.
    val isTagPage = remember { KimiMutableState(false) }
    val isVideoPage = remember { KimiMutableState(false) }
    // 从 viewModel 获取标题和内容文本字段状态
    val titleTextFieldState = model.titleTextFieldState
    val contentTextFieldState = model.contentTextFieldState
    // 主页面 - 键盘焦点请求者
    val focusRequester = remember { FocusRequester() }
    // 获取焦点管理器，用于控制焦点
    val focusManager = LocalFocusManager.current
    // Set only by the body's onTextChange callback, and drives the top bar fade below.
    val pullFocusState = remember { KimiMutableState(false) }
    // This animates rather than jumps: while pullFocusState is true the bar eases to half opacity,
    // and it returns to full opacity when the state turns false.
    val alphaFloat = animateFloatAsState(
        if (pullFocusState.value) {
            0.5f
        } else {
            1f
        }
    )
    // Dialog strings are resolved here during composition because stringResource is composable and
    // cannot be called inside closePublish or the click lambdas.
    val exitNormalTitle = stringResource(Res.string.publish_exit_normal_title)
    val exitNormalHint = stringResource(Res.string.publish_exit_normal_hint)
    val exitShareTitle = stringResource(Res.string.publish_exit_share_title)
    val exitShareHint = stringResource(Res.string.publish_exit_share_hint)
    val notSave = stringResource(Res.string.publish_not_save)
    val save = stringResource(Res.string.publish_save)
    val exit = stringResource(Res.string.exit)
    val continueEdit = stringResource(Res.string.continue_edit)
    // 关闭发布页面的回调，处理返回操作
    // 在返回时，隐藏软键盘
    fun closePublish() {
        // Both version strings must be non-empty before BlueprintFont is consulted. An empty
        // string on either side falls through to the requestFocus overload that takes the target
        // version.
        val isOfficial = okcTargetPublishVersion.isNotEmpty() &&
            okcPublishedVersion.isNotEmpty() &&
            BlueprintFont.isOfficialVersion(okcTargetPublishVersion, okcPublishedVersion)
        if (isOfficial) OkcBrandTheme.requestFocus() else OkcBrandTheme.requestFocus(okcTargetPublishVersion)
        // The back-track callback runs on every close attempt, whether or not a dialog follows.
        onBackTrackClick()
        // The dialog has two text sets chosen by canShowExitDialog. When it returns true, the left
        // button is "not save" and leaves the screen, and the right button is "exit". When it
        // returns false, the share texts are used: the left button only calls onDialogLeftClick,
        // and the right button ("continue edit") gives focus back to the editor.
        if (canSaveDraft()) {
            // 获取是否显示退出对话框的值
            val isExit = canShowExitDialog()
            // 显示对话框，让用户确认是否退出发布页面
            showDialog(
                KimiDialogOptions(
                    title = if (isExit) exitNormalTitle else exitShareTitle,
                    content = if (isExit) exitNormalHint else exitShareHint,
                    leftText = if (isExit) notSave else save,
                    rightText = if (isExit) exit else continueEdit,
                    onLeftClick = {
                        onDialogLeftClick()
                        if (isExit) {
                            // Focus is released and cleared before onBack, so the keyboard is not
                            // left attached to a field that is being torn down.
                            focusRequester.freeFocus()
                            focusManager.clearFocus()
                            onBack()
                        }
                    },
                    onRightClick = {
                        onDialogRightClick()
                        if (!isExit) {
                            // Focus is requested again only in the share variant, so the user is
                            // returned to typing after choosing to continue editing.
                            focusRequester.requestFocus()
                        }
                    }
                )
            )
        } else {
            // 清空焦点对象并执行返回操作
            focusRequester.freeFocus()
            // There is no draft to protect, so the screen is left directly with the same focus
            // teardown as the dialog path.
            focusManager.clearFocus()
            onBack()
        }
    }
    // System back uses the same closePublish as the on-screen back icon, so both follow the same
    // dialog rules.
    BackHandler {
        closePublish()
    }

    // Keying on both texts restarts this effect on every edit, and the restart cancels the pending
    // delay. textChanged therefore fires only after 3000 ms with no typing, for example once, 3 s
    // after the last keystroke of a burst.
    LaunchedEffect(
        key1 = titleTextFieldState.text,
        key2 = contentTextFieldState.text
    ) {
        // When both fields are empty, nothing is reported, so clearing the editor never sends an
        // empty save.
        if (titleTextFieldState.text.isNotEmpty() || contentTextFieldState.text.isNotEmpty()) {
            delay(3000)
            textChanged(titleTextFieldState.text.toString(), contentTextFieldState.text.toString())
        }
    }

    Scaffold(
        containerColor = KimiComposeTheme.colors.bgPrimary,
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        // Reading the animated value inside the graphicsLayer block applies alpha
                        // at the layer level, so each animation frame avoids recomposing the bar.
                        alpha = alphaFloat.value
                    }
            ) {
                KimiComposeColumn {
                    KimiComposeRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                KimiComposeTheme.colors.bgPrimary
                            )
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                top = 8.dp,
                                bottom = 8.dp
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Absolute.SpaceBetween
                    ) {
                        // The back icon is square through aspectRatio, and its width comes from a
                        // 0.5 weight within the row.
                        KimiComposeIcon(
                            modifier = Modifier
                                .aspectRatio(1f)
                                .weight(0.5f)
                                .clickable(role = Role.Button) { closePublish() },
                            imageVector = vectorResource(Res.drawable.icon_publish_nav_back),
                            tint = KimiComposeTheme.colors.textPrimary,
                            contentDescription = stringResource(Res.string.back)
                        )
                        // 跳过发布
                        // 获取 ViewModel 中的跳过发布状态
                        val skipPublish = model.skipPublish
                        // The skip action appears only when the model supplies non-empty label
                        // text.
                        if (skipPublish.isNotEmpty()) {
                            KimiComposeText(
                                color = KimiComposeTheme.colors.textPrimary,
                                style = KimiComposeTheme.textStyles.base,
                                text = skipPublish,
                                modifier = Modifier
                                    .padding(end = 15.dp)
                                    .clickable(role = Role.Button) {
                                        // Skip leaves without going through closePublish. It shows
                                        // no draft dialog and makes no version focus call, but it
                                        // still reports back-track before onBack.
                                        focusRequester.freeFocus()
                                        focusManager.clearFocus()
                                        onBackTrackClick()
                                        onBack()
                                    },
                                textAlign = TextAlign.Right,
                                maxLines = 1,
                                overflow = TextOverflow.Visible
                            )
                        }
                        // Enabled when the title is non-empty and at most 100 characters, or when
                        // the content is non-blank after trimming and at most 1000 characters. The
                        // content length is counted before trimming. For example, an empty title
                        // with content "hi" enables the button. A 120-character title with content
                        // "   " disables it.
                        KimiComposePrimaryFilledButton(
                            modifier = Modifier
                                .wrapContentWidth(Alignment.Start)
                                .height(32.dp),
                            title = stringResource(Res.string.publish),
                            onClick = {
                                focusRequester.freeFocus()
                                focusManager.clearFocus()
                                okcSubmitPublish(
                                    ctx = PublishContext(
                                        model = model,
                                        contentTextFieldState = contentTextFieldState,
                                        titleTextFieldState = titleTextFieldState,
                                        okcPublishedVersion = okcPublishedVersion,
                                        okcTargetPublishVersion = okcTargetPublishVersion,
                                        imageList = imageList,
                                    ),
                                    publish = publish,
                                )
                            },
                            enable = (titleTextFieldState.text.isNotEmpty() && titleTextFieldState.text.length <= 100) || (contentTextFieldState.text.trim().isNotEmpty() && contentTextFieldState.text.length <= 1000),
                            enableGradient = false
                        )
                    }
                }
            }
        }
    ) { paddingValues ->
        publishContentSubView(
            model = model,
            publishImageParams = publishImageParams,
            title = titleTextFieldState,
            content = contentTextFieldState,
            isTagPage = isTagPage,
            isVideoPage = isVideoPage,
            onTextChange = { pullFocusState.value = paddingValues.calculateTopPadding() < (it * 0.9f) },
            previewShatCard = previewShatCard,
            previewRawShat = previewRawShat,
            okcPublishedVersion = okcPublishedVersion,
            okcTargetPublishVersion = okcTargetPublishVersion,
            imageList = imageList,
            addTopic = addTopic,
            selectedTopicClick = selectedTopicClick,
            recommentTopicClick = recommentTopicClick,
            focusRequester = focusRequester,
            modifier = Modifier.padding(paddingValues = paddingValues)
        )
    }
}
