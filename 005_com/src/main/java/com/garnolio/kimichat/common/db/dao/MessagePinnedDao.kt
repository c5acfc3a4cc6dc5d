package com.garnolio.kimichat.common.db.dao

import androidx.room.Dao

/**
 * The DAO of the pinned-message table. The table is part of the database schema, but no code reads
 * or writes it yet, so the DAO declares no queries.
 */
@Dao
interface MessagePinnedDao
