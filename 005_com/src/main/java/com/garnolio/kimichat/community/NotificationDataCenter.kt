package com.garnolio.kimichat.community

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.FollowUnreadItem
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CountUnreadRequest
import com.garnolio.kimi.proto.moment.v1.CountUnreadResponse
import com.garnolio.kimi.proto.moment.v1.FeedService
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadRequest
import com.garnolio.kimi.proto.moment.v1.MarkReadRequest
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationService
import com.garnolio.kimichat.base.AbsBaseManager
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Shared state of the community notifications: the unread count behind the red dot on the
 * discover tab, the followed users with unread moments (the sun-roof bar), and the comments and
 * moments that notification pages refer to, keyed by id.
 *
 * The unread count is polled while the app is visible; a change is announced on
 * globalUnreadStatusChange, and a rise in the count asks open notification lists to load the new
 * items through notificationRefreshEvent.
 */
object NotificationDataCenter : AbsBaseManager() {

    private const val TAG = "NotificationDataCenter"

    /** Pause between two unread-count polls while the app is visible. */
    private const val POLL_INTERVAL_MILLIS = 60_000L

    /**
     * One followed user of the sun-roof bar, as the screens hold it: copy it with a changed item to
     * update one entry in place.
     */
    @Stable
    data class SunRoofItem(
        val item: FollowUnreadItem = FollowUnreadItem(),
    )

    /**
     * Created on first use, so nothing is built for this service until the first count request.
     */
    private val notificationService by lazy { NotificationService() }

    private val feedService by lazy { FeedService() }

    /** Comments referenced by notifications. A null value marks a comment known to be gone. */
    val comments: MutableMap<String, Comment?> = kimiMutableStateMapOf()

    /** Moments referenced by notifications. */
    val moments: MutableMap<String, Moment> = kimiMutableStateMapOf()

    /** Followed users of the sun-roof bar, in server order. */
    val sunRoofUnreadResponse: MutableList<SunRoofItem> = kimiMutableStateListOf()

    /**
     * Backing holder of unReadStat; showRedDot is derived from it and has no state of its own.
     */
    private val unReadStatState = KimiMutableState(CountUnreadResponse())

    /** Last unread count the server reported (0 after the list was marked read). */
    var unReadStat: CountUnreadResponse
        get() = unReadStatState.value
        /**
         * Only refreshUnreadCount, markReadState and clear change the count.
         */
        private set(value) {
            unReadStatState.value = value
        }

    private val inCommunityTabState = KimiMutableState(false)

    /** Whether the discover tab shows a red dot: some notification is still unread. */
    val showRedDot: Boolean
        get() = unReadStat.unreadCount > 0

    /**
     * Happened time of the newest notification marked read before the latest mark. Notifications
     * newer than this and not yet read on the server are highlighted.
     */
    var lastMarkReadTimestamp: Long = 0L
        private set

    /** Happened time of the newest notification marked read so far. */
    private var markedReadUpTo: Long = 0L

    /**
     * No replay, so a collector that subscribes late gets no earlier count and should read
     * unReadStat for the current one. The buffer of 8 lets tryEmit from non-suspending callers
     * such as markReadState and clear succeed while collectors lag.
     */
    private val _globalUnreadStatusChange = MutableSharedFlow<Int>(extraBufferCapacity = 8)

    /** Emits the new unread count each time it changes. */
    val globalUnreadStatusChange: SharedFlow<Int> = _globalUnreadStatusChange

    /**
     * One buffered signal is enough to make a list reload. A further tryEmit while one is still
     * pending returns false and is dropped.
     */
    private val _notificationRefreshEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits when new notifications arrived and an open list should load them. */
    val notificationRefreshEvent: SharedFlow<Unit> = _notificationRefreshEvent

    /**
     * Starts true so the first poll fetches before any visibility callback arrives.
     */
    private var appVisible = true

    /**
     * Null until init runs; onVisibleChange uses it to skip fetching before polling has started.
     */
    private var pollJob: Job? = null

    /**
     * Starts polling the unread count. Calling it again while a poll runs does nothing.
     */
    fun init() {
        if (pollJob?.isActive == true) return
        pollJob = mainScope.launch {
            // The delay is a suspension point, so cancelling pollJob ends the loop there.
            while (isActive) {
                // A hidden app skips the request but keeps looping, so polling goes on after it
                // returns.
                if (appVisible) {
                    refreshUnreadCount()
                }
                delay(POLL_INTERVAL_MILLIS)
            }
        }
    }

    /**
     * The app came to the front or went to the back. Coming back fetches the count at once instead
     * of waiting for the next poll.
     */
    fun onVisibleChange(visible: Boolean) {
        appVisible = visible
        // Before init there is no poll job, and coming to the front fetches nothing.
        if (visible && pollJob != null) {
            mainScope.launch { refreshUnreadCount() }
        }
    }

    /**
     * Entering the community tab refreshes the count and the sun-roof bar so both are current
     * while the user looks at them.
     */
    fun updateInCommunityTab(new: Boolean) {
        // Only a false-to-true change fetches, so repeated calls with true do not fetch again.
        val old = inCommunityTabState.value
        inCommunityTabState.value = new
        if (new && !old) {
            mainScope.launch {
                refreshUnreadCount()
                updateSunRoofUnreadResponse()
            }
        }
    }

    /**
     * Asks the server for the unread count and publishes a change. A failed request leaves the last
     * known count in place.
     */
    suspend fun refreshUnreadCount() {
        val response = notificationService.countUnread(CountUnreadRequest())
        val data = response.data
        if (data == null) {
            Log.e(TAG) { "countUnread failed(${response.code}): ${response.message}" }
            return
        }
        // Read before overwriting, so the change can be detected below.
        val old = unReadStat.unreadCount
        unReadStat = data
        if (data.unreadCount != old) {
            _globalUnreadStatusChange.tryEmit(data.unreadCount)
            // Only a rise reloads open lists; a drop (notifications read elsewhere) has nothing
            // new to load.
            if (data.unreadCount > old) {
                _notificationRefreshEvent.tryEmit(Unit)
            }
        }
    }

    /**
     * Marks every notification up to the given one (the newest shown) as read, locally at once and
     * on the server in the background. A notification not newer than the last mark is ignored.
     */
    fun markReadState(notification: Notification) {
        val happened = notification.happenedTimeMillis
        // markedReadUpTo 0 means nothing has been marked yet, so the first call is always taken.
        // With a mark at 1000, notifications at 900 or 1000 are ignored.
        if (happened <= markedReadUpTo && markedReadUpTo != 0L) return
        // Example: marks at 1000 and then 2000 leave lastMarkReadTimestamp at 1000, so items
        // between 1000 and 2000 stay highlighted.
        lastMarkReadTimestamp = markedReadUpTo
        markedReadUpTo = happened
        // The count drops to zero before the server answers. A failed markRead is not rolled back
        // here; the next poll brings the server's count.
        if (unReadStat.unreadCount != 0) {
            unReadStat = CountUnreadResponse(unreadCount = 0)
            _globalUnreadStatusChange.tryEmit(0)
        }
        mainScope.launch {
            // idLte covers every notification up to this id, not only this one.
            val response = notificationService.markRead(MarkReadRequest(idLte = notification.id))
            if (!response.successful) {
                Log.e(TAG) { "markRead failed(${response.code}): ${response.message}" }
            }
        }
    }

    /**
     * Reloads the sun-roof bar from the server. A failed request keeps the current entries.
     */
    suspend fun updateSunRoofUnreadResponse() {
        val response = feedService.listFollowUnread(ListFollowUnreadRequest())
        val data = response.data
        if (data == null) {
            Log.e(TAG) { "listFollowUnread failed(${response.code}): ${response.message}" }
            return
        }
        // Replaces the whole list; entries are not merged with the old ones.
        sunRoofUnreadResponse.clear()
        sunRoofUnreadResponse.addAll(data.items.map { SunRoofItem(it) })
        Log.d(TAG) { "sun roof entries: ${sunRoofUnreadResponse.size}" }
    }

    /**
     * Entry at index, or an empty entry (blank user id) when the index is out of range, so pages
     * still composing while the list shrinks read harmless values.
     */
    fun getSunRoofByIndex(index: Int): SunRoofItem =
        sunRoofUnreadResponse.getOrNull(index) ?: SunRoofItem()

    /**
     * Emits 0 so the red dot clears, and resets markedReadUpTo so the next markReadState is
     * accepted. The poll job is left running.
     */
    override fun clear() {
        comments.clear()
        moments.clear()
        sunRoofUnreadResponse.clear()
        unReadStat = CountUnreadResponse()
        lastMarkReadTimestamp = 0L
        markedReadUpTo = 0L
        _globalUnreadStatusChange.tryEmit(0)
    }
}
