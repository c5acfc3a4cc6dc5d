/*
 * Picks a doodle animation to show from a cached server list, and after each login fetches a fresh
 * list and downloads and verifies its asset files. `init` fills `doodleData` from the per-user
 * cache only when already logged in, and that is the only place `updateDoodle` runs, so a list
 * pulled on login is used from the next `init` on. Verify results and crash flags sit in
 * `KimiKV.default` keyed by doodle id, while the list cache sits in `KimiKV.user`. Logout clears
 * `doodleData`, and the show, click and crash events report only while it is set.
 */
package com.garnolio.kimichat.chat.doodle

import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.Doodle
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.DoodleService
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.ListDoodlesRequest
import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.ListDoodlesResponse
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.fileExists
import com.garnolio.kimichat.common.getFilePath
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.kv.BaseMMKVWrapper
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

object DoodleServiceManager {

    const val TAG = "doodle"

    const val STATE_MACHINE_NAME = "doodle"
    const val INPUT_NAME_ANIM = "mobile"
    const val INPUT_NAME_THEME = "light/dark"

    private const val KEY_DOODLE_ID = "doodle_id"
    private const val KEY_MESSAGE = "message"

    private const val KEY_DOODLE_CACHE = "doodle_cache"

    /**
     * Null until `init` finds a usable cached doodle, and reset to null on logout.
     */
    private var doodleData: DoodleData? = null

    fun init() {
        if (AccountManager.isLogin()) {
            // This reads only the cache written by an earlier `pullDoodle`, so no network call is
            // made here.
            doodleData = updateDoodle()
        }
        runOnLogin {
            pullDoodle()
        }
        runOnLogout {
            doodleData = null
        }
    }

    fun getDoodle(): DoodleData? {
        Log.d(TAG) { "getDoodle: doodle=$doodleData" }
        return doodleData
    }

    /**
     * The crash flag lives in the default store rather than the user store, so it outlasts logout,
     * and `isValid` rejects this id on every later selection.
     */
    fun markDoodleCrash(message: String) {
        doodleData?.doodle?.let {
            KimiKV.default.putBoolean(getCrashKey(it.id), true)
            Tracker("msh_doodle_crash")
                .with(KEY_DOODLE_ID, it.id)
                .with(KEY_MESSAGE, message)
                .track()
        }
    }

    fun onVerifyDoodleFail(doodleId: String, message: String) {
        Tracker("msh_doodle_verify")
            .with(KEY_DOODLE_ID, doodleId)
            .with(KEY_MESSAGE, message)
            .track()
    }

    fun onDoodleShow() {
        reportDoodleTracker("msh_doodle_show")
    }

    fun onDoodleClick() {
        reportDoodleTracker("msh_doodle_click")
    }

    private fun reportDoodleTracker(event: String) {
        doodleData?.let {
            Tracker(event).with(KEY_DOODLE_ID, it.doodle.id).track()
        }
    }

    /**
     * Returns the first doodle in cached order whose file exists, whose show window contains now,
     * which verified true and which never crashed. An empty, missing or undecodable cache gives
     * null.
     */
    private fun updateDoodle(): DoodleData? {
        val cache: String? = KimiKV.user.getString(KEY_DOODLE_CACHE)

        val response: ListDoodlesResponse? = runCatching {
            if (cache.isNullOrEmpty()) {
                null
            } else {
                KimiJson.json.decodeFromString(ListDoodlesResponse.serializer().nullable, cache)
            }
        }.getOrElse { e ->
            Log.e("KimiJson") { "decode failed, 01-str: $cache - ${e.message}" }
            null
        }

        response?.doodles?.forEach { doodle ->
            val path: String = getPath(doodle)
            Log.d(TAG) { "updateDoodle: doodlePath=$path, doodle=$doodle" }
            if (fileExists(path) && isShowTimeOk(doodle) && isValid(doodle)) {
                return DoodleData(doodle = doodle, doodlePath = path)
            }
        }
        return null
    }

    /**
     * A null response returns before touching the cache, so the previous cached list is kept.
     */
    private suspend fun pullDoodle() {
        val doodleService = DoodleService()
        val response: ListDoodlesResponse? = doodleService.listDoodles(ListDoodlesRequest()).data

        if (response == null) return

        val kv: BaseMMKVWrapper = KimiKV.user
        // If encoding fails, an empty string is stored, which `updateDoodle` treats as no cache.
        kv.putString(KEY_DOODLE_CACHE, runCatching {
            if (response is KimiJsonElement) {
                response.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(ListDoodlesResponse.serializer(), response).toString()
            }
        }.getOrElse { e ->
            Log.e("KimiJson") { "encode failed, ${e.message}" }
            ""
        })

        Log.d(TAG) { "pullDoodle: doodles=$response" }

        // Doodles whose start time is still ahead are downloaded too; only expired ones are
        // skipped. A file that already exists is neither downloaded nor verified again.
        response.doodles.forEach { doodle ->
            if (isShowTimeExpired(doodle)) return@forEach
            val filePath = getPath(doodle)
            if (fileExists(filePath)) return@forEach
            val assertUrl = doodle.assetUrl

            if (downloadFile(assertUrl, filePath)) {

                // Verification runs off the caller's thread and stores its result, which `isValid`
                // reads later. A failed download leaves no verify entry, so that doodle stays
                // unusable.
                withContext(Dispatchers.Default) {

                    val result = verifyDoodleFile(doodle, filePath)
                    Log.d(TAG) { "pullDoodle: result=$result, filePath=$filePath" }
                }
            }
        }
    }

    private fun isShowTimeOk(doodle: Doodle): Boolean {
        val showStartTimeMillis = doodle.showStartTimeMillis
        val now = currentTimeMillis()
        // With start 1000 and end 0, a check at 1500 passes, and the doodle keeps passing for as
        // long as its file and flags allow.
        return now >= showStartTimeMillis && !isShowTimeExpired(doodle)
    }

    // An end time below 1 means the doodle has no end time.
    private fun isShowTimeExpired(doodle: Doodle): Boolean {
        val showEndTimeMillis = doodle.showEndTimeMillis
        val now = currentTimeMillis()
        // With end 2000, a check at 1500 gives false because 2000 is outside 1..1500, and a check
        // at 2500 gives true.
        return showEndTimeMillis in 1..now
    }

    // The verification result is cached per doodle id.
    private fun verifyDoodleFile(doodle: Doodle, filePath: String): Boolean {
        val verifyKey = getVerifyKey(doodle.id)
        val verifyString = KimiKV.default.getString(verifyKey)
        // A stored "false" is returned as is, so a failed file is never checked again for that id.
        if (verifyString.isNotEmpty()) {
            return verifyString.toBoolean()
        }
        val result = appService.verifyDoodleFile(doodle.id, filePath)
        KimiKV.default.putString(verifyKey, result.toString())
        return result
    }

    private fun isValid(doodle: Doodle): Boolean {
        val crashed = KimiKV.default.getBoolean(getCrashKey(doodle.id), false)
        // Any stored value other than "true", including no entry at all, reads as false.
        val verify = KimiKV.default.getString(getVerifyKey(doodle.id)).toBoolean()
        return !crashed && verify
    }

    private fun getPath(doodle: Doodle): String {
        // The file name depends only on the id, so one id maps to one file, which is used both to
        // skip downloads and to pick the doodle.
        return getFilePath("doodle_${doodle.id}.riv")
    }

    private fun getCrashKey(id: String): String {
        return "doodle_crash_$id"
    }

    private fun getVerifyKey(id: String): String {
        return "doodle_verify_$id"
    }

}
