/*
 * Backs the community screen by holding two feed pagers (the default feed and the following feed),
 * a refresh flag per pager and the selected pager index in one long-lived model. Its suspend
 * request methods call the listFeeds, getMoment, listComments and voteComment requests and merge
 * paged results with what the caller already holds. UpdateFeed events patch one moment's counters
 * inside the selected pager's state. It also keeps an integer-keyed object cache and supplies
 * display helpers for relative times, abbreviated counts and markdown text styles.
 */
package com.garnolio.kimichat.community.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextStyle

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getConcurrentHashMap
import com.garnolio.kimichat.markdown.markdownTypography as markdownTokenTypography
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toLocalDateTime

@Immutable
class CommunityViewModel(val chatModel: ChatModel) : BaseViewModel<CommunityViewModel.CommunityModel>() {
    /**
     * Index 0 of feedsList is the default feed and index 1 the following feed;
     * isRefreshingFeedsStateList has one flag per feed, all starting true, and selectedPager
     * indexes both lists.
     */
    @Immutable
    data class CommunityModel(
        val feedsList: List<MutableState<Feeds>> = listOf(
            mutableStateOf(Feeds()),
            mutableStateOf(Feeds(following = true))
        ),
        val isRefreshingFeedsStateList: List<MutableState<Boolean>> = feedsList.map { mutableStateOf(true) },
        var selectedPager: Int = 0
    ) : BaseModel()


    /**
     * Created once per view model; provideModel hands out this same instance, so events and the UI
     * share its states.
     */
    val model = CommunityModel()

    // 通过 counterUpdater 原子递增
    @Volatile
    private var counter = 0
    /**
     * Holds entries under ids from generateCacheId; an entry stays until removeCache is called
     * with its id.
     */
    private val cacheMap = getConcurrentHashMap<Int, Any>()

    private fun generateCacheId(): Int {
        // getAndIncrement returns the value before the increment, so ids run 0, 1, 2 and so on,
        // each handed out once even across threads.
        return counterUpdater.getAndIncrement(this)
    }

    fun putCache(value: Any): Int {
        val id = generateCacheId()
        cacheMap[id] = value
        return id
    }

    /**
     * A missing id yields null; because of type erasure a wrong T fails only where the caller uses
     * the value.
     */
    fun <T> getCache(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return cacheMap[id] as T?
    }

    fun removeCache(id: Int) {
        cacheMap.remove(id)
    }

    /**
     * Without append the empty token fetches the first page. With append the held items come first
     * and the new page follows, while other fields such as nextToken come from the new response.
     */
    suspend fun requestFeeds(feeds: Feeds, append: Boolean = false) =
        listFeeds(following = feeds.following, nextToken = if (append) feeds.nextToken else "")
            .let {
                if (append) it.copy(
                    feedList = feeds.feedList + it.feedList
                ) else it
            }

    suspend fun requestMoment(moment: Feeds.Moment) =
        getMoment(id = moment.id).let {
            // If the response carries a different id, the moment passed in is kept unchanged.
            if (it.id == moment.id) it else moment
        }

    suspend fun requestComments(moment: Feeds.Moment, comments: Comments, append: Boolean = false) =
        listComments(
            momentId = moment.id,
            nextToken = if (append) comments.nextToken else ""
        ).let {
            // Appending works as in requestFeeds: held comments first, then the new page, with the
            // new nextToken.
            if (append) it.copy(
                commentList = comments.commentList + it.commentList
            ) else it
        }

    /**
     * Sends action 2 when the comment is already liked and 1 otherwise, and returns the request's
     * Boolean.
     */
    suspend fun voteComment(comment: Comments.Comment): Boolean =
        voteComment(commentId = comment.id, action = if (comment.isLiked) 2 else 1)

    override fun provideModel(): CommunityModel = model

    override fun registerAllEvents() {
        register<CommunityEvents.UpdateFeed> {
            val feed = it.feed
            // Only the selected pager is rewritten; the same moment in the other pager keeps its
            // old counts.
            val feedsState = model.feedsList[model.selectedPager]
            feedsState.value = feedsState.value.run {
                copy(
                    feedList = feedList.map { f ->
                        if (f.id == feed.id && f is Feeds.Moment) {
                            // A matching id on a Moment assumes the event's feed is also a Moment,
                            // so any other type throws here.
                            val moment = feed as Feeds.Moment
                            // Only counts and like, dislike and follow flags are taken from the
                            // event; every other field stays from the listed item.
                            f.copy(
                                likeNum = moment.likeNum,
                                commentNum = moment.commentNum,
                                isFollowed = moment.isFollowed,
                                isLiked = moment.isLiked,
                                isDisliked = moment.isDisliked,
                            )
                        } else f
                    }
                )
            }
        }
    }

    @OptIn(FormatStringsInDatetimeFormats::class)
    fun formatTime(
        timestamp: Long,
        now: Long = Clock.System.now().toEpochMilliseconds(), // 参考时间，默认为客户端当前时间
        absolute: Boolean = false // 是否返回绝对时间格式
    ): String {
        val timeZone = TimeZone.currentSystemDefault()
        val nowTime = Instant.fromEpochMilliseconds(now)
            .toLocalDateTime(timeZone)

        val thenTime = Instant.fromEpochMilliseconds(timestamp)
            .toLocalDateTime(timeZone)

        // 1. 检查发布时间是否不在同一年
        if (nowTime.year != thenTime.year) {
            return thenTime.format(
                LocalDateTime.Format { byUnicodePattern("yyyy-MM-dd HH:mm:ss") }
            )
        }

        // 2. 如果采用绝对时间格式
        if (absolute) {
            return thenTime.format(
                LocalDateTime.Format { byUnicodePattern("MM-dd HH:mm:ss") }
            )
        }

        // 3. 计算时间差
        val diff = now - timestamp
        // Integer division truncates: a 119 s gap gives 1 minute and 0 hours.
        val diffSeconds = diff / 1000 // 转换为秒
        val diffMinutes = diffSeconds / 60 // 转换为分钟
        val diffHours = diffSeconds / 3600 // 转换为小时

        // 4. 刚刚
        if (diffSeconds < 60) {
            return "刚刚"
        }

        // 5. xx分钟前
        if (diffMinutes < 60) {
            return "${diffMinutes}分钟前"
        }

        // 6. xx小时前，昨天，几天前
        val dayOfYearDiff = nowTime.dayOfYear - thenTime.dayOfYear
        // Days are compared by calendar day, not by 24 h spans: a post at 23:00 seen at 00:30 is
        // 1.5 h old, yet dayOfYearDiff is 1, so it shows "昨天 23:00".
        if (dayOfYearDiff < 1) {
            return "${diffHours}小时前"
        }

        // 昨天
        if (dayOfYearDiff < 2) {
            val timeStr = thenTime.format(LocalDateTime.Format { byUnicodePattern("HH:mm") })
            return "昨天 $timeStr"
        }

        // 几天前
        if (dayOfYearDiff <= 4) {
            // Gaps of 2 to 4 calendar days read "N天前"; 5 or more fall through to the month-day
            // format.
            return "${dayOfYearDiff}天前"
        }

        // 7. 更早的日期
        return thenTime.format(
            LocalDateTime.Format { byUnicodePattern("MM-dd HH:mm:ss") }
        )
    }

    fun formatNum(num: Int): String {
        return when {
            // 1. 小于 10000 直接返回
            num < 10_000 -> num.toString()

            // 2. 1万到100万之间：保留一位小数
            num < 1_000_000 -> {
                // "%.1f" rounds: 12345 gives 1.2345, shown as "1.2万"; 10000 gives "1.0", trimmed
                // to "1万"; 99999 rounds up to "10万".
                val value = num.toDouble() / 10_000
                "%.1f".format(value)
                    .trimEnd('0')    // 去掉末尾多余的0
                    .trimEnd('.')    // 去掉末尾多余的小数点
                    .plus("万")
            }

            // 3. 100万以上：取整到十万位，且不四舍五入
            else -> {
                // 1234567 gives 123, and the next step makes it 120, so "120万".
                val value = num / 10_000 // 换算为万，丢弃后面的数字
                val truncatedValue = value / 10 * 10 // 将最后一位变为0
                "${truncatedValue}万"
            }
        }
    }

    @Composable
    fun markdownTypography(): MarkdownTypography {
        // h1 and h2 use the larger B1 emphasized style, h3 to h6 and all list styles use B2
        // emphasized, and quotes use the smaller B3.
        return markdownTokenTypography(
            normal = KimiComposeTheme.typography.markdownB2Content,
            h1 = KimiComposeTheme.typography.markdownB1ContentEmphasized,
            h2 = KimiComposeTheme.typography.markdownB1ContentEmphasized,
            h3 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
            h4 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
            h5 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
            h6 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
            text = KimiComposeTheme.typography.markdownB2Content,
            code = KimiComposeTheme.typography.markdownCodeblocks,
            quote = KimiComposeTheme.typography.markdownB3Content,
            paragraph = KimiComposeTheme.typography.markdownB2Content,
            ordered = KimiComposeTheme.typography.markdownB2ContentEmphasized,
            bullet = KimiComposeTheme.typography.markdownB2ContentEmphasized,
            list = KimiComposeTheme.typography.markdownB2ContentEmphasized,
        )
    }

    /**
     * Same style as normal markdown body text, with the color forced to alwaysWhite.
     */
    @Composable
    fun userPromptStyle() = KimiComposeTheme.typography.markdownB2Content.copy(
        color = KimiComposeTheme.colors.alwaysWhite
    )

    companion object {
        // The updater finds the field by the name "counter" through reflection, so renaming that
        // field, or changing it away from a volatile Int, makes this fail when the class is
        // initialized.
        private val counterUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CommunityViewModel::class.java, "counter")
    }
}
