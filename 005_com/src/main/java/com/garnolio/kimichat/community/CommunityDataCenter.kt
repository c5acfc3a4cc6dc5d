/*
 * Keeps app-wide community state in one singleton: cached user info, moments, navigation payloads
 * and opaque values, the bots that can be mentioned, and the publish and suggested-question
 * states. Edits to feeds, users and comments are not stored here; they are broadcast on
 * SharedFlows stamped with the emit time, for collectors to apply. A change to a user's relation
 * goes into the user cache through updateUserInfo, which broadcasts it only if that user was
 * already cached. The shareable-message limit depends on the cached moment's author and on a
 * per-moment count fetched from the chat service.
 */
package com.garnolio.kimichat.community

import com.garnolio.kimi.proto.moment.v1.ChatService
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountRequest
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimi.proto.moment.type.v1.MentionableSceneType
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.base.AbsBaseManager
import com.garnolio.kimichat.common.getConcurrentHashMap
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.CommunityData
import com.garnolio.kimichat.community.data.ShareChatToCommunityState
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.RecommendItem
import com.garnolio.kimichat.community.logic.requestMoment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CommunityDataCenter : AbsBaseManager() {

    private const val TAG = "CommunityDataCenter"

    val userEmpty = UserInfo()

    /**
     * Emptied by clear(), together with the suggested questions.
     */
    val draftCacheMap = mutableMapOf<String, String>()

    /**
     * Reset to a fresh ShareChatToCommunityState by clearPublishState().
     */
    private val shareChatToCommunityStateDelegate =
        KimiMutableState(ShareChatToCommunityState())

    var shareChatToCommunityState
        get() = shareChatToCommunityStateDelegate.value
        set(value) {
            shareChatToCommunityStateDelegate.value = value
        }

    /**
     * Values go in through putCache, which returns the Int id later given to getCache and
     * removeCache.
     */
    private val data: CommunityData by lazy { CommunityData() }

    /**
     * Both bot lists stay empty until the launch from init() finishes.
     */
    val commentBots = mutableListOf<MentionedUser>()

    val mentionableAgentBots = mutableListOf<MentionedUser>()

    val chatService = ChatService()

    /**
     * Keyed by userBase.userId of each stored UserInfo.
     */
    private val userInfoCache = kimiMutableStateMapOf<String, UserInfo>()

    /**
     * Filled only by updateCachedMoment; getCachedMoment builds placeholders but never stores
     * them.
     */
    private val momentCache = kimiMutableStateMapOf<String, Feed>()

    /**
     * Keys are random UUIDs handed out by putNavigationCache; an entry stays until
     * removeNavigationCache takes it out.
     */
    private val navigationCacheMap = getConcurrentHashMap<String, CommunityChat>()

    /**
     * No replay: tryEmit to a flow with no collectors drops the value. With a slow collector, the
     * 64 extra slots fill up, and then tryEmit returns false and the value is lost too. The other
     * update flows behave the same way.
     */
    private val _feedsUpdates = MutableSharedFlow<ModifiedFeedCacheEntry>(extraBufferCapacity = 64)
    val feedsUpdates: SharedFlow<ModifiedFeedCacheEntry> = _feedsUpdates

    private val _momentDelete = MutableSharedFlow<String>(extraBufferCapacity = 10)
    val momentDelete: SharedFlow<String> = _momentDelete

    private val _userInfoUpdates =
        MutableSharedFlow<ModifiedUserInfoCacheEntry>(extraBufferCapacity = 64)
    val userInfoUpdates: SharedFlow<ModifiedUserInfoCacheEntry> = _userInfoUpdates

    private val _commentUpdates =
        MutableSharedFlow<ModifiedCommentCacheEntry>(extraBufferCapacity = 10)
    val commentUpdates: SharedFlow<ModifiedCommentCacheEntry> = _commentUpdates


    fun init() {
        // Fire-and-forget: callers do not wait, and reading the bot lists right after init() may
        // still see them empty.
        mainScope.launch { initBlock() }
    }

    /**
     * Loads the bots that can be mentioned in comments and in agent posts; a failed request keeps
     * the lists as they were.
     */
    private suspend fun initBlock() {
        withContext(ioDispatcher) {
            val service = getCommunityApiService()
            service.getMentionableBots(MentionableSceneType.MENTIONABLE_SCENE_TYPE_COMMENT_KIMI)
                ?.data?.bots?.let {
                    // Clearing before adding makes a repeated load replace the list rather than
                    // append to it.
                    commentBots.clear()
                    commentBots.addAll(it)
                }
            service.getMentionableBots(MentionableSceneType.MENTIONABLE_SCENE_TYPE_AGENT)
                ?.data?.bots?.let {
                    mentionableAgentBots.clear()
                    mentionableAgentBots.addAll(it)
                }
            Log.i(TAG) { "initBlock: commentBots=${commentBots.size}, agentBots=${mentionableAgentBots.size}" }
        }
    }

    var pendingResumeCutSameInfo = false

    var inCommunityTab = false

    /**
     * Also forwards the flag so NotificationDataCenter holds the same value.
     */
    fun updateInCommunityTab(new: Boolean) {
        inCommunityTab = new
        NotificationDataCenter.updateInCommunityTab(new)
    }

    fun updateFeedCache(feed: Feed) {
        // The timestamp lets collectors tell apart two emits of an equal Feed.
        _feedsUpdates.tryEmit(ModifiedFeedCacheEntry(currentTimeMillis(), feed))
    }

    fun deleteMoment(momentId: String) {
        _momentDelete.tryEmit(momentId)
    }

    fun updateUserInfoCache(userInfo: UserInfo) {
        _userInfoUpdates.tryEmit(ModifiedUserInfoCacheEntry(currentTimeMillis(), userInfo))
    }

    fun updateCommentCache(comment: Comment) {
        _commentUpdates.tryEmit(ModifiedCommentCacheEntry(currentTimeMillis(), comment))
    }

    fun putCache(value: Any): Int = data.putCache(value)

    fun <T> getCache(id: Int): T? = data.getCache<T>(id)

    fun removeCache(id: Int) = data.removeCache(id)

    /**
     * The returned key is what the receiving screen passes to getNavigationCache.
     */
    fun putNavigationCache(chat: CommunityChat): String {
        val key = randomUUID()
        navigationCacheMap[key] = chat
        return key
    }

    fun getNavigationCache(key: String): CommunityChat? = navigationCacheMap[key]

    fun removeNavigationCache(key: String): CommunityChat? = navigationCacheMap.remove(key)

    fun clearPublishState() {
        Log.e(tag = TAG) { "clearPublishState" }
        shareChatToCommunityState = ShareChatToCommunityState()
    }

    fun getUserInfo(userId: String): UserInfo? {
        val userInfo = userInfoCache[userId]
        Log.i(TAG) { "getUserInfo: $userInfo" }
        return userInfo
    }

    fun updateUserInfo(userInfo: UserInfo) {
        Log.i(TAG) { "updateUserInfo: $userInfo" }
        // Must be read before the write below, since containsKey is always true afterwards.
        val isNewUser = userInfoCache.containsKey(userInfo.userBase.userId).not()
        userInfoCache[userInfo.userBase.userId] = userInfo
        // only users that were already cached are announced as updated
        if (!isNewUser) {
            updateUserInfoCache(userInfo)
        }
    }

    fun updateUserRelationStatus(userId: String, status: UserRelationStatus) {
        val userInfo = userInfoCache[userId]
        if (userInfo != null) {
            // Routed through updateUserInfo so the change is also broadcast; a userId not in the
            // cache is ignored.
            CommunityDataCenter.updateUserInfo(
                userInfo.copy(
                    _userStat = userInfo.userStat.copy(
                        followerNum = updateFollowerNum(
                            userInfo,
                            status,
                        )
                    ),
                    _interactionStatus = status,
                )
            )
        }
    }

    /**
     * Adds one for a following status and subtracts one otherwise, whatever the previous status
     * was. Example: 10 followers with FOLLOW_STATUS_MUTUAL_FOLLOWING gives 11; with any other
     * status it gives 9.
     */
    private fun updateFollowerNum(userInfo: UserInfo, status: UserRelationStatus): Int {
        val currentFollowerNum = userInfo.userStat.followerNum
        Log.i(TAG) { "updateFollowerNum: $currentFollowerNum, ${status.isFollowing()}" }
        return currentFollowerNum + if (status.isFollowing()) 1 else -1
    }

    fun UserRelationStatus.isFollowing(): Boolean =
        this.followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING
                || this.followStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING

    /** Same check as [isFollowing] on the status, for callers that pass the status in. */
    @JvmName("isFollowingStatus")
    fun isFollowing(status: UserRelationStatus): Boolean = status.isFollowing()

    /**
     * Per-moment count of shareable original messages, keyed by moment id and written by
     * updateOriginalMessageCount.
     */
    val originMessageCount = kimiMutableStateMapOf<String, Int>()

    private val askKimiQuestionsDelegate = KimiMutableState(emptyList<RecommendItem>())

    var askKimiQuestions: List<RecommendItem>
        get() = askKimiQuestionsDelegate.value
        set(new) {
            askKimiQuestionsDelegate.value = new
        }

    /**
     * Runs the request on ioDispatcher; three questions are asked for by default.
     */
    suspend fun fetchAskKimiQuestions(postId: String, amount: Int = 3) {
        withContext(ioDispatcher) {
            fetchAskKimiQuestionsBlock(postId, amount)
        }
    }

    /**
     * Replaces the suggested questions with those of the moment; a failed request leaves them empty.
     */
    private suspend fun fetchAskKimiQuestionsBlock(postId: String, amount: Int) {
        val questions = getCommunityApiService().getMomentAskKimiQuestions(postId, amount)?.data
        // Null data gives an empty list; each question text fills both title and content.
        askKimiQuestions = questions.orEmpty().map {
            RecommendItem(id = it.id, title = it.question, content = it.question)
        }
    }

    /**
     * Only the drafts and the suggested questions are reset; the user, moment and navigation
     * caches are kept.
     */
    override fun clear() {
        draftCacheMap.clear()
        askKimiQuestions = emptyList()
    }

    /**
     * On a miss, returns a fresh placeholder whose feed and moment ids are momentId and whose
     * other fields are defaults. The placeholder is not cached.
     */
    fun getCachedMoment(momentId: String): Feed =
        momentCache[momentId] ?: Feed(feedId = momentId, _moment = Moment(id = momentId))

    suspend fun updateCachedMoment(momentId: String) {
        // Fetches only for a non-empty id that is not yet cached, so a cached moment is never
        // refreshed here. A null response leaves the cache unchanged.
        if (momentId.isNotEmpty() && momentCache[momentId] == null) {
            val response = requestMoment(momentId).data
            if (response != null) {
                momentCache[momentId] = response.feed
            }
        }
    }

    suspend fun updateOriginalMessageCount(chatId: String, momentId: String) {
        // A positive count is never refetched. A count of 0, whether from a null response or from
        // the author check, triggers a new request on the next call.
        if (getLimitShareMessageCounts(momentId) > 0) {
            return
        }
        withContext(ioDispatcher) {
            val request = GetOriginalMessageCountRequest(
                momentId,
                chatId,
            )
            val response = chatService.getOriginalMessageCount(request).data
            // A missing response is stored as 0.
            originMessageCount[momentId] = response?.messageCount ?: 0
        }
    }

    fun getLimitShareMessageCounts(momentId: String): Int {
        val feed = getCachedMoment(momentId)
        // The current user's own moments have no limit. An uncached moment yields the
        // placeholder's default author.
        if (feed.moment.author.userBase.userId == AccountManager.currentUser.id) {
            return 0
        }

        return originMessageCount[momentId] ?: 0
    }

    /**
     * Each entry pairs the emit time from currentTimeMillis() with the changed object.
     */
    data class ModifiedFeedCacheEntry(val time: Long, val feed: Feed)
    data class ModifiedUserInfoCacheEntry(val time: Long, val userInfo: UserInfo)
    data class ModifiedCommentCacheEntry(val time: Long, val comment: Comment)
}
