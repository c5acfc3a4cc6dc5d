/*
 * Keeps promotional doodles and home banners in step with login state. The last server response is
 * cached as JSON in user key-value storage and replayed into DoodleManager and HomeBannerManager
 * at init when logged in. It is refreshed on login and cleared on logout; init registers these
 * hooks.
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
import kotlinx.coroutines.withContext

object AssetServiceManager {
  const val TAG = "Promotion"

  fun init() {
    if (AccountManager.isLogin()) {
      update()
    }
    runOnLogin {
      pullPromotion()
    }
    runOnLogout {
      // clear cache
      KimiKV.user.putString(KEY_PROMOTION_CACHE, "")
      update()
    }
  }

  fun markCrash(tag: String) {
    DoodleManager.markDoodleCrash(tag)
    HomeBannerManager.markCrash(tag)
  }

  fun reset() {
    DoodleManager.reset()
    HomeBannerManager.reset()
  }

  private fun update() {
    val json = KimiKV.user.getString(KEY_PROMOTION_CACHE)
    // A missing, empty or undecodable cache yields null and clears both managers, as after logout.
    val resp = KimiJson.decode<ListPromotionalAssetsResponse?>(json)

    if (resp == null) {
      reset()
      return
    }
    DoodleManager.onUpdate(resp.doodles)
    HomeBannerManager.onUpdate(resp.homeBanners)
  }

  /**
   * Returns without touching the cache or the managers when the response has no data, so the
   * previous assets stay.
   */
  private suspend fun pullPromotion() {
    val resp =
      PromotionalAssetService().listPromotionalAssets(ListPromotionalAssetsRequest()).data
        ?: return

    // The cache is written before the managers update, so a later update() replays the same data.
    KimiKV.user.putString(KEY_PROMOTION_CACHE, KimiJson.encode(resp))
    Log.d(TAG) { "pullPromotion: list=$resp" }

    // Unconfined starts the updates on the current thread instead of switching dispatchers.
    withContext(Dispatchers.Unconfined) {
      DoodleManager.onUpdate(resp.doodles)
      HomeBannerManager.onUpdate(resp.homeBanners)
    }
  }

  private const val KEY_PROMOTION_CACHE = "promotion_cache"
}
