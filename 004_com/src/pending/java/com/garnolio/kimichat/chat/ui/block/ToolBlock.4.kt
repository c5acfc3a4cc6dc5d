/*
 * Renders chat tool-call blocks as Compose UI. Each private composable turns an isDone flag into a
 * ToolStatus, picks an icon and a label for the in-progress or finished state, and passes a main
 * area and an info area to BlockComponentScaffold. The location variant adds a tappable phrase
 * that opens the app settings and reports a tracking event. The image-generation variant reads the
 * tool arguments as an ImageItem; on tap it stores a preview state in imagePreviewStateList under
 * a fresh id, then navigates to a route with that same id. TextToImageItem fades an image in once
 * it loads and shows an error view instead if it fails, and BlockText is an expect declaration
 * that each platform implements.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.LocalMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.gotoAppDetailSetting
import com.garnolio.kimichat.common.isLocationPermissionEnable
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.LocalKimiRouter
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.allow
import kimi.shared.generated.resources.deep_research_tool_use_browser
import kimi.shared.generated.resources.deep_research_tool_using_browser
import kimi.shared.generated.resources.generate_image
import kimi.shared.generated.resources.generate_image_done
import kimi.shared.generated.resources.goto_setting
import kimi.shared.generated.resources.reject
import kimi.shared.generated.resources.tool_use_lbs
import kimi.shared.generated.resources.tools_invoke_done
import kimi.shared.generated.resources.tools_invoking
import org.jetbrains.compose.resources.stringResource

/**
 * Generic tool rendering. The header shows block.function's name, or block.name when the function
 * or its name is null. The info area holds only an invoking or invoke-done label and is never
 * auto-expandable. For example, isDone = true shows the tools_invoke_done string.
 */
@Composable
private fun CommonTool(
    block: ToolBlock,
    isDone: Boolean
) {
    val toolStatus = ToolStatus(isDone)
    BlockComponentScaffold(
        mainArea = {
            CommonToolMainArea(
                status = toolStatus,
                toolName = block.function?.name ?: block.name
            )
        },
        toolInfoArea = {
            CommonToolInfoArea(
                description = buildAnnotatedString {
                    append(
                        if (isDone)
                            stringResource(
                                Res.string.tools_invoke_done
                            )
                        else stringResource(Res.string.tools_invoking)
                    )
                },
                autoExpandable = false
            )
        }
    )
}
/**
 * Location tool. The header uses the fixed tool_use_lbs label and the location icon. The info area
 * shows an allow or reject label, based on whether location permission is enabled, followed by a
 * link-styled go-to-settings phrase. The block parameter is not read here.
 */
@Composable
private fun LbsTool(
    block: Block,
    isDone: Boolean
) {
    val toolStatus = ToolStatus(isDone)
    val messageData = LocalMessageUIData.current
    // The label is chosen inside derivedStateOf under a remember with no key. It is recomputed
    // only if isLocationPermissionEnable reads snapshot state; otherwise it keeps its first value
    // while this block stays in composition.
    val tips by remember {
        derivedStateOf {
            if (isLocationPermissionEnable())
                Res.string.allow
            else Res.string.reject
        }
    }
    BlockComponentScaffold(
        mainArea = {
            CommonToolMainArea(
                status = toolStatus,
                toolName = stringResource(
                    Res.string.tool_use_lbs
                ),
                toolIcon = ToolIcon.Location
            )
        },
        toolInfoArea = {
            val annotatedStr = buildAnnotatedString {
                // Turns the chosen resource into text. For example, when permission is off this is
                // the reject string, and the settings link follows it.
                append(stringResource(tips))
                // The link has no target URL; the listener opens the app settings instead.
                withLink(
                    LinkAnnotation.Url(
                        "",
                        TextLinkStyles(
                            SpanStyle(
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                textDecoration = TextDecoration.None
                            )
                        ),
                        remember(messageData) {
                            // The listener is remembered with messageData as its key, so a new one
                            // is built when the message data changes. The tracking event then
                            // carries the current message id along with the settings jump.
                            LinkInteractionListener {
                                gotoAppDetailSetting()
                                ChatTracker.reportLbsMob(
                                    "msh_lbs_goto_setting_click",
                                    messageData.id
                                )
                            }
                        }
                    )
                ) {
                    // The leading space keeps the link phrase from running into the allow or
                    // reject label, because both are appended to the same annotated string.
                    append(" " + stringResource(Res.string.goto_setting))
                }
            }
            CommonToolInfoArea(
                description = annotatedStr,
                autoExpandable = false
            )
        }
    )
}
/**
 * Browser tool. The header and the description both switch between the using-browser and
 * used-browser strings. The description also names the target taken from block.tool's function
 * name. The info area is auto-expandable only when argsJsonString is non-empty.
 */
@Composable
private fun BrowserTool(
    modifier: Modifier = Modifier,
    block: Block,
    argsJsonString: String,
    isDone: Boolean
) {
    val toolStatus = ToolStatus(isDone)
    // The remember is keyed on isDone, so the derived resource is rebuilt when the flag flips. For
    // example, false to true swaps deep_research_tool_using_browser for
    // deep_research_tool_use_browser. The header makes the same choice directly from
    // toolStatus.isDone.
    val browserDescription by remember(isDone) {
        derivedStateOf {
            if (isDone)
                Res.string.deep_research_tool_use_browser
            else Res.string.deep_research_tool_using_browser
        }
    }
    // Falls back to an empty string when the tool, its function or the name is null.
    val browserTarget = block.tool?.function?.name.orEmpty()
    BlockComponentScaffold(
        modifier = modifier,
        mainArea = {
            CommonToolMainArea(
                status = toolStatus,
                toolIcon = ToolIcon.Browser,
                toolName = stringResource(
                    if (toolStatus.isDone)
                        Res.string.deep_research_tool_use_browser
                    else Res.string.deep_research_tool_using_browser
                )
            )
        },
        toolInfoArea = {
            CommonToolInfoArea(
                description = buildAnnotatedString {
                    append(
                        stringResource(
                            browserDescription
                        )
                    )
                    // When browserTarget is empty, the description ends with a single trailing
                    // space after the label.
                    append(" " + browserTarget)
                },
                autoExpandable = argsJsonString.isNotEmpty()
            )
        }
    )
}
/**
 * Image-generation tool. The header switches between generate_image and generate_image_done. When
 * an ImageItem is available, the info area receives a PaintingImg as content and gets the state
 * that the scaffold hands to toolInfoArea. Otherwise the content is null.
 */
@Composable
private fun GenerateImageTool(
    model: ChatModel,
    block: Block,
    isDone: Boolean
) {
    val toolStatus = ToolStatus(isDone)
    val messageData = LocalMessageUIData.current
    val router = LocalKimiRouter.current
    val data = block.tool?.function
    // The result is null when the tool, its function or its arguments are null, and the image
    // content is then omitted.
    val image = data?.arguments?.toMessage<ImageItem>()
    BlockComponentScaffold(
        mainArea = {
            CommonToolMainArea(
                status = toolStatus,
                toolIcon = ToolIcon.Image,
                toolName = stringResource(
                    if (isDone) Res.string.generate_image_done else Res.string.generate_image
                )
            )
        },
        toolInfoArea = { state ->
            CommonToolInfoArea(
                state = state,
                biggerGap = true,
                content = image?.let {
                    {
                        // The tap handler first looks up the message by the current message id; if
                        // there is none, it returns with no tracking and no navigation. The
                        // handler builds a one-item list, so currentImage is always index 0. It
                        // registers the preview state under the route's random imageId before
                        // navigating, so the preview screen can find the state by that id.
                        PaintingImg(
                            size = ImageFileSize(width = it.width, height = it.height),
                            url = it.url,
                            description = it.caption,
                            onImageClick = { imageShareData ->
                                val message = model.getMessage(messageData.id) ?: return@PaintingImg
                                ChatTracker.clickPhotoInText(message)
                                val imageItems = listOf(
                                    MediaResult.fromImageUrl(
                                        it.url,
                                        fileId = it.fileId,
                                        caption = it.caption
                                    )
                                )
                                val currentImage = imageItems[0]
                                val imagePreviewRoute = ImagePreviewRoute(
                                    imageId = randomUUID(),
                                    currentImage = currentImage.id
                                )

                                val stateData = ImagePreviewState(
                                    initialSourceItems = imageItems,
                                    intentFilterActive = true,
                                    currentItem = currentImage,
                                    reportSource = "chat_detail",
                                    reportEventName = "msh_aigc_pic_click",
                                    reportExtraInfo = imageShareData.extraInfo
                                )
                                imagePreviewStateList[imagePreviewRoute.imageId] = stateData
                                router.navigate(imagePreviewRoute)
                            }
                        )
                    }
                }
            )
        }
    )
}
/**
 * Shows one generated image with an optional caption. A share key is built from the message id,
 * the task id and the image id, with extraInfo set to "text2img". This key is used to tag the
 * image for share capture, and it is also what onImageClick receives on tap.
 */
@Composable
private fun TextToImageItem(
    image: ImageItem,
    msgId: String,
    taskId: String,
    onImageClick: (ImageShareKey) -> Unit = {}
) {
    // Starts as failed when fileId is null or empty, so such an image never reaches AsyncImage and
    // shows the error view at once. The onError callback also sets it, which swaps the image for
    // the error view.
    var loadFailed by remember {
        KimiMutableState(image.fileId.isNullOrEmpty())
    }
    // Set only by onSuccess, and it drives the fade-in alpha below.
    var loaded by remember {
        KimiMutableState(false)
    }
    // The alpha goes from 0 to 1 over 2000 ms after a successful load. Until then the image is in
    // the layout but invisible.
    val imageAlpha by animateFloatAsState(
        targetValue = if (loaded) 1f else 0f,
        animationSpec = tween(2000)
    )
    val shareData = ImageShareKey(
        msgId = msgId,
        taskId = taskId,
        itemId = image.id,
        extraInfo = "text2img"
    )
    Column {
        if (loadFailed) {
            ImageListErrorInfo(
                Modifier.sizeIn(maxHeight = 200.dp),
                image,
                showReloadButton = false
            )
        } else {
            // The pointerInput is keyed on shareData, so the tap detector restarts when the
            // message, task or image id changes.
            AsyncImage(
                model = image.url,
                contentDescription = image.imageRemarkForTalkback,
                modifier = Modifier
                    .addShareCaptureId(shareData)
                    .pointerInput(shareData) {
                        // On a tap, the handler logs the share key's extraInfo and then forwards
                        // the whole key to the caller.
                        detectTapGestures(onTap = {
                            println("TextToImageItem onClick: ${shareData.extraInfo}")
                            onImageClick(shareData)
                        })
                    }
                    .graphicsLayer { alpha = imageAlpha },
                contentScale = ContentScale.Fit,
                onError = {
                    loadFailed = true
                },
                onSuccess = {
                    loaded = true
                }
            )
        }

        // The caption appears only when it is non-null and non-empty, with 8 dp of space above it
        // and 12 dp of horizontal padding.
        if (!image.caption.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            BlockText(
                text = image.caption ?: "",
                style = MaterialTheme.typography.bodySmall
                    .copy(color = KimiComposeTheme.colors.textColor3),
                modifier = Modifier.padding(horizontal = 12.dp)
            )
        }
    }
}
/**
 * Platform text composable declared with expect, so each target supplies the actual. The text
 * parameter is typed Any?. softWrap defaults to false, unlike Compose's standard Text, so callers
 * that want wrapping must pass true.
 */
@Composable
internal expect fun BlockText(
    text: Any?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    linkInteractionListener: LinkInteractionListener? = null,
    calculateSize: CalculateSize? = null,
    content: (@Composable () -> Unit)? = null
)
