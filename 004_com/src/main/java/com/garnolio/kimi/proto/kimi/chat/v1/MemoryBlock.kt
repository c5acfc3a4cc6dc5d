/*
 * Holds an immutable, serializable record of memory counts plus created, updated and deleted
 * string lists, each defaulting to zero or kimiListOf(). The count properties are derived from the
 * lists, and the companion exposes one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MemoryBlock(

    val currentMemoryCount: Int = 0,

    val maxMemoryCount: Int = 0,

    val created: List<String> = kimiListOf(),

    val updated: List<String> = kimiListOf(),

    val deleted: List<String> = kimiListOf(),

) {
    // Alternative accessors for the list fields and their sizes
    val createdList: List<String> get() = created
    /**
     * Computed on every read, not stored; two created entries give 2.
     */
    val createdCount: Int get() = created.size
    val updatedList: List<String> get() = updated
    val updatedCount: Int get() = updated.size
    val deletedList: List<String> get() = deleted
    val deletedCount: Int get() = deleted.size

    companion object {
        val Default = MemoryBlock()
        /**
         * Java callers see this getter as getDefaultInstance instead of getDefault.
         */
        @get:JvmName("getDefaultInstance")
        val default: MemoryBlock get() = Default
    }
}
