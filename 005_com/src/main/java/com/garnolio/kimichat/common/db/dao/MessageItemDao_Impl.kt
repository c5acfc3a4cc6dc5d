/*
 * Saves and loads message rows of the DBMessageItem table through Room. Both write methods share
 * one insert adapter whose INSERT OR REPLACE statement overwrites any row with a conflicting
 * unique key, so saving an item again updates it instead of failing. The read selects every row
 * for one chat id and rebuilds each entity from its text columns. Writes run inside a transaction;
 * the read runs read-only without one.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garnolio.kimichat.common.db.`data`.DBMessageItem
import kotlin.reflect.KClass

internal class MessageItemDao_Impl(
  __db: RoomDatabase,
) : MessageItemDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDBMessageItem: EntityInsertAdapter<DBMessageItem>

  init {
    this.__db = __db
    this.__insertAdapterOfDBMessageItem = object : EntityInsertAdapter<DBMessageItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DBMessageItem` (`id`,`created_at`,`content`,`chat_id`,`group_id`,`extra`) VALUES (?,?,?,?,?,?)"

      // Parameter positions 1 to 6 must follow the column order in createQuery, or values land in
      // the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: DBMessageItem) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.createdAt)
        statement.bindText(3, entity.content)
        statement.bindText(4, entity.chatId)
        statement.bindText(5, entity.groupId)
        statement.bindText(6, entity.extra)
      }
    }
  }

  public override suspend fun updateChat(item: DBMessageItem) = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBMessageItem.insert(_connection, item)
  }

  /**
   * The whole list goes in one transaction, so a failing item rolls back the batch; an empty list
   * writes nothing.
   */
  public override suspend fun updateChats(list: List<DBMessageItem>) = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBMessageItem.insert(_connection, list)
  }

  /**
   * Returns an empty list when no row matches; with no ORDER BY the row order is not fixed.
   */
  public override suspend fun getChat(chatId: String): List<DBMessageItem> {
    val _sql: String = "SELECT * FROM DBMessageItem WHERE chat_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatId)
        // Indexes are looked up by name once before the loop and throw if a column is absent.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chat_id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<DBMessageItem> = mutableListOf()
        while (_stmt.step()) {
          var _item: DBMessageItem
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpChatId: String
          _tmpChatId = _stmt.getText(_columnIndexOfChatId)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item = DBMessageItem(_tmpId,_tmpCreatedAt,_tmpContent,_tmpChatId,_tmpGroupId,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every stored field is bound and read as plain text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
