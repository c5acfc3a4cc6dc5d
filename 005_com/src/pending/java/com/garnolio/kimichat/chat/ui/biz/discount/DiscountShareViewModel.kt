/*
 * Drives the discount share panel by keeping a map from price to poster URL. The map is filled
 * first from a JSON cache in key-value storage and then from the subscription service. The view
 * model also answers share events from the chat event bus. Each share type logs a tracker event
 * and passes a link or the poster image to the platform share implementation, then closes both the
 * share page and the share card. Visibility lives in chatModel.discountShareState, which this
 * class updates by copying.
 */
package com.garnolio.kimichat.chat.ui.biz.discount

import androidx.compose.runtime.mutableStateMapOf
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
    private val model = BaseModel()

    /**
     * price -> url
     * cache in memory
     */
    private val pricePoster = mutableStateMapOf<Long, String>()

    init {
        // The cache is loaded before the network call, so posters exist while the request is
        // pending; a null decode result skips this step.
        mainScope.launch {
            // cache init
            KimiJson.decode<GetPricePosterResponse>(KimiKV.default.getString(KEY_DISCOUNT_POSTER_CACHE))?.also {
                pricePoster.putAll(it.pricePoster)
                Log.d(DISCOUNT_TAG) { "cachePoster: $pricePoster" }
            }

            // server init
            val response = SubscriptionService().getPricePoster(GetPricePosterRequest())
            // Only a response with data replaces the map. Clearing first drops prices the server
            // no longer returns, and the response is saved as the cache for the next start.
            // Without data, the cached entries stay.
            response.data?.also {
                pricePoster.clear()
                pricePoster.putAll(it.pricePoster)
                KimiKV.default.putString(KEY_DISCOUNT_POSTER_CACHE, KimiJson.encode(it))
                Log.d(DISCOUNT_TAG) { "savePoster: $pricePoster" }
            }
        }
    }

    override fun provideModel(): BaseModel = model

    override fun registerAllEvents() {
        // ShareByType runs the full share flow, while CloseSharePanel only hides the page and
        // leaves the card shown.
        register<ChatEvents.ShareByType> {
            onShareEvent(it)
        }
        register<ChatEvents.CloseSharePanel> { hideSharePage() }
    }

    fun getPoster(): String {
        // Example: with the map {100 -> urlA} and price 200, the lookup misses and orEmpty gives
        // an empty string, the same result as an empty map.
        val url = if (pricePoster.isEmpty()) "" else pricePoster[chatModel.discountShareState.price].orEmpty()
        Log.d(DISCOUNT_TAG) { "getPoster: posterUrl=$url, price=${chatModel.discountShareState.price}, size=${pricePoster.size}" }
        return url
    }

    private fun onShareEvent(it: ChatEvents.ShareByType) {
        Log.d(DISCOUNT_TAG) { "onShareEvent: type = $it" }

        // One link text, built from the resource template and the environment's sale URL, serves
        // both the copy and the system-share branches.
        val shareUrl = "${AppEnv.appApiEnvUrl}/kimiplus/sale".let {
            getStringResource(Res.string.biz_share_link, it)
        }

        // Share types other than these three do nothing here, but they still close the page and
        // the card below.
        when (it.chatShareType) {
            ChatShareType.CopyLink -> {
                // A price of -1 gives the enter method b5; any other price gives pay.
                DiscountTracker.onShareBtnClick("copy", getEnterMethod())
                createShareImpl().shareByType(
                    businessApi = DiscountShareViewModel@ this,
                    data = IShare.ShareData.Text(shareUrl),
                    type = ShareChannelType.CopyContent
                )
            }

            ChatShareType.SaveToAlbum -> {
                // The saved image is the poster for the current price; when none is mapped, an
                // empty URL is passed on.
                DiscountTracker.onShareBtnClick("save", getEnterMethod())
                createShareImpl().shareByType(
                    businessApi = DiscountShareViewModel@ this,
                    data = IShare.ShareData.Image(getPoster()),
                    type = ShareChannelType.SaveToAlbum
                )
            }

            ChatShareType.Other -> {
                DiscountTracker.onShareBtnClick("more", getEnterMethod())
                createShareImpl().shareByType(
                    businessApi = DiscountShareViewModel@ this,
                    data = IShare.ShareData.Text(shareUrl),
                    type = ShareChannelType.SystemShare
                )
            }

            else -> {}
        }

        hideSharePage()
        hideShareCard()
    }

    fun hideSharePage() {
        Log.d(DISCOUNT_TAG) { "hideSharePage" }
        // Only the page flag changes; copy keeps every other field of the state.
        chatModel.discountShareState = chatModel.discountShareState.copy(showSharePage = false)
    }

    private fun hideShareCard() {
        Log.d(DISCOUNT_TAG) { "hideShareCard" }
        chatModel.discountShareState = chatModel.discountShareState.copy(showShareCard = false)
        // Persisting false under getDiscountKey() keeps the card hidden beyond this in-memory
        // state.
        KimiKV.default.putBoolean(getDiscountKey(), false)
    }

    // 有 price 说明是付费流程，否则: plus b5
    private fun getEnterMethod() = if (chatModel.discountShareState.price == -1L) "b5" else "pay"
}
