package com.garnolio.kimichat.chat.memory

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.setting.UserSettingManager

/**
 * Decides where the memory feature shows itself: the memory tips in chat and the one-time
 * education dialog that introduces it.
 */
object MemoryManager {

    /**
     * Kept in the per-user store, so each account sees the dialog once.
     */
    private const val KEY_MEMORY_DIALOG_SHOWN = "memory_education_dialog_shown"

    /**
     * Prompt of the chat the education dialog's action opens, trying the memory feature out.
     */
    var caseId: String = ""

    /** Memory tips show only while the user has memory switched on. */
    fun enableShowMemory(): Boolean = UserSettingManager.enableMemory()

    /**
     * True once per user: the first call that finds memory switched on records the dialog as
     * shown, so later calls return false.
     */
    fun enableShowMemoryDialog(): Boolean {
        // Checked first so a user without memory never uses up the one-time flag.
        if (!enableShowMemory()) return false
        if (KimiKV.user.getBoolean(KEY_MEMORY_DIALOG_SHOWN, false)) return false
        // Written before the dialog is shown, so a second call returns false even if the dialog
        // never appears.
        KimiKV.user.putBoolean(KEY_MEMORY_DIALOG_SHOWN, true)
        return true
    }
}
