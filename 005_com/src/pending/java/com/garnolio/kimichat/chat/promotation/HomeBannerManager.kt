/*
 * Picks which promotional home-screen banner to show, downloads and verifies its asset, and
 * records clicks, crashes and verification results in KimiKV so that later choices depend on them.
 * onPull downloads assets for banners that have not expired and caches a verify result for each
 * one. onUpdate then stores, in observable state, the first banner that passes the file, verify,
 * show-rule and time checks. onShow and onExit bracket the visible period that markCrash checks,
 * and onClick stores a click time that the ONCE and DAILY rules read on the next update.
 */
package com.garnolio.kimichat.chat.promotation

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HomeBannerManager {

    /**
     * Backed by KimiMutableState, so assignments here are observed by readers of data; null means
     * no banner is shown.
     */
    private var homeBannerData: HomeBannerData? by KimiMutableState<HomeBannerData?>(null)

    const val TAG = "homeBanner"

    private const val KEY_ID = "banner_id"

    private const val KEY_MESSAGE = "message"

    val data: HomeBannerData?
        get() {
            Log.d(TAG) { "getHomeBannerData: banner=${homeBannerData}" }
            return homeBannerData
        }

    /**
     * Crashes are recorded only while the banner is on screen; the crash flag written here makes
     * isValid reject this banner id on later updates.
     */
    fun markCrash(message: String) {
        if (!isShowing) return
        homeBannerData?.banner?.let {
            KimiKV.default.putBoolean(getCrashKey(it.id), true)
            Tracker("msh_home_banner_crash")
                .with(KEY_ID, it.id)
                .with(KEY_MESSAGE, message)
                .track()
        }
    }

    fun onVerifyFail(bannerId: String, message: String) {
        Tracker("msh_home_banner_verify")
            .with(KEY_ID, bannerId)
            .with(KEY_MESSAGE, message)
            .track()
    }

    /**
     * Set by onShow and cleared by onExit, so crashes reported outside that window are ignored.
     */
    private var isShowing = false

    fun onShow() {
        reportTracker("msh_home_banner_show")
        isShowing = true
    }

    fun onExit() {
        isShowing = false
    }

    /**
     * The click time written here feeds isShowRuleOk. For ONCE and DAILY banners the data is also
     * cleared after a 300 ms delay on the main scope, so the banner disappears from the current
     * page without waiting for the next update.
     */
    fun onClick() {
        reportTracker("msh_home_banner_click")
        homeBannerData?.let {
            KimiKV.default.putLong(getLastClickTimeKey(it.banner.id), currentTimeMillis())
            if (it.banner.showRule == ShowRule.SHOW_RULE_ONCE || it.banner.showRule == ShowRule.SHOW_RULE_DAILY) {
                mainScope.launch {
                    delay(300)
                    // 点击一次后，清空 banner 数据，避免当前页面再出现
                    homeBannerData = null
                }

            }
        }
    }

    fun onIntroShow() {
        reportTracker("msh_homepage_intro_show")
    }

    /**
     * The intro click is tracked only while a banner is loaded.
     */
    fun checkIntroClick() {
        val hasBanner = homeBannerData != null
        if (hasBanner) {
            reportTracker("msh_homepage_intro_click")
        }
    }

    private fun reportTracker(event: String) {
        homeBannerData?.let {
            Tracker(event).with(KEY_ID, it.banner.id).track()
        }
    }

    fun reset() {
        homeBannerData = null
    }

    fun onUpdate(banners: List<AppHomeBanner>) {
        homeBannerData = update(banners)
    }

    /**
     * Returns the first banner in list order that passes every check. For example, if the first
     * banner has no downloaded file and the second passes, the second is chosen.
     */
    private fun update(banners: List<AppHomeBanner>): HomeBannerData? {
        banners.forEach { banner ->
            val filePath = getPath(banner)
            Log.d(TAG) { "update: Path=$filePath, banner=$banner" }
            // && binds tighter than ||, so on Harmony the file and verify checks are skipped, but
            // the show rule and time window still apply.
            val showTimeOk = (fileExists(filePath) && isValid(banner) || isHarmony()) && isShowRuleOk(banner) && isShowTimeOk(banner)
            if (showTimeOk) {
                return HomeBannerData(banner, filePath)
            }
        }
        return null
    }

    /**
     * Downloads only files not already on disk, then runs the verification on Dispatchers.Default;
     * verifyFile caches the result that isValid later reads. This method does not change
     * homeBannerData.
     */
    suspend fun onPull(banners: List<AppHomeBanner>) {
        Log.d(TAG) { "onPullBanners: sSize=${banners.size}" }
        banners.forEach { banner ->
            if (isShowTimeExpired(banner)) {
                return@forEach
            }
            Log.d(TAG) { "isShowTimeExpired:false banner=$banner" }

            val filePath = getPath(banner)
            if (!fileExists(filePath)) {
                val result = downloadFile(banner.assetUrl, filePath)
                if (result) {
                    withContext(Dispatchers.Default) {
                        val verify = verifyFile(banner, filePath)
                        Log.d("Promotion") { "pullHomeBanner: result=$verify, filePath=${filePath}" }
                    }
                }
            }
        }
    }

    private fun isShowTimeOk(banner: AppHomeBanner): Boolean {
        return com.garnolio.kimichat.chat.promotation.isShowTimeOk(banner.showStartTimeMillis, banner.showEndTimeMillis)
    }

    /**
     * ONCE passes only if no click time is stored. DAILY passes when more than 86,400,000 ms have
     * passed since the last click, and with no stored click lastTime is 0, so it passes. Unknown
     * rules pass.
     */
    private fun isShowRuleOk(banner: AppHomeBanner): Boolean {
        if (banner.showRule == ShowRule.SHOW_RULE_ALWAYS) {
            return true
        }
        if (banner.showRule == ShowRule.SHOW_RULE_ONCE) {
            return KimiKV.default.getLong(getLastClickTimeKey(banner.id), 0) == 0L
        }
        if (banner.showRule == ShowRule.SHOW_RULE_DAILY) {
            val lastTime = KimiKV.default.getLong(getLastClickTimeKey(banner.id), 0)
            return currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000L
        }
        return true
    }

    private fun isShowTimeExpired(banner: AppHomeBanner): Boolean {
        return com.garnolio.kimichat.chat.promotation.isShowTimeExpired(banner.showEndTimeMillis)
    }

    /**
     * The result is cached as the string "true" or "false" under the verify key, so each banner id
     * is checked at most once. Unsupported file types are stored as false without calling
     * appService.
     */
    private fun verifyFile(banner: AppHomeBanner, path: String): Boolean {
        val key = getVerifyKey(banner.id)
        val value = KimiKV.default.getString(key)
        if (!value.isNullOrEmpty()) {
            return value.toBoolean()
        }

        val result = (supportFileType(banner) && appService.verifyHomeBannerFile(
            banner.id,
            path
        )).toString()
        KimiKV.default.putString(key, result)
        return result.toBoolean()
    }

    /**
     * Requires that no crash is recorded and that the cached verify value is "true"; a banner that
     * was never verified counts as invalid.
     */
    private fun isValid(banner: AppHomeBanner): Boolean {
        return !KimiKV.default.getBoolean(getCrashKey(banner.id), false)
                && KimiKV.default.getString(getVerifyKey(banner.id)).toBoolean()
    }

    private fun getCrashKey(id: String): String {
        return "home_banner_crash_${id}"
    }

    private fun getVerifyKey(id: String): String {
        return "home_banner_verify_${id}"
    }

    private fun getLastClickTimeKey(id: String): String {
        return "home_banner_last_click_${id}"
    }


    private fun supportFileType(banner: AppHomeBanner): Boolean {
        val fileType = getFileType(banner)
        return fileType == "riv" || fileType == "png"
    }

    /**
     * Takes the text after the last dot in the URL, lowercased; a URL with no dot yields the whole
     * URL.
     */
    fun getFileType(banner: AppHomeBanner): String {
        return banner.assetUrl.substringAfterLast('.').lowercase()
    }

    fun isRive(banner: AppHomeBanner): Boolean {
        return getFileType(banner) == "riv"
    }

    /**
     * {nickname} becomes a space followed by the user's name, or nothing when the name is empty,
     * so no double space appears.
     */
    val welcomeMessage: String
        get() = homeBannerData?.banner?.welcomeMessage?.replace("{nickname}", if (AccountManager.currentUser.name.isNotEmpty()) " ${AccountManager.currentUser.name}" else "") ?: ""

    /**
     * The path combines the banner id and file type, so the same id with a different extension
     * maps to a different file.
     */
    private fun getPath(banner: AppHomeBanner) =
        getFilePath("home_banner_${banner.id}.${getFileType(banner)}")

    const val STATE_MACHINE_NAME = "KimiAvator_homepage"
    const val INPUT_NAME_ANIM = "change_to_kimi"
    const val INPUT_NAME_CLICK = "click_avator"
    const val INPUT_NAME_SHAKE = "shake"
    const val INPUT_NAME_ANGRY = "angry"
    const val INPUT_NAME_THEME = "light/dark"
}
