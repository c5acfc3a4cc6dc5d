/*
 * Storage contract for Kimi Plus info: only init must be implemented, while reads default to an
 * empty list and updates do nothing.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo

interface IKimiDatabase {
    fun init()
    suspend fun getAllKimiPlus(): List<KimiPlusInfo> {
        return emptyList()
    }

    suspend fun updateKimiPlusInfo(list: List<KimiPlusInfo>) {

    }
}
