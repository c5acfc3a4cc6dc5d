/*
 * Implements ChatMessageDao on a RoomDatabase by preparing SQLite statements on the connections
 * that performSuspending hands out. Writes go through one shared insert adapter whose INSERT OR
 * REPLACE binds the five DBChatMessage fields. They run as writer calls inside a transaction,
 * while reads and counts run read-only without one. Each query method prepares its statement
 * inside the connection block and closes it in a finally, so no statement outlives the call.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garnolio.kimichat.common.db.data.DBChatMessage
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChatMessageDao_Impl(
  __db: RoomDatabase,
) : ChatMessageDao {
  /**
   * Database supplied at construction; every method gets its connection through it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by updateChat and updateChats, so both write the same column
   * list.
   */
  private val __insertAdapterOfDBChatMessage: EntityInsertAdapter<DBChatMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfDBChatMessage = object : EntityInsertAdapter<DBChatMessage>() {
      // OR REPLACE deletes any existing row that collides on a unique or primary key before
      // inserting, so saving a message again overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DBChatMessage` (`id`,`chat_id`,`event_offset`,`status`,`extra`) VALUES (?,?,?,?,?)"

      // Indices 1 to 5 follow the column list in createQuery; eventOffset is widened to Long
      // because SQLite integers bind as 64-bit.
      protected override fun bind(statement: SQLiteStatement, entity: DBChatMessage) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.chatId)
        statement.bindLong(3, entity.eventOffset.toLong())
        statement.bindText(4, entity.status)
        statement.bindText(5, entity.extra)
      }
    }
  }

  /**
   * The arguments are read-only false and transaction true, so this runs as a writer call inside a
   * transaction.
   */
  public override suspend fun updateChat(message: DBChatMessage): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBChatMessage.insert(_connection, message)
  }

  /**
   * The whole list is written in one transaction, so an exception part-way rolls back the rows
   * already inserted from the batch.
   */
  public override suspend fun updateChats(messages: List<DBChatMessage>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBChatMessage.insert(_connection, messages)
  }

  /**
   * There is no ORDER BY, so rows come back in whatever order SQLite scans them; an unknown chatId
   * gives an empty list.
   */
  public override suspend fun getChat(chatId: String): List<DBChatMessage> {
    val _sql: String = "SELECT * FROM DBChatMessage WHERE chat_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatId)
        // Column positions are resolved by name once, before stepping, so the loop does not depend
        // on the order SELECT * returns; a missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chat_id")
        val _columnIndexOfEventOffset: Int = getColumnIndexOrThrow(_stmt, "event_offset")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<DBChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: DBChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpChatId: String
          _tmpChatId = _stmt.getText(_columnIndexOfChatId)
          val _tmpEventOffset: Int
          // Narrowed back to Int, mirroring the widening done when binding.
          _tmpEventOffset = _stmt.getLong(_columnIndexOfEventOffset).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item = DBChatMessage(_tmpId,_tmpChatId,_tmpEventOffset,_tmpStatus,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only the listed messages of one chat. With ids = [a, b] the SQL reads "chat_id = ? AND
   * id NOT IN (?,?)", chatId binds at 1, a at 2 and b at 3. An empty list leaves "NOT IN ()",
   * which SQLite evaluates as true, so every row of that chat is removed.
   */
  public override suspend fun deleteChatsNotIn(chatId: String, ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM DBChatMessage WHERE chat_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id NOT IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatId)
        // Placeholders for ids begin right after the single chatId slot.
        _argIndex = 2
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the DELETE; its Boolean result is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows matching chat, message and offset, so a caller can compare the result with 0 to
   * learn whether that exact offset is stored.
   */
  public override suspend fun countMessagesByEventOffset(
    chatId: String,
    messageId: String,
    eventOffset: Int,
  ): Int {
    val _sql: String = "SELECT COUNT(*) FROM DBChatMessage WHERE chat_id = ? AND id = ? AND event_offset = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, chatId)
        _stmt.bindText(2, messageId)
        _stmt.bindLong(3, eventOffset.toLong())
        // COUNT(*) always yields one row; the guard only covers a failed step.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as countMessagesByEventOffset, but it matches the status text instead of the
   * offset.
   */
  public override suspend fun countMessagesByStatus(
    chatId: String,
    messageId: String,
    status: String,
  ): Int {
    val _sql: String = "SELECT COUNT(*) FROM DBChatMessage WHERE chat_id = ? AND id = ? AND status = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, chatId)
        _stmt.bindText(2, messageId)
        _stmt.bindText(3, status)
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converters because every field binds directly as text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
