/*
 * Shared helpers for the community feed: image ratio math for share cards, Compose helpers that
 * track screen lifecycle and list exposure, search-result highlighting, and the flows that open a
 * chat from a moment. In the chat flows, onBottomActionClick or another caller reaches gotoChat or
 * askKimi. These fetch or build a CommunityChat off the main thread, then switch to Main, put it
 * in CommunityDataCenter's navigation cache and navigate with the arguments that call returns.
 * Each ChatShareCard extension picks one content kind per card through a fixed if-chain, so a card
 * carrying several kinds resolves to the first match in that chain. gotoChat uses the top-level
 * lastTimeMs, shared by every caller, as a one-second click guard.
 */
package com.garnolio.kimichat.community

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.ChatShareCard
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ImageInfo
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.logic.gotoAskKimiChat
import com.garnolio.kimichat.community.logic.gotoContinueChat
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.parse
import java.util.UUID
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failed_and_retry
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

/**
 * Time of the last accepted or rejected gotoChat click. It is shared by every caller, so a click
 * from one screen can block a click from another within the one-second window.
 */
var lastTimeMs = 0L

/**
 * Picks a display ratio (width / height) for an image. Sizes of 0.5 or less on either side count
 * as unknown and give defaultRatio.
 */
fun computeRatio(
    imgWidth: Float, imgHeight: Float,
    defaultRatio: Float,
    useRawRatio: Boolean, // 允许长图
): Float {
    if (imgWidth <= 0.5f || imgHeight <= 0.5f) {
        // 无效, 给默认值兜底
        return defaultRatio
    } else {
        // A square image short-circuits to 1.0 in both modes, before any clamping.
        if (imgWidth == imgHeight) {
            return 1.0f
        }
        //  需要计算缩放比例
        val ratio = imgWidth / imgHeight
        // Raw mode caps wide images at 2.0 but keeps tall ones as they are: 4000x1000 gives 2.0
        // and 1000x4000 gives 0.25. Otherwise only two buckets exist: 1200x800 gives 1.5 and
        // 800x1200 gives 0.75.
        return if (useRawRatio) {
            min(ratio, 2.0f)
        } else {
            if (ratio > 1.0f) {
                1.5f
            } else {
                0.75f
            }
        }
    }
}

@Composable
fun ScreenDisposableEffect(
    key: Any? = Unit,
    create: () -> Unit = {},
    destroy: () -> Unit = {},
    enter: () -> Unit = {},
    stop: (Long) -> Unit = {},
    leave: (Long) -> Unit = {},
) {

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on key: a new key disposes the old observer, reporting leave, and registers a fresh
    // one with a reset start time.
    DisposableEffect(key) {
        // Starts counting when the effect starts, so a dispose that comes before any ON_STOP
        // reports the time since then, or since the last ON_START.
        var startEnterTime = com.garnolio.kimichat.common.currentTimeMillis()
        val observer =
            LifecycleEventObserver { _, event ->
                Log.i("ScreenDisposableEffect") { "event :${event}" }
                // androidx Lifecycle replays the events up to the current state when an observer
                // is added. A screen that is already started therefore gets create and enter right
                // after addObserver.
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        create()
                    }
                    Lifecycle.Event.ON_START -> {
                        startEnterTime = com.garnolio.kimichat.common.currentTimeMillis()
                        enter()
                        Log.e("ScreenDisposableEffect") { "enter" }
                    }
                    Lifecycle.Event.ON_STOP -> {
                        // Both stop and the log use the time since the last ON_START. For example,
                        // a start at 10000 ms and a stop at 13500 ms report 3500.
                        val enterDuration = com.garnolio.kimichat.common.currentTimeMillis() - startEnterTime
                        stop(com.garnolio.kimichat.common.currentTimeMillis() - startEnterTime)
                        Log.e("ScreenDisposableEffect") { "stop :${enterDuration}" }
                        // Reset to 0 after stop, so a leave() without a following ON_START reports
                        // 0 rather than counting the stopped time as a session length.
                        startEnterTime = 0L
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        destroy()
                    }
                    else -> {}
                }
            }
        lifecycle.addObserver(observer)

        onDispose {
            // Once a stop has reset the start time to 0, leave reports 0 instead of a huge span
            // measured from the epoch. Without an ON_STOP, it reports the time since the last
            // start.
            leave(if (startEnterTime == 0L) 0L else com.garnolio.kimichat.common.currentTimeMillis() - startEnterTime)
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Each entry holds the item index, its offset and its size along the list's main axis, in the same
 * coordinates as the viewport offsets.
 */
typealias OneRowInfo = Triple<Int, Int, Int> // rowIndex, itemOffsetY, itemHeight

// 特制复核数据结构且数据不可变 (named apart from the public StableLayoutSnapshot of this package)
private data class ExposedLayoutSnapshot(
    val viewportStartOffset: Int,
    val viewportEndOffset: Int,
    val visibleItems: List<OneRowInfo>,
)

/**
 * Reports item exposure for a LazyColumn or LazyRow. highPercent fires when an item is fully
 * inside the viewport, and lowPercent fires when it is only partly inside. Each fires at most once
 * per index while that index stays within the visible range.
 */
@Composable
fun ListExposedDetected(
    key: Any,
    lazyListState: LazyListState,
    lowPercent: (index: Int, ratio: Float) -> Unit = { _, _ -> },
    clearUnMatch: (first: Int, last: Int) -> Unit = { _, _ -> },
    highPercent: (index: Int, ratio: Float) -> Unit,
) {
    // Restarting on a new key or list state drops both sets, so every visible item is reported
    // again.
    LaunchedEffect(
        lazyListState,
        key,
    ) {
        // These sets hold the indices already reported as fully or partly visible. They are what
        // make the callbacks fire once instead of on every scroll frame.
        val matchedSet = mutableSetOf<Int>()
        val unMatchSet = mutableSetOf<Int>()
        //  创建稳定的快照流
        val layoutSnapshotFlow = snapshotFlow {
            val layoutInfo = lazyListState.layoutInfo
            val viewportStartOffset = layoutInfo.viewportStartOffset
            val viewportEndOffset = layoutInfo.viewportEndOffset
            val list = layoutInfo.visibleItemsInfo.map {
                Triple(
                    it.index,
                    it.offset,
                    it.size,
                )
            }
            // Being a data class, the snapshot compares by value. distinctUntilChanged then skips
            // recompositions that leave the layout the same.
            ExposedLayoutSnapshot(
                viewportStartOffset,
                viewportEndOffset,
                list
            )
        }

        // Empty layouts are filtered out, so first() and last() below always have an element.
        layoutSnapshotFlow
            .filter { it.visibleItems.isNotEmpty() }
            .distinctUntilChanged()
            .collect { snapshot ->
                val firstIndex = snapshot.visibleItems.first().first
                val lastIndex = snapshot.visibleItems.last().first
                // 按每一项的可见比例分发曝光回调
                snapshot.visibleItems.forEach { (index, offset, size) ->
                    if (size <= 0) return@forEach
                    val visibleTop = maxOf(offset, snapshot.viewportStartOffset)
                    val visibleBottom = minOf(offset + size, snapshot.viewportEndOffset)
                    // Visible ratio is the clipped part divided by the full size. With offset -50,
                    // size 200 and a viewport of 0..1000, the visible part is 0..150, giving 0.75
                    // and a lowPercent call.
                    val ratio = (visibleBottom - visibleTop).coerceAtLeast(0).toFloat() / size
                    if (ratio >= 1f) {
                        // The two sets are independent. An item first seen partly and later fully
                        // gets both callbacks, but one seen fully and then partly gets only
                        // highPercent.
                        if (matchedSet.add(index)) {
                            highPercent(index, ratio)
                        }
                    } else if (unMatchSet.add(index)) {
                        lowPercent(index, ratio)
                    }
                }
                // Indices that scroll outside the current visible range are forgotten, so
                // scrolling back to them reports them again.
                matchedSet.removeAll { it !in firstIndex..lastIndex }
                unMatchSet.removeAll { it !in firstIndex..lastIndex }
                // Called on every distinct layout, whether or not anything was reported.
                clearUnMatch(firstIndex, lastIndex)
            }
    }
}

/**
 * Opens a chat that continues or remixes a moment. onFinish runs on every path, including the
 * login prompt and a rejected double tap, so callers can always clear their pending state.
 */
public fun gotoChat(
    scope: CoroutineScope,
    navController: NavHostController,
    chatClickType: CommunityChat.ChatClickType,
    feed: Feed,
    onFinish: () -> Unit = {},
) {
    if (!AccountManager.isLogin()) {
        // The login callback ignores the result, so logging in does not resume the click and the
        // user must tap again.
        requestLogin(from = "community_action_continue_chat") { }
        onFinish()
    } else {
        // The timestamp is refreshed even when a click is rejected, so steady tapping keeps
        // extending the block. With clicks at 0, 800 and 1500 ms, only the first goes through,
        // because 1500 is just 700 after 800.
        if ((com.garnolio.kimichat.common.currentTimeMillis() - lastTimeMs) < 1000L) {
            lastTimeMs = com.garnolio.kimichat.common.currentTimeMillis()
            onFinish()
            return
        }
        lastTimeMs = com.garnolio.kimichat.common.currentTimeMillis()
        scope.launch(Dispatchers.IO) {
            // Only cut-same clicks derive the type from the share card and record the replicate
            // enter method. Every other click type continues the chat as-is.
            val chatType = if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) {
                ChatContext.Current.updateChatEnterMethod(ChatContext.ChatEnterMethod.COMMUNITY_REPLICATE)
                getChatType(feed.moment.chatShareCard)
            } else {
                CommunityChat.CHAT_TYPE_CONTINUE
            }

            // Code-artifact, deep-research and OKC remixes skip the server request and open the
            // chat page directly.
            if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem
                && (chatType == ChatType.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH.number
                        || chatType == ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number)
            ) {
                // 代码链接和深度研究直接走 remix 方式
                withContext(Dispatchers.Main) {
                    gotoChatRemix(
                        chatClickType,
                        chatType,
                        feed,
                        navController,
                    )
                }
                // onFinish runs back on the IO dispatcher after navigation, not on Main.
                onFinish()
                return@launch
            }
            // Cut-same asks for a new chat seeded from the picked file, while the other click
            // types reuse the moment's existing chat with an empty lastChatId.
            val response = gotoContinueChat(
                moment = feed,
                reuseChat = chatClickType !is CommunityChat.ChatClickType.ChatCutSameItem,
                lastChatId = if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) chatClickType.fileId else "",
                chatType = chatType
            )
            val communityChat = response.data
            if (communityChat != null) {
                withContext(Dispatchers.Main) {
                    gotoChatPage(
                        chat = communityChat,
                        chatClickType = chatClickType,
                        navController = navController
                    )
                }
                onFinish()
            } else {
                // The server's message is preferred, and the generic retry text is the fallback.
                val message = response.message ?: getString(Res.string.feedback_failed_and_retry)
                showToast(message)
                onFinish()
            }
        }
    }
}

/**
 * Maps a share card to a remix chat type by precedence: code artifact, then image list, then HTML,
 * then OKC, with plain continue as the fallback. A card that has both a code artifact and images
 * therefore counts as a code remix.
 */
fun getChatType(
    chatShareCard: ChatShareCard,
): Int {
    return when {
        chatShareCard.hasCodeArtifact -> ChatType.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH.number
        chatShareCard.hasImageList -> ChatType.CHAT_TYPE_REMIX_IMAGE.number
        chatShareCard.hasHtmlFile -> ChatType.CHAT_TYPE_REMIX_HTML.number
        chatShareCard.hasOkcArtifact -> ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number
        else -> ChatType.CHAT_TYPE_CONTINUE.number
    }
}

/**
 * Handles a button in the image preview of a moment. Only the ask and same-style actions lead
 * anywhere; every other action is just logged.
 */
public fun onBottomActionClick(
    feed: Feed,
    action: PreviewBottomAction,
    selectItem: MediaResult,
    selectIndex: Int = 0,
    navController: NavHostController,
) {
    when (action) {
        PreviewBottomAction.COMMUNITY_ASK -> {
            CommunityTracker.trackKimiClick(feed, false)
            if (!AccountManager.isLogin()) {
                // After a successful login it navigates with a locally built ask-Kimi chat and
                // does not request one from the server as the logged-in branch does.
                requestLogin(from = "community_action_ask_kimi") {
                    if (it == LoginResult.LOGIN_SUCCESS) {
                        navToCommunityChat(feed, selectItem, navController)
                    }
                }
            } else {
                // askKimi makes a network call, so it runs on IO inside the app-wide mainScope,
                // which means it is not cancelled when the screen leaves.
                mainScope.launch {
                    withContext(Dispatchers.IO) {
                        askKimi(feed, selectItem, navController)
                    }
                }
            }
        }

        PreviewBottomAction.SAME_STYLE -> {
            // All three values come from the same selectIndex. For an image list they describe
            // that image, and for other card kinds the index is ignored.
            val cutSamePrompt = feed.moment.chatShareCard.getCutSamePrompt(selectIndex)
            val cutSameFileId = feed.moment.chatShareCard.getCutSameFileId(selectIndex)
            val cutSameRatio = feed.moment.chatShareCard.getCutSameRatio(selectIndex)
            gotoChat(
                scope = mainScope,
                navController = navController,
                chatClickType = CommunityChat.ChatClickType.ChatCutSameItem(
                    prompt = cutSamePrompt,
                    fileId = cutSameFileId,
                    imageRatio = cutSameRatio
                ),
                feed = feed
            )
        }

        else -> {
            Log.d("onBottomActionClick") { "click $action" }
        }
    }
}

/**
 * Builds styled text from highlight ranges given as offsets into the receiver. The prefix is
 * prepended unstyled and does not shift those offsets.
 */
fun String.highlight(
    list: List<SearchResponseItemHighlight>,
    highlightColor: Color,
    prefix: String = ""
): AnnotatedString {
    return if (list.isNotEmpty()) {
        val str = this
        buildAnnotatedString {

            var index = 0
            if (prefix.isNotEmpty()) {
                append(prefix)
            }
            list.forEach { hl ->
                val startFrom = hl.startFrom
                val endAt = hl.endAt
                // Ranges must be ascending, non-overlapping and within the string. A range
                // starting before the last end, empty or running past the end is skipped. For
                // "hello world" with ranges [0,5) and [6,11), the result is colored "hello", a
                // plain space and colored "world".
                if (startFrom >= index && endAt > startFrom && endAt <= str.length) {
                    // 普通文字
                    if (startFrom > index) {
                        append(str.substring(index, startFrom))
                    }
                    withStyle(
                        style = SpanStyle(color = highlightColor)
                    ) {
                        append(str.substring(startFrom, endAt))
                    }
                    index = endAt
                }
            }

            // Text after the last highlight is kept as plain text.
            if (index < str.length) {
                append(str.substring(index))
            }
        }
    } else {
        val str = this
        if (prefix.isNotEmpty())
            AnnotatedString(prefix + str)
        else
            AnnotatedString(str)
    }
}

fun ChatShareCard.hasWebInfo(): Boolean {
    return hasHtmlFile || hasCodeArtifact || hasOkcArtifact
}

/**
 * Precedence here is HTML, code artifact, OKC and then image list, and only the image list uses
 * index. An index out of range gives an empty prompt.
 */
fun ChatShareCard.getCutSamePrompt(index: Int = 0): String {
    return if (hasHtmlFile) {
        htmlFile.remixPrompt
    } else if (hasCodeArtifact) {
        codeArtifact.remixPrompt
    } else if (hasOkcArtifact) {
        okcArtifact.remixPrompt
    } else if (hasImageList) {
        if (index >= 0 && imageList.items.size > index) imageList.items[index].remixPrompt else ""
    } else {
        ""
    }
}

/**
 * Follows the same precedence as getCutSamePrompt. Code and OKC artifacts give their id rather
 * than a file id.
 */
fun ChatShareCard.getCutSameFileId(index: Int = 0): String {
    return if (hasHtmlFile) {
        htmlFile.fileId
    } else if (hasCodeArtifact) {
        codeArtifact.id
    } else if (hasOkcArtifact) {
        okcArtifact.id
    } else if (hasImageList) {
        if (index >= 0 && imageList.items.size > index) imageList.items[index].imageInfo.fileId else ""
    } else {
        ""
    }
}

/**
 * Only image-list cards produce a ratio, such as "16:9" from the selected image's stored size. An
 * OKC card without images falls through to an empty string.
 */
fun ChatShareCard.getCutSameRatio(index: Int = 0): String {
    return if (hasHtmlFile) {
        ""
    } else if (hasCodeArtifact) {
        ""
    } else if (hasImageList) {
        if (index >= 0 && imageList.items.size > index) with(imageList.items[index]) {
            toRatioString(this.imageInfo.extra.width, this.imageInfo.extra.height)
        } else {
            ""
        }
    } else {
        ""
    }
}

/**
 * Parses "w:h" into a size: "16:9" gives 16x9, while "16", "1:2:3" and an empty string give null.
 * Text that is not a number throws inside toFloat and also gives null.
 */
fun String.ratioStringToSize(): KimiSize? {
    try {
        val split = this.split(":")
        if (split.size == 2) {
            val w = split[0].toFloat()
            val h = split[1].toFloat()
            return KimiSize(w, h)
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        return null
    }
    return null
}

public fun Moment.hasShareCard(): Boolean {
    // True only when the card holds one of the four content kinds that the getters below can
    // render.
    return this.hasChatShareCard && (this.chatShareCard.hasHtmlFile || this.chatShareCard.hasCodeArtifact || this.chatShareCard.hasImageList || this.chatShareCard.hasOkcArtifact)
}

/**
 * Image-list cards have no page URL, so they get an empty string.
 */
fun ChatShareCard.url(): String {
    return if (hasHtmlFile) {
        htmlFile.cdnUrl
    } else if (hasCodeArtifact) {
        this.codeArtifact.url()
    } else if (hasOkcArtifact) {
        this.okcArtifact.okcUrl
    } else {
        ""
    }
}

/**
 * Image-list cards use their first image as the cover. A card with no known content gets a default
 * ImageInfo.
 */
fun ChatShareCard.coverInfo(): ImageInfo {
    return if (hasHtmlFile) {
        htmlFile.coverImage
    } else if (hasCodeArtifact) {
        codeArtifact.coverImage
    } else if (hasImageList) {
        imageList.items[0].imageInfo
    } else if (hasOkcArtifact) {
        okcArtifact.coverImage
    } else {
        ImageInfo()
    }
}

/**
 * Resolves the cover color with the same precedence as coverInfo, falling back to
 * Color.Unspecified when no kind matches.
 */
fun ChatShareCard.coverDominantColor(): Color {
    return if (hasHtmlFile) {
        htmlFile.coverImageDominantColor.parse()
    } else if (hasCodeArtifact) {
        codeArtifact.coverImageDominantColor.parse()
    } else if (hasImageList) {
        imageList.items[0].dominantColor.parse()
    } else if (hasOkcArtifact) {
        okcArtifact.coverImageDominantColor.parse()
    } else {
        Color.Unspecified
    }
}

/**
 * Builds a full-screen preview state for the list's images and stores it in the shared
 * imagePreviewStateList under a random UUID. The UUID it returns is the only handle to that state.
 */
fun ChatShareCard.ImageListWithDominantColor.toImageBundle(
    shareKey: String = "",
    imageIndex: Int = 0,
    enterFrom: String = "",
    pageMomentId: String = "",
    onClose: (Int) -> Unit = {},
    onAction: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
): String {
    // 社区首页选中这个图片
    val clickImage = items[imageIndex].imageInfo.let {
        // The clicked image is built separately from the same fields, so it matches its entry in
        // images by value and not by reference.
        MediaResult.fromImageUrl(it.originUrl, it.thumbnailUrl, it.downloadUrl)
    }
    // 所有的图片
    val images = items.map {
        val imageInfo = it.imageInfo
        MediaResult.fromImageUrl(imageInfo.originUrl, imageInfo.thumbnailUrl, imageInfo.downloadUrl)
    }
    // A fresh UUID per call keeps two previews of the same moment from overwriting each other.
    val uuid = UUID.randomUUID().toString()
    val state = ImagePreviewState(
        show = true,
        items = images,
        selectItem = clickImage,
        onClose = onClose,
        enterFrom = enterFrom,
        // bundle type "look_raw_pic": ImagePreviewState has no field for it.
        shareKey = "ImageDisplay-$shareKey",
        pageMomentId = pageMomentId,
        bottomAction = getMomentImagesBottomAction(pageMomentId.isNotEmpty()),
        onBottomActionClick = onAction
    )
    imagePreviewStateList[uuid] = state
    return uuid
}

/**
 * Returns a new list each call. Save and ask always come first, followed by similar and same-style
 * when enabled.
 */
fun getMomentImagesBottomAction(
    showSimilarBtn: Boolean,
    showCutSameBtn: Boolean = true
): MutableList<PreviewBottomAction> {
    val momentImagesBottomAction = mutableListOf(
        PreviewBottomAction.SAVE,
        PreviewBottomAction.COMMUNITY_ASK,
    )
    return momentImagesBottomAction.apply {
        if (showSimilarBtn) {
            add(PreviewBottomAction.SIMILAR_MOMENTS)
        }
        if (showCutSameBtn) {
            add(PreviewBottomAction.SAME_STYLE)
        }
    }
}

/**
 * The artifact URL is the artifact path followed by the artifact id, with no query parameters.
 */
private fun ChatShareCard.CodeArtifact.url(): String {
    return ArtifactPreviewViewModel.buildArtifactUrl(
        listOf(ArtifactPreviewViewModel.ARTIFACT_PATH, this.id), emptyMap()
    )
}

/**
 * width:height
 */
fun toRatioString(width: Int, height: Int): String {
    // Non-positive sizes give an empty string, which also keeps gcd from ever seeing zero.
    // 1920x1080 reduces by 120 to "16:9".
    if (width <= 0 || height <= 0) return ""
    val gcdValue = gcd(width, height)
    val aspectRatioWidth = width / gcdValue
    val aspectRatioHeight = height / gcdValue
    return "$aspectRatioWidth:$aspectRatioHeight"
}

/**
 * Euclid's algorithm. For gcd(1920, 1080) the pairs go 1080 and 840, then 840 and 240, then 240
 * and 120, then 120 and 0, so the result is 120.
 */
private fun gcd(a: Int, b: Int): Int {
    var a = a
    var b = b
    while (b != 0) {
        val temp = b
        b = a % b
        a = temp
    }
    return a
}

/**
 * Opens the community chat page. The chat is handed over through CommunityDataCenter's cache, and
 * only the arguments that call returns go into the route.
 */
private fun navToCommunityChat(
    feed: Feed,
    it: MediaResult,
    navController: NavHostController,
    originChat: CommunityChat? = null,
) {
    // Without a server chat, it builds a local ask-Kimi chat with an empty question that carries
    // the chosen image.
    val chat = originChat ?: CommunityChat(
        chatClickType = CommunityChat.ChatClickType.ChatAskKimi,
        segmentFrom = CommunityChat.SEGMENT_FROM_DISCOVERY_FEED_KIMI,
        moment = feed,
        chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
        fromPage = "discovery",
        question = "",
        imageUrl = it.uri
    )
    val navArgs = CommunityDataCenter.putNavigationCache(chat)
    val route = MainPages.buildCommunityChatPage(navArgs)
    navController.safeNavigate(route)
}

/**
 * Asks Kimi about one image of a moment: reuses (or creates) the moment's ask-Kimi chat and opens
 * it with the selected image. Runs off the main thread; navigation switches to Main.
 */
private suspend fun askKimi(
    feed: Feed,
    selectItem: MediaResult,
    navController: NavHostController,
) {
    // On failure the user sees a toast and no navigation happens.
    val response = gotoAskKimiChat(feed)
    val chat = response.data
    if (chat == null) {
        showToast(response.message ?: getString(Res.string.feedback_failed_and_retry))
        return
    }
    withContext(Dispatchers.Main) {
        navToCommunityChat(
            feed,
            selectItem,
            navController,
            chat.copy(
                chatClickType = CommunityChat.ChatClickType.ChatAskKimi,
                segmentFrom = CommunityChat.SEGMENT_FROM_DISCOVERY_FEED_KIMI,
                imageUrl = selectItem.uri,
            )
        )
    }
}

/**
 * Opens the community chat page for [chat]; a cut-same click carries its prompt as the question
 * (its image ratio travels in the click type).
 */
private fun gotoChatPage(
    chat: CommunityChat,
    chatClickType: CommunityChat.ChatClickType,
    navController: NavHostController,
) {
    // A cut-same click replaces the chat's question with its remix prompt, while other clicks keep
    // the chat's own question.
    val question = if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) {
        chatClickType.prompt
    } else {
        chat.question
    }
    // The click type is stored in the cached chat so that the chat page can tell how it was
    // entered.
    val navArgs = CommunityDataCenter.putNavigationCache(
        chat.copy(chatClickType = chatClickType, question = question)
    )
    navController.safeNavigate(MainPages.buildCommunityChatPage(navArgs))
}

/**
 * Remix of a code/deep-research or OKC artifact: no chat is requested first; the chat page opens a
 * new moment-sourced chat of [chatType] (an empty chatId) and prefills the cut-same prompt.
 */
private fun gotoChatRemix(
    chatClickType: CommunityChat.ChatClickType,
    chatType: Int,
    feed: Feed,
    navController: NavHostController,
) {
    // Builds a chat from only its type and the moment, leaving every other field at the
    // CommunityChat defaults.
    gotoChatPage(
        chat = CommunityChat(
            chatType = chatType,
            moment = feed,
        ),
        chatClickType = chatClickType,
        navController = navController,
    )
}
