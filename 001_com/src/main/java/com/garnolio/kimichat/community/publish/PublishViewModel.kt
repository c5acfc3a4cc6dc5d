/*
 * Runs a community publish screen that builds a post from title and content text, attached images
 * and one hashtag, and sends it through the community API. All screen state lives in PublishModel.
 * A non-empty share id from the route puts it into share-chat mode: the shared chat takes the
 * place of images, and a preview card or the raw chat is loaded at startup. The init block loads
 * that preview, the route's topic and any saved draft, then clears the stored draft. Events
 * registered in registerAllEvents handle photos, reordering, drafts, topics and publishing, while
 * ChatFileViewModel does the picking and uploading into the list exposed here as
 * publishUploadFiles.
 */
package com.garnolio.kimichat.community.publish

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.moment.v1.ChatService
import com.garnolio.kimi.proto.moment.v1.ChatShareCard
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequest
import com.garnolio.kimi.proto.moment.v1.GetChatShareCardRequest
import com.garnolio.kimi.proto.moment.v1.GetHashtagRequest
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2Request
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.HashtagService
import com.garnolio.kimi.proto.moment.v1.ImageExtra
import com.garnolio.kimi.proto.moment.v1.ImageUploadInfo
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.RecommendHashtagsRequest
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.DraftImage
import com.garnolio.kimichat.community.data.PublishDraft
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.MainPages
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_failed_and_retry
import kimi.shared.generated.resources.publish_publishing
import kimi.shared.generated.resources.publish_success
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PublishViewModel(
    val route: MainPages.KimiPublishRoute,
    val draftManager: IDraftManager
) : BaseViewModel<PublishViewModel.PublishModel>() {

    /**
     * Screen state shared by this view model, its ChatFileViewModel (passed as uiModel) and the
     * UI. publishType is fixed once in init from the constructor's shareId, so later assignments
     * to shareId do not change the mode.
     */
    @Immutable
    class PublishModel(shareId: String) : BaseModel() {
        val publishType: PublishType
        var shareId: String
        val titleTextFieldState = TextFieldState()
        val contentTextFieldState = TextFieldState()

        /**
         * Plain string mirrors of the two text fields, used instead of the TextFieldState objects
         * when isHarmony() is true. getTitleText and getContentText pick between them.
         */
        var ohosTitleTextState by KimiMutableState("")
        var ohosContentTextFieldState by KimiMutableState("")

        var rawChat by KimiMutableState<ChatShare>(ChatShare())
        var moment by KimiMutableState<Moment>(Moment())
        /**
         * Emitted as true only after a successful publish, as a one-way signal for the UI.
         */
        val screenEffect = MutableStateFlow(false)
        /**
         * Guard flag checked and set by publish so a second Publish event while a request is in
         * flight is skipped. It is reset on both the failure and success paths.
         */
        var isPublish by KimiMutableState(false)
        var isKeyboardShow by KimiMutableState(false)
        var currentMentionedUsers: MutableList<MentionedUser> = mutableListOf()
        var selectedTopic by KimiMutableState(HashtagItem())
        /**
         * Replaced as a whole by fetchRecommendTopic on each successful response and left
         * unchanged on failure.
         */
        var recommentTopicList: MutableList<HashtagItem> = kimiMutableStateListOf()
        var chatShareCardUIState: ChatShareCardUIState by KimiMutableState(ChatShareCardUIState())
        /**
         * Receives the new moment's id only when the route came from the "topic" page; otherwise
         * it keeps its initial empty string.
         */
        var backPinedId by KimiMutableState("")

        init {
            this.shareId = shareId
            // An empty shareId selects Normal, and anything else selects ShareChat carrying the
            // same id.
            this.publishType = if (this.shareId.isNotEmpty()) {
                PublishType.ShareChat(shareId = this.shareId)
            } else {
                PublishType.Normal
            }
        }

        fun isSharePublishType(): Boolean {
            return this.publishType is PublishType.ShareChat
        }

        /**
         * Callers should read text through these two methods rather than a field directly, so that
         * the platform-specific state is used.
         */
        fun getTitleText(): String = if (isHarmony()) ohosTitleTextState else titleTextFieldState.text.toString()

        fun getContentText(): String = if (isHarmony()) ohosContentTextFieldState else contentTextFieldState.text.toString()
    }

    val model = PublishModel(shareId = route.shareId)
    val hashtagService = HashtagService()
    val momentService = MomentService()
    val chatService = ChatService()

    /**
     * Read lazily by the imageCountLimit lambda below, so it must be updated before each
     * fileViewModel.take call, as the TakePhoto and SelectPhoto handlers do.
     */
    private var remainImageLimit: Int = MAX_IMAGE_COUNT

    /**
     * The file view model shares this screen's model and uploads with the community pre-sign type.
     * It asks for the current remaining image count each time it needs a limit.
     */
    val fileViewModel: ChatFileViewModel = ChatFileViewModel(uiModel = model) {
        getUploadContext = {
            UploadContext(UploadContext.PRE_SIGN_TYPE_COMMUNITY)
        }
        imageCountLimit = {
            Log.i(TAG) { "剩余可选图片数量: $remainImageLimit" }
            remainImageLimit
        }
        this.editImageFromName = "publish"
    }

    /**
     * Holds the same list object that fileModel.uploadFiles returned at construction. Adds,
     * removes and reorders through it therefore act on the file view model's upload list.
     */
    var publishUploadFiles: MutableList<FileUploadInfo> = fileViewModel.fileModel.uploadFiles

    @Composable
    override fun collectAndroidModel(): PublishModel {
        // Collects the file view model's state as well, so the composition observes upload changes
        // and not only this model.
        fileViewModel.collectAndroidModel()
        return super.collectAndroidModel()
    }

    override fun provideModel(): PublishModel {
        return model
    }

    companion object {
        val TAG: String = "PublishViewModel"
        val MAX_IMAGE_COUNT = 9
    }

    @Stable
    sealed class PublishType(val value: Int) {
        data object Normal : PublishType(0)
        data class ShareChat(
            val shareId: String
        ) : PublishType(1)
    }

    /**
     * Preview shown in share mode. isValid is true when the card has an image list, HTML file or
     * code artifact, or when the raw share has at least one message.
     */
    @Stable
    data class ChatShareCardUIState(
        val status: CardState = CardState.None,
        val card: ChatShareCard = ChatShareCard(),
        val rawMsg: ChatShare = ChatShare(),
    ) {

        fun hasCard(): Boolean {
            return card.hasHtmlFile || card.hasCodeArtifact || card.hasImageList
        }

        fun hasRawMsg(): Boolean {
            return rawMsg.messages.isNotEmpty()
        }

        fun isValid(): Boolean {
            return hasCard() || hasRawMsg()
        }

        sealed class CardState(val value: Int) {
            data object None : CardState(0)
            data object Loading : CardState(1)
            data object Success : CardState(2)
            data object Failed : CardState(3)
        }
    }

    /**
     * Share preview loading runs in the scope's default context, while the topic lookup and the
     * draft restore run on the IO dispatcher; the three jobs are independent and may finish in any
     * order.
     */
    init {
        if (model.shareId.isNotEmpty()) {
            kimiViewModelScope.launch {
                getShareChatUIState()
            }
        }

        if (route.topicId.isNotEmpty()) {
            kimiViewModelScope.launch(
                getIoDispatcher()
            ) {
                getHashtagById(id = route.topicId)
            }
        }

        kimiViewModelScope.launch(getIoDispatcher()) {
            val draft = draftManager.getDraft()
            if (draft != null && draft.isValid()) {
                // Each field is filled only if still empty, so text typed before the draft
                // finishes loading is not overwritten. Both the Compose and the Harmony states are
                // restored whatever the platform.
                if (draft.title.isNotEmpty() && model.titleTextFieldState.text.isEmpty()) {
                    model.titleTextFieldState.edit {
                        append(draft.title)
                    }
                }
                if (draft.title.isNotEmpty() && model.ohosTitleTextState.isEmpty()) {
                    model.ohosTitleTextState = draft.title
                }

                if (draft.content.isNotEmpty() && model.contentTextFieldState.text.isEmpty()) {
                    model.contentTextFieldState.edit {
                        append(draft.content)
                    }
                }

                if (draft.content.isNotEmpty() && model.ohosContentTextFieldState.isEmpty()) {
                    model.ohosContentTextFieldState = draft.content
                }


                // Draft images are restored only in normal mode. The list is cleared first so
                // entries are not duplicated, and each entry is marked ParseSuccess with an
                // attachment id, so createPublishRequest can send the stored file id without a new
                // upload.
                if (!model.isSharePublishType() && draft.imageList.isNotEmpty()) {
                    publishUploadFiles.clear()
                    draft.imageList.forEach {
                        publishUploadFiles.add(FileUploadInfo().apply {
                            this.status = FileUploadInfo.ParseSuccess
                            this.name = it.name
                            this.uri = it.imageUrl
                            this.id = it.imageId
                            this.attachment = File(
                                id = it.imageId,
                                _blob = FileBlob(_signUrl = it.imageUrl),
                            )
                            this.mediaResult = MediaResult(
                                uri = it.imageUrl,
                                path = it.imageUrl,
                                size = it.imageWidth.toLong() * it.imageHeight,
                                name = it.name,
                                type = "image",
                                from = "",
                                width = it.imageWidth,
                                height = it.imageHeight
                            )
                        })
                    }
                }

                // Clears the stored draft once it has been restored, so it is applied only once;
                // an absent or invalid draft is left as stored.
                clearDraft()
            }
        }
    }

    /**
     * Events that need login trigger a login request by event name and are not dispatched further.
     */
    override suspend fun dispatchEvent(event: Event) {
        if (event.isNeedLogin()) {
            eventRequestLogin(event.name)
            return
        }
        super.dispatchEvent(event)
    }

    override fun registerAllEvents() {

        register<CommunityEvents.PublishPage.Publish> { ev ->
            val request = this.createPublishRequest(publishRequest = ev.publishRequest)
            publish(request)
        }

        register<CommunityEvents.PublishPage.TakePhoto> {
            // Remaining slots are 9 minus the current uploads, floored at 0: with 7 files the
            // limit becomes 2, and with 12 it becomes 0. The camera event is chosen by the current
            // permission state.
            remainImageLimit = (MAX_IMAGE_COUNT - publishUploadFiles.size).coerceAtLeast(0)
            val event = if (hasCameraPermission()) {
                ChatEvents.SendFileOpt.SendCameraImage
            } else {
                ChatEvents.SendFileOpt.CheckCameraPermission
            }
            fileViewModel.take(
                ChatEvents.SendFileOpt(
                    event,
                    entrance = "community_publish",
                    mode = ImageCaptureState.Mode.Camera
                )
            )
        }

        register<CommunityEvents.PublishPage.SelectPhoto> {
            // The gallery opens only when at least one slot is left, and the picker is told that
            // count both directly and through remainImageLimit.
            val leftImage = (MAX_IMAGE_COUNT - publishUploadFiles.size).coerceAtLeast(0)
            if (leftImage > 0) {
                remainImageLimit = leftImage
                fileViewModel.take(
                    ChatEvents.SendFileOpt(
                        ChatEvents.SendFileOpt.SendLocalImage(
                            leftImage
                        ),
                        entrance = "community_publish",

                        )
                )
            }
        }

        // Works on a copy: it removes the element at index to and inserts it at index from. For
        // [A,B,C] with from=0 and to=2, this gives [C,A,B]. An index outside the list throws.
        register<CommunityEvents.PublishPage.ImageDrag> {
            val list = publishUploadFiles.toMutableList()
            list.add(it.from, list.removeAt(it.to))
            // Writes back by clear and addAll so the shared list object is changed in place rather
            // than replaced.
            publishUploadFiles.clear()
            publishUploadFiles.addAll(list)
        }

        register<CommunityEvents.PublishPage.ImageRemove> {
            publishUploadFiles.remove(it.image)
        }

        // Saves the current text from the platform-specific source and every upload. Missing name,
        // uri or attachment id become empty strings, and missing dimensions become 0.
        register<CommunityEvents.PublishPage.SaveDraft> {
            draftManager.setDraft(
                PublishDraft(
                    title = model.getTitleText(),
                    content = model.getContentText(),
                    imageList = publishUploadFiles.map {
                        DraftImage(
                            name = it.name ?: "",
                            imageUrl = it.uri ?: "",
                            imageId = it.attachment?.id ?: "",
                            imageWidth = it.mediaResult?.width ?: 0,
                            imageHeight = it.mediaResult?.height ?: 0
                        )
                    }
                )
            )
        }

        register<CommunityEvents.PublishPage.ClearDraft> {
            clearDraft()
        }

        register<CommunityEvents.PublishPage.SelectTopic> {
            model.selectedTopic = it.topic
        }

        register<CommunityEvents.PublishPage.FetchRecommentTopic> {
            fetchRecommendTopic(it)
        }

        register<CommunityEvents.PublishPage.FetchRawShareChat> {
            getShareChat(model.shareId)
        }
    }

    /**
     * Asks for hashtags based on the event's title and text. If the response has no data, the
     * current recommendations stay and an error is logged.
     */
    private suspend fun fetchRecommendTopic(event: CommunityEvents.PublishPage.FetchRecommentTopic) {
        val m = RecommendHashtagsRequest(
            title = event.title,
            content = event.text
        )
        val r = hashtagService.recommendHashtags(m)
        val data = r.data
        if (data != null) {
            model.recommentTopicList.clear()
            model.recommentTopicList.addAll(data.hashtags)
        } else {
            Log.e(TAG) { "FetchRecommentTopic failed:" }
        }
    }

    /**
     * Sets selectedTopic only when the response carries a hashtag; otherwise the default empty
     * HashtagItem remains.
     */
    private suspend fun getHashtagById(id: String) {
        val request = GetHashtagRequest(_id = id)
        val response = hashtagService.getHashtag(request)
        if (response.data?.hashtag != null) {
            model.selectedTopic = response.data!!.hashtag!!
            Log.d(TAG) { "getHashtagById: ${response.data!!.hashtag!!.name}" }
        } else {
            Log.e(TAG) { "getHashtagById failed for id: $id" }
        }
    }

    /**
     * Clears by overwriting the stored draft with a PublishDraft of empty title and content, on
     * the IO dispatcher.
     */
    private suspend fun clearDraft() {
        withContext(getIoDispatcher()) {
            val draft = PublishDraft("", "")
            draftManager.setDraft(draft)
        }
    }


    /**
     * Only normal mode offers a draft. It is true when either text field or the image list is
     * non-empty, with text read from the platform-specific state.
     */
    fun canSaveDraft(): Boolean {
        return if (isHarmony()) {
            !model.isSharePublishType()
                    && (model.ohosTitleTextState.isNotEmpty()
                    || model.ohosContentTextFieldState.isNotEmpty()
                    || publishUploadFiles.isNotEmpty())
        } else {
            !model.isSharePublishType()
                    && (model.titleTextFieldState.text.isNotEmpty()
                    || model.contentTextFieldState.text.isNotEmpty()
                    || publishUploadFiles.isNotEmpty())
        }
    }

    /**
     * Only share mode offers the exit dialog, and only when there is title or content text. Images
     * are not counted here.
     */
    fun canShowExitDialog(): Boolean {
        return if (isHarmony()) {
            model.isSharePublishType()
                    && (model.ohosTitleTextState.isNotEmpty()
                    || model.ohosContentTextFieldState.isNotEmpty())
        } else {
            model.isSharePublishType()
                    && (model.titleTextFieldState.text.isNotEmpty()
                    || model.contentTextFieldState.text.isNotEmpty())
        }
    }


    /**
     * Share mode sends the chat share id and no images. Normal mode sends up to 9 uploads as file
     * id plus width and height, with an empty id or 0 where data is missing. Both send a single
     * hashtag id from selectedTopic, which is its default id when no topic was chosen.
     */
    private fun createPublishRequest(publishRequest: PublishRequest): CreateMomentRequest {
        val m = if (model.isSharePublishType()) {
            CreateMomentRequest(
                text = publishRequest.text,
                title = publishRequest.title,
                chatShareId = model.shareId,
                mentions = publishRequest.mentionUsers,
                hashtagIds = listOf(model.selectedTopic.id)
            )
        } else {
            CreateMomentRequest(
                text = publishRequest.text,
                title = publishRequest.title,
                images = publishUploadFiles.take(MAX_IMAGE_COUNT).map {
                    ImageUploadInfo(
                        fileId = it.attachment?.id ?: "", _extra = ImageExtra(
                            width = it.mediaResult?.width ?: 0,
                            height = it.mediaResult?.height ?: 0
                        )
                    )
                },
                mentions = publishRequest.mentionUsers,
                hashtagIds = listOf(model.selectedTopic.id)
            )
        }


        return m

    }

    /**
     * Runs entirely on the IO dispatcher. isPublish is set before the network call and cleared on
     * every path that reaches the request, so failures can be retried.
     */
    private suspend fun publish(publishRequest: CreateMomentRequest) {
        withContext(getIoDispatcher()) {

            if (model.isPublish) {
                Log.e(TAG) { "publish: 正在发送中，跳过" }
                return@withContext
            }

            model.isPublish = true

            showLoading(getStringResource(Res.string.publish_publishing))

            val result = getCommunityApiService().createSharedMoment(publishRequest)

            val moment = result?.data

            // A null result or null data counts as failure. The server message is shown when
            // present, otherwise the localized retry text, and it is also reported to the tracker.
            if (moment == null) {
                val msg =
                    result?.message ?: getStringResource(Res.string.publish_failed_and_retry)
                PublishTracker.communityToastView(
                    model.shareId,
                    fromPage = route.fromPage,
                    fromChatId = route.chatId,
                    fromSegmentIds = route.fromSegmentIds,
                    toastName = msg
                )
                showToast(msg)
                hideLoading()
                model.isPublish = false
                return@withContext
            }

            Log.d(TAG) { "publish" }

            model.moment = moment

            hideLoading()

            // A topic-page origin records the moment id for pinning. Any other origin publishes
            // the moment through CommunityDataCenter by copying its share state.
            if (route.fromPage == "topic") {
                model.backPinedId = moment.id
            } else {
                CommunityDataCenter.shareChatToCommunityState =
                    CommunityDataCenter.shareChatToCommunityState.copy(
                        moment = moment
                    )
            }

            model.screenEffect.emit(true)
            PublishTracker.publishMomentSuccess(
                model.shareId,
                fromPage = route.fromPage,
                fromChatId = route.chatId,
                fromSegmentIds = route.fromSegmentIds,
                moment = moment
            )
            showToast(getStringResource(Res.string.publish_success))
            // Every stored draft is dropped only after a successful publish; on failure the drafts
            // stay.
            draftManager.clearAllDraft()
            model.isPublish = false
        }
    }


    /**
     * Sets Loading, then tries the share card. The card is used only when hasChatShareCard is true
     * and it has an image list, HTML file or code artifact. In every other case, including a
     * failed request, it falls through to loading the raw chat.
     */
    suspend fun getShareChatUIState() {

        model.chatShareCardUIState =
            model.chatShareCardUIState.copy(status = ChatShareCardUIState.CardState.Loading)
        var cardEnabled = true
        val response = momentService.getChatShareCard(
            input = GetChatShareCardRequest(
                chatShareId = model.shareId
            )
        )
        if (response.data != null) {
            Log.d(TAG) { "getChatShareCard success, cardEnabled: ${response.data?.hasChatShareCard}" }
            // Elvis binds tighter than &&, so a null flag counts as false. For example, a card
            // flagged true but with none of the three content kinds gives false and leads to the
            // raw chat.
            cardEnabled = response.data?.hasChatShareCard ?: false && (
                    response.data?.chatShareCard?.hasImageList == true
                            || response.data?.chatShareCard?.hasHtmlFile == true
                            || response.data?.chatShareCard?.hasCodeArtifact == true
                    )

            if (cardEnabled) {
                model.chatShareCardUIState = model.chatShareCardUIState.copy(
                    status = ChatShareCardUIState.CardState.Success,
                    card = response.data?.chatShareCard ?: ChatShareCard()
                )
                return
            }

        } else {
            Log.w(TAG) { "getChatShareCard failed or returned null" }
        }

        getShareChat(model.shareId)
    }

    /**
     * Also called directly by FetchRawShareChat, for example as a retry. It uses model.shareId
     * even in normal mode, where that id is empty.
     */
    private suspend fun getShareChat(shareId: String) {
        val response = chatService.getRawShareChatV2(
            request = GetRawShareChatV2Request(
                chatShareId = shareId
            )
        )

        if (response.data != null) {
            Log.d(TAG) { "getShareChat" }

            // Keep only blocks that are neither search nor thinking blocks
            val share = response.data!!.share.newBuilder().apply {
                this.messages.forEach { message ->
                    message.blocks = message.blocks.filter {
                        it._search == null && it._think == null
                    }.toMutableList()
                }
            }.build()

            // On success only status and rawMsg change. Any card already in the state is kept, and
            // the filtered share is a rebuilt copy of the response's share.
            model.chatShareCardUIState = model.chatShareCardUIState.copy(
                status = ChatShareCardUIState.CardState.Success,
                rawMsg = share
            )
        } else {
            // On failure the shareId is kept, so a retry or the publish still uses it.
            model.chatShareCardUIState = model.chatShareCardUIState.copy(
                status = ChatShareCardUIState.CardState.Failed
            )
            Log.e(TAG) { "getShareChat failed" }
        }
    }
}
