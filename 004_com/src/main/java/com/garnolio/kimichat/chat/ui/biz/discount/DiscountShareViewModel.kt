/*
 * Backs the discount share panel by keeping a price-to-poster-URL map and handling the share and
 * close events registered below. The map is seeded from a key-value cache, then replaced by a
 * server fetch that also refreshes the cache. Share events read the selected price from the shared
 * ChatModel.discountShareState and send link text or the matching poster through the share
 * implementation. Afterwards they clear the page and card visibility flags in that same state.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetPricePosterRequest
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GetPricePosterResponse
import com.garnolio.kimi.proto.kimi.gateway.order.v1.SubscriptionService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_share_link
import kotlinx.coroutines.launch

class DiscountShareViewModel(private val chatModel: ChatModel) : BaseViewModel<BaseModel>() {

    private val model: BaseModel = BaseModel()

    override fun provideModel(): BaseModel = model

    override fun registerAllEvents() {
        register<ChatEvents.ShareByType> { event ->
            onShareEvent(event)
        }
        register<ChatEvents.CloseSharePanel> {
            hideSharePage()
        }
    }
    /**
     * A snapshot map, so Compose code reading poster recomposes when entries change; keys are
     * prices compared with discountShareState.price.
     */
    private val pricePoster: SnapshotStateMap<Long, String> = mutableStateMapOf()

    init {
        // Show cached posters first, then refresh them from the server and update the cache
        mainScope.launch {
            val cache = KimiKV.default.getString(KEY_DISCOUNT_POSTER_CACHE)
            val data = KimiJson.decode<GetPricePosterResponse>(cache)
            // Only a successful decode seeds the map, so a missing cache leaves it empty until the
            // server responds.
            if (data != null) {
                pricePoster.putAll(data.pricePoster)
                Log.d("discount") { "cachePoster: $pricePoster" }
            }
            // When the response carries data, cached entries are cleared first so prices the
            // server no longer returns do not linger. The response is re-encoded as the new cache.
            // With no data, the cached posters stay.
            SubscriptionService().getPricePoster(GetPricePosterRequest()).data?.let {
                pricePoster.clear()
                pricePoster.putAll(it.pricePoster)
                KimiKV.default.putString(KEY_DISCOUNT_POSTER_CACHE, KimiJson.encode(it))
                Log.d("discount") { "savePoster: $pricePoster" }
            }
        }
    }

    val poster: String
        get() {
            // Yields an empty string when no poster matches; for example, price 30 with only a key
            // of 50 gives "".
            val posterUrl = if (pricePoster.isEmpty()) "" else pricePoster[chatModel.discountShareState.price] ?: ""
            Log.d("discount") { "getPoster: posterUrl=$posterUrl, price=${chatModel.discountShareState.price}, size=${pricePoster.size}" }
            return posterUrl
        }

    private fun onShareEvent(event: ChatEvents.ShareByType) {
        Log.d("discount") { "onShareEvent: type = $event" }
        val shareUrl = "${AppEnv.appApiEnvUrl}/kimiplus/sale"
        val shareText = getStringResource(Res.string.biz_share_link, shareUrl)
        // Unhandled share types share nothing but still fall through to hiding the page and card.
        when (event.chatShareType) {
            ChatShareType.CopyLink -> {
                // 复制分享链接
                DiscountTracker.onShareBtnClick("copy", enterMethod)
                createShareImpl().shareByType(this, IShare.ShareData.Text(shareText), ShareChannelType.CopyContent)
            }

            ChatShareType.Other -> {
                // 其他分享
                DiscountTracker.onShareBtnClick("more", enterMethod)
                createShareImpl().shareByType(this, IShare.ShareData.Text(shareText), ShareChannelType.SystemShare)
            }

            ChatShareType.SaveToAlbum -> {
                // 保存到相册
                DiscountTracker.onShareBtnClick("save", enterMethod)
                createShareImpl().shareByType(this, IShare.ShareData.Image(poster), ShareChannelType.SaveToAlbum)
            }

            else -> {}
        }
        hideSharePage()
        hideShareCard()
    }

    fun hideSharePage() {
        Log.d("discount") { "hideSharePage" }
        // copy keeps every other field of the state and only flips showSharePage.
        chatModel.discountShareState = chatModel.discountShareState.copy(showSharePage = false)
    }

    private fun hideShareCard() {
        Log.d("discount") { "hideShareCard" }
        chatModel.discountShareState = chatModel.discountShareState.copy(showShareCard = false)
        // Stores false under the key from getDiscountKey(), alongside clearing the in-memory flag.
        KimiKV.default.putBoolean(getDiscountKey(), false)
    }

    /**
     * A price of -1 reports "b5" to the tracker; any other price reports "pay".
     */
    private val enterMethod: String get() = if (chatModel.discountShareState.price == -1L) "b5" else "pay"
}
