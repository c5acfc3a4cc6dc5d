/*
 * Keeps the database handle for the pinned-message DAO; it adds nothing else, because the DAO
 * interface declares no queries.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class MessagePinnedDao_Impl(
  __db: RoomDatabase,
) : MessagePinnedDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
