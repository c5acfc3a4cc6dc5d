/*
 * Stores and loads DBKimiPlusItem rows through a RoomDatabase. The two updateKimiPlusInfo
 * overloads share one INSERT OR REPLACE adapter and run as transactional writes. getKimiPlus and
 * getAllKimiPlus run as read-only calls that prepare a SELECT, map each row's six text columns
 * into a DBKimiPlusItem and close the statement in a finally. Since writes replace rows instead of
 * failing, writing an item again overwrites what the reads later return.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garnolio.kimichat.common.db.data.DBKimiPlusItem
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class KimiPlusDao_Impl(
  __db: RoomDatabase,
) : KimiPlusDao {
  /**
   * Database supplied at construction; every call gets its connection through it.
   */
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by both updateKimiPlusInfo overloads.
   */
  private val __insertAdapterOfDBKimiPlusItem: EntityInsertAdapter<DBKimiPlusItem>
  init {
    this.__db = __db
    this.__insertAdapterOfDBKimiPlusItem = object : EntityInsertAdapter<DBKimiPlusItem>() {
      // OR REPLACE removes any row that conflicts on a unique or primary key before inserting, so
      // an update never fails on a duplicate key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DBKimiPlusItem` (`id`,`avatar`,`name`,`introduction`,`user_name`,`extra`) VALUES (?,?,?,?,?,?)"

      // Six text bindings, in the same order as the column list in createQuery.
      protected override fun bind(statement: SQLiteStatement, entity: DBKimiPlusItem) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.avatar)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.introduction)
        statement.bindText(5, entity.userName)
        statement.bindText(6, entity.extra)
      }
    }
  }

  /**
   * Single-item write, run as a writer call inside a transaction.
   */
  public override suspend fun updateKimiPlusInfo(item: DBKimiPlusItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBKimiPlusItem.insert(_connection, item)
  }

  /**
   * The list overload writes every item in one transaction, so an exception part-way rolls back
   * the items already written; an empty list writes nothing.
   */
  public override suspend fun updateKimiPlusInfo(items: List<DBKimiPlusItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBKimiPlusItem.insert(_connection, items)
  }

  /**
   * Expects a row for the id and throws if none exists, so a caller that is unsure whether it
   * exists needs getAllKimiPlus or its own check.
   */
  public override suspend fun getKimiPlus(id: String): DBKimiPlusItem {
    val _sql: String = "SELECT * FROM DBKimiPlusItem WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column indices are resolved by name before stepping, and a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIntroduction: Int = getColumnIndexOrThrow(_stmt, "introduction")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "user_name")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: DBKimiPlusItem
        // Only the first matching row is mapped.
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIntroduction: String
          _tmpIntroduction = _stmt.getText(_columnIndexOfIntroduction)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _result = DBKimiPlusItem(_tmpId,_tmpAvatar,_tmpName,_tmpIntroduction,_tmpUserName,_tmpExtra)
        } else {
          // Throws IllegalStateException when no row has this id, instead of returning null.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.garnolio.kimichat.common.db.`data`.DBKimiPlusItem'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every stored item with no ORDER BY, so the order is whatever SQLite scans; an empty
   * table gives an empty list.
   */
  public override suspend fun getAllKimiPlus(): List<DBKimiPlusItem> {
    val _sql: String = "SELECT * FROM DBKimiPlusItem"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIntroduction: Int = getColumnIndexOrThrow(_stmt, "introduction")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "user_name")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        // Filled row by row while step() returns true, then returned after the statement is
        // closed.
        val _result: MutableList<DBKimiPlusItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: DBKimiPlusItem
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAvatar: String
          _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIntroduction: String
          _tmpIntroduction = _stmt.getText(_columnIndexOfIntroduction)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item = DBKimiPlusItem(_tmpId,_tmpAvatar,_tmpName,_tmpIntroduction,_tmpUserName,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converters because every column binds as plain text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
