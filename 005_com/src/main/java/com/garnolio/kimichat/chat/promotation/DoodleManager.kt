/*
 * Downloads, verifies and picks one animated doodle file to display, and reports its show, click,
 * crash and verification events to Tracker. onPull downloads each non-expired doodle whose file is
 * missing and stores a verification result under a per-id key. onUpdate then reads those files and
 * keys to choose doodleData, so it depends on an earlier pull. isShowing and the stored crash
 * flags together keep a doodle that crashed while on screen from being chosen again.
 */
package com.garnolio.kimichat.chat.promotation

import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.Doodle
import com.garnolio.kimichat.chat.doodle.DoodleData
import com.garnolio.kimichat.common.downloadFile
import com.garnolio.kimichat.common.fileExists
import com.garnolio.kimichat.common.getFilePath
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DoodleManager {
    const val TAG = "doodle"
    const val STATE_MACHINE_NAME = "doodle"
    const val INPUT_NAME_ANIM = "mobile"
    const val INPUT_NAME_THEME = "light/dark"
    private const val KEY_DOODLE_ID = "doodle_id"
    private const val KEY_MESSAGE = "message"
    /**
     * Set by onDoodleShow and cleared by onDoodleExit, so markDoodleCrash records only crashes
     * that happen while a doodle is displayed.
     */
    private var isShowing = false

    fun getDoodle(): DoodleData? {
        Log.d(TAG) { "getDoodle: doodle=$doodleData" }
        return doodleData
    }

    fun markDoodleCrash(message: String) {
        if (!isShowing) return
        val doodle = doodleData?.doodle ?: return
        // The crash flag is stored per doodle id, so isValid rejects this doodle on every later
        // onUpdate.
        KimiKV.default.putBoolean(doodle.getCrashKey(), true)
        Tracker("msh_doodle_crash")
            .with(KEY_DOODLE_ID, doodle.id)
            .with(KEY_MESSAGE, message)
            .track()
    }

    fun onVerifyDoodleFail(doodleId: String, message: String) {
        Tracker("msh_doodle_verify")
            .with(KEY_DOODLE_ID, doodleId)
            .with(KEY_MESSAGE, message)
            .track()
    }

    fun onDoodleShow() {
        reportDoodleTracker("msh_doodle_show")
        isShowing = true
    }

    fun onDoodleExit() {
        isShowing = false
    }

    fun onDoodleClick() {
        reportDoodleTracker("msh_doodle_click")
    }

    private fun reportDoodleTracker(eventName: String) {
        val doodle = doodleData ?: return
        Tracker(eventName)
            .with(KEY_DOODLE_ID, doodle.doodle.id)
            .track()
    }
    
    /**
     * Holds the current choice, which is null until onUpdate finds a usable doodle or after reset.
     */
    private var doodleData: DoodleData? = null

    fun reset() {
        doodleData = null
    }

    fun onUpdate(doodles: List<Doodle>) {
        doodleData = updateDoodle(doodles)
    }

    private fun updateDoodle(doodles: List<Doodle>): DoodleData? {
        // The first doodle that qualifies wins: if A and B both qualify in the list [A, B], A is
        // chosen.
        doodles.forEach {
            val doodlePath = it.getPath()
            Log.d(TAG) { "updateDoodle: doodlePath=$doodlePath, doodle=$it" }
            if (fileExists(doodlePath) && it.isShowTimeOk() && it.isValid()) {
                return DoodleData(doodle = it, doodlePath = doodlePath)
            }
        }
        return null
    }

    suspend fun onPull(doodles: List<Doodle>) {
        Log.d(TAG) { "onPullDoodle: doodlesSize=${doodles.size}" }
        doodles.forEach { doodle ->
            if (doodle.isShowTimeExpired()) return@forEach
            val filePath = doodle.getPath()
            // An existing file is neither downloaded nor verified again, so isValid reads the
            // result stored by the pull that fetched it.
            if (!fileExists(filePath)) {
                val isDownloadSuccess = downloadFile(doodle.assetUrl, filePath)
                if (!isDownloadSuccess) return@forEach
                // The result is only logged here and takes effect through the value that
                // verifyDoodleFile stores.
                withContext(Dispatchers.Default) {
                    val result = verifyDoodleFile(doodle, filePath)
                    Log.d(TAG) { "pullDoodle: result=$result, filePath=$filePath" }
                }
            }
        }
    }

    private fun Doodle.isShowTimeOk(): Boolean {
        return isShowTimeOk(this.showStartTimeMillis, this.showEndTimeMillis)
    }

    private fun Doodle.isShowTimeExpired(): Boolean {
        return isShowTimeExpired(this.showEndTimeMillis)
    }

    private fun verifyDoodleFile(doodle: Doodle, filePath: String): Boolean {
        val verifyKey = doodle.getVerifyKey()
        val verifyResult = KimiKV.default.getString(verifyKey)
        // A cached non-empty result is reused, so the service is asked once per doodle id.
        if (verifyResult.isNotEmpty()) {
            Log.d(TAG) { "verifyDoodleFile: $verifyResult" }
            // String.toBoolean is true only for "true" in any letter case, so any other stored
            // text counts as failed.
            return verifyResult.toBoolean()
        }
        val verifyResultApi = appService.verifyDoodleFile(doodle.id, filePath).toString()
        KimiKV.default.putString(verifyKey, verifyResultApi)
        return verifyResultApi.toBoolean()
    }

    private fun Doodle.isValid(): Boolean {
        val crashKey = this.getCrashKey()
        // Both conditions must hold: the doodle has no crash mark and its stored verification
        // parses as true.
        return !KimiKV.default.getBoolean(crashKey, false)
            && KimiKV.default.getString(this.getVerifyKey()).toBoolean()
    }

    private fun Doodle.getPath(): String {
        // The name is built from the id, so onPull and updateDoodle look for the same file.
        return "doodle_${this.id}.riv".getFilePath()
    }

    private fun Doodle.getCrashKey(): String {
        return "doodle_crash_${this.id}"
    }

    private fun Doodle.getVerifyKey(): String {
        return "doodle_verify_${this.id}"
    }
}
