/*
 * Keeps the logged-in user's doodles and home banners in sync. On init it restores the cached
 * response if a user is logged in, registers a pull for login, and resets both managers on logout.
 * Each successful pull caches the response as JSON in the user store before passing it to both
 * managers, so a later init can restore it.
 */
package com.garnolio.kimichat.chat.promotation

import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ListPromotionalAssetsRequest
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ListPromotionalAssetsResponse
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.PromotionalAssetService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AssetServiceManager {
    private const val KEY_PROMOTION_CACHE = "promotion_cache"
    const val TAG = "Promotion"

    fun init() {
        if (AccountManager.isLogin()) {
            update()
        }
        runOnLogin {
            pullPromotion()
        }
        runOnLogout(once = true) {
            reset()
        }
    }

    fun markCrash(crash: String) {
        DoodleManager.markDoodleCrash(crash)
        HomeBannerManager.markCrash(crash)
    }

    fun reset() {
        DoodleManager.reset()
        HomeBannerManager.reset()
    }

    private fun update() {
        // When decoding yields null, neither manager is updated.
        KimiJson.decode<ListPromotionalAssetsResponse>(KimiKV.user.getString(KEY_PROMOTION_CACHE))?.let {
            DoodleManager.onUpdate(it.doodles)
            HomeBannerManager.onUpdate(it.homeBanners)
        }
    }

    internal suspend fun pullPromotion() {
        val service = PromotionalAssetService()
        val resp = service.listPromotionalAssets(ListPromotionalAssetsRequest())
        // A response without data leaves the cache and both managers untouched.
        val data = resp.data ?: return
        KimiKV.user.putString(KEY_PROMOTION_CACHE, KimiJson.encode(data))
        Log.d(TAG) { "pullPromotion: list=$data" }
        // Under Unconfined both onPull calls start at once in the calling thread, and withContext
        // returns only after both child jobs finish.
        withContext(Dispatchers.Unconfined) {
            launch {
                DoodleManager.onPull(data.doodles)
            }
            launch {
                HomeBannerManager.onPull(data.homeBanners)
            }
        }
    }
}
