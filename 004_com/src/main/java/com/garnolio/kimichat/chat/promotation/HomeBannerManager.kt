/*
 * Chooses which home banner to show and tracks what happens to it. onPull downloads the missing
 * assets of banners whose show window has not ended, verifies them and caches each result in
 * KimiKV. onUpdate then keeps the first banner that passes all its checks: its file exists, it is
 * verified and not marked crashed (Harmony skips these), its show rule allows it and it is inside
 * its show window. The show, click and crash callbacks report trackers and write per-id keys (last
 * click time, crash flag) that later onUpdate calls read back.
 */
package com.garnolio.kimichat.chat.promotation

import com.garnolio.kimichat.route.KimiRouter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.AppHomeBanner
import com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1.ShowRule
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.fileExists
import com.garnolio.kimichat.common.getFilePath
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 处理首页动效资源（Rive）
 */
internal object HomeBannerManager {
    const val TAG = "homeBanner"

    const val STATE_MACHINE_NAME = "KimiAvator_homepage"
    const val INPUT_NAME_ANIM = "change_to_kimi"
    const val INPUT_NAME_CLICK = "click_avator"
    const val INPUT_NAME_SHAKE = "shake"
    const val INPUT_NAME_ANGRY = "angry"
    const val INPUT_NAME_THEME = "light/dark"

    private const val KEY_ID = "banner_id"
    private const val KEY_MESSAGE = "message"

    /**
     * The banner onUpdate selected. It is null when no banner qualified, after reset, or after a
     * once/daily banner is clicked.
     */
    private var homeBannerData: HomeBannerData? by KimiMutableState(null)

    /**
     * Set by onShow and cleared by onExit, so markCrash only records crashes while a banner is on
     * screen.
     */
    private var isShowing = false

    fun getData(): HomeBannerData? {
        Log.d(TAG) { "getHomeBannerData: banner=$homeBannerData" }
        return homeBannerData
    }

    /**
     * Replaces {nickname} with a space plus the user's name. For "Hi{nickname}!", the name "Ann"
     * gives "Hi Ann!", an empty name gives "Hi!", and no banner gives "".
     */
    val welcomeMessage: String
        get() = homeBannerData?.banner?.welcomeMessage?.replace(
            "{nickname}", AccountManager.currentUser.name.takeIf { it.isNotEmpty() }?.let { " $it" }.orEmpty()
        ) ?: ""

    /**
     * The crash flag it stores makes isValid false for this id, so later onUpdate calls skip the
     * banner everywhere except on Harmony.
     */
    fun markCrash(message: String) {
        if (!isShowing) return
        homeBannerData?.banner?.let {
            KimiKV.default.putBoolean(getCrashKey(it.id), true)
            Tracker("msh_home_banner_crash").with(KEY_ID, it.id).with(KEY_MESSAGE, message).track()
        }
    }

    fun onVerifyFail(id: String, message: String) {
        Tracker("msh_home_banner_verify").with(KEY_ID, id).with(KEY_MESSAGE, message).track()
    }

    fun onShow() {
        reportTracker("msh_home_banner_show")
        isShowing = true
    }

    fun onExit() {
        isShowing = false
    }

    fun onClick() {
        reportTracker("msh_home_banner_click")
        homeBannerData?.let {
            // The click time is stored before the banner is retired because isShowRuleOk reads it
            // to hide once and daily banners.
            KimiKV.default.putLong(getLastClickTimeKey(it.banner.id), currentTimeMillis())
            if (it.banner.showRule == ShowRule.SHOW_RULE_ONCE || it.banner.showRule == ShowRule.SHOW_RULE_DAILY) {
                mainScope.launch {
                    HomeBannerManager.homeBannerData = null
                }
            }
        }
    }

    /**
     * A tap on the banner: records the click (which may retire a once/daily banner) and opens the
     * banner's link through the router. A banner without a link only records the click.
     */
    fun onBannerClick(data: HomeBannerData, router: KimiRouter) {
        onClick()
        val link = data.banner.link
        if (link.isNotEmpty()) {
            router.handleDeepLink(link)
        }
    }

    fun onIntroShow() {
        reportTracker("msh_homepage_intro_show")
    }

    fun checkIntroClick() {
        homeBannerData?.let {
            reportTracker("msh_homepage_intro_click")
        }
    }

    private fun reportTracker(trackName: String) {
        homeBannerData?.let {
            Tracker(trackName).with(KEY_ID, it.banner.id).track()
        }
    }

    fun reset() {
        homeBannerData = null
    }

    fun onUpdate(sBanners: List<AppHomeBanner>) {
        homeBannerData =
            sBanners.firstNotNullOfOrNull {
                getPath(it).takeIf { filePath ->
                    Log.d(TAG) { "update: Path=$filePath, banner=$it" }
                    ((fileExists(filePath) && isValid(it)) || isHarmony())
                        .and(isShowRuleOk(it))
                        .and(isShowTimeOk(it))
                }?.let { filePath ->
                    HomeBannerData(it, filePath)
                }
            }
    }

    private fun isShowRuleOk(banner: AppHomeBanner): Boolean {
        return when (banner.showRule) {
            ShowRule.SHOW_RULE_ALWAYS -> {
                true
            }

            ShowRule.SHOW_RULE_ONCE -> {
                val lastClickTime = KimiKV.default.getLong(getLastClickTimeKey(banner.id), 0)
                // Any stored click time hides a once banner for good. A banner never clicked reads
                // the default 0 and is shown.
                lastClickTime == 0L
            }

            ShowRule.SHOW_RULE_DAILY -> {
                val lastClickTime = KimiKV.default.getLong(getLastClickTimeKey(banner.id), 0)
                // The limit is 86,400,000 ms. A banner clicked at time T is hidden until T plus
                // 86,400,001 ms. A banner never clicked compares against 0 and passes.
                currentTimeMillis() - lastClickTime > 24 * 60 * 60 * 1000
            }

            else -> true
        }
    }

    suspend fun onPull(sBanners: List<AppHomeBanner>) {
        Log.d(TAG) { "onPullBanners: sSize=${sBanners.size}" }
        sBanners.forEach { banner ->
            if (isShowTimeExpired(banner)) {
                return@forEach
            }
            Log.d(TAG) { "isShowTimeExpired:false banner=$banner" }
            val path = getPath(banner)
            // A file that already exists is skipped, so verification runs only right after a
            // successful download.
            if (!fileExists(path)) {
                val url = banner.assetUrl
                if (downloadFile(url, path)) {
                    // Verification runs on the Default dispatcher. isValid later reads the result
                    // it stores.
                    withContext(Dispatchers.Default) {
                        verifyFile(banner, path)
                    }
                }
            }
        }
    }

    private fun isShowTimeOk(it: AppHomeBanner): Boolean = isShowTimeOk(it.showStartTimeMillis, it.showEndTimeMillis)

    private fun isShowTimeExpired(it: AppHomeBanner): Boolean = isShowTimeExpired(it.showEndTimeMillis)

    // The verification result is cached per banner id and reused once stored
    internal fun verifyFile(banner: AppHomeBanner, path: String): Boolean {
        val key = getVerifyKey(banner.id)
        // A non-empty cached value is parsed as the result, so the service is asked at most once
        // per id.
        KimiKV.default.getString(key).takeIf { it.isNotEmpty() }?.let {
            return it.toBoolean()
        }

        // An unsupported file type is stored as "false" without calling the service.
        val verify = supportFileType(banner) && appService.verifyHomeBannerFile(banner.id, path)
        KimiKV.default.putString(key, "$verify")
        return verify.toString().toBoolean()
    }

    private fun isValid(it: AppHomeBanner): Boolean {
        val isCrashed = KimiKV.default.getBoolean(getCrashKey(it.id))
        // A missing verify key reads as an empty string, which parses to false, so an unverified
        // banner is invalid.
        val isVerified = KimiKV.default.getString(getVerifyKey(it.id)).toBoolean()
        return !isCrashed && isVerified
    }

    private fun getCrashKey(id: String) = "home_banner_crash_$id"
    private fun getVerifyKey(id: String) = "home_banner_verify_$id"
    private fun getLastClickTimeKey(id: String) = "home_banner_last_click_$id"
    private fun supportFileType(it: AppHomeBanner): Boolean {
        val fileType = it.getFileType()
        return fileType == "riv" || fileType == "png"
    }

    /**
     * Takes the text after the last dot in lowercase: "x/a.RIV" gives "riv". A URL with no dot
     * yields the whole URL.
     */
    fun AppHomeBanner.getFileType(): String = assetUrl.substringAfterLast('.').lowercase()

    fun AppHomeBanner.isRive(): Boolean = getFileType() == "riv"

    /**
     * The file name combines the id and the type, so each banner id gets its own cached file.
     */
    private fun getPath(it: AppHomeBanner) = getFilePath("home_banner_${it.id}.${it.getFileType()}")
}
