/*
 * Carries out each ChatDao query on the Room database given to the constructor, always inside
 * performSuspending. Reads run read-only outside a transaction, while the insert and the delete
 * run as write transactions. The insert reuses one adapter built in init. Each query prepares its
 * own statement, binds arguments from index 1, maps columns by name and closes the statement in a
 * finally block. saveChat in the interface is built on getChat and insertChat here.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garnolio.kimichat.common.db.data.DBChatItem
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChatDao_Impl(
  __db: RoomDatabase,
) : ChatDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertChat call; its SQL replaces a stored row that
   * conflicts with the new one.
   */
  private val __insertAdapterOfDBChatItem: EntityInsertAdapter<DBChatItem>
  init {
    this.__db = __db
    this.__insertAdapterOfDBChatItem = object : EntityInsertAdapter<DBChatItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DBChatItem` (`id`,`name`,`update_time`,`pinned`,`extra`) VALUES (?,?,?,?,?)"

      // Binds the fields in the order of the column list in createQuery, from index 1; changing
      // one without the other puts values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: DBChatItem) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.updateTime)
        // Booleans are stored as 0 / 1.
        val _tmp: Int = if (entity.pinned) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindText(5, entity.extra)
      }
    }
  }

  /**
   * Runs as a write transaction (not read-only, in a transaction), so the replace of a stored row
   * is applied as one change.
   */
  public override suspend fun insertChat(item: DBChatItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBChatItem.insert(_connection, item)
  }

  public override suspend fun getChats(): List<DBChatItem> {
    val _sql: String = "SELECT * FROM DBChatItem"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<DBChatItem> = mutableListOf()
        // Steps until step() returns false; an empty table gives an empty list, not null.
        while (_stmt.step()) {
          val _item: DBChatItem
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          val _tmpPinned: Boolean
          _tmpPinned = _stmt.getLong(_columnIndexOfPinned).toInt() != 0
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item = DBChatItem(_tmpId,_tmpName,_tmpUpdateTime,_tmpPinned,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getChat(id: String): DBChatItem? {
    val _sql: String = "SELECT * FROM DBChatItem WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _columnIndexOfPinned: Int = getColumnIndexOrThrow(_stmt, "pinned")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: DBChatItem?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          val _tmpPinned: Boolean
          _tmpPinned = _stmt.getLong(_columnIndexOfPinned).toInt() != 0
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _result = DBChatItem(_tmpId,_tmpName,_tmpUpdateTime,_tmpPinned,_tmpExtra)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteChatsNotIn(ids: List<String>): Unit {
    // The number of placeholders depends on ids, so the SQL is built on each call: for ids ["a",
    // "b"] it becomes DELETE FROM DBChatItem WHERE id NOT IN (?,?), with "a" bound at 1 and "b" at
    // 2.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM DBChatItem WHERE id NOT IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the whole DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list: every column maps straight to text or an integer, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
