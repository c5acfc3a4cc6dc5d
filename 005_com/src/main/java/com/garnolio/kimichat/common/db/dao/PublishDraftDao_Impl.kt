/*
 * Carries out each PublishDraftDao query on the Room database given to the constructor, always
 * inside performSuspending. getDraft reads without a transaction, while insertOrUpdateDraft and
 * deleteDraft run as write transactions. The insert reuses one adapter built in init; the read and
 * the delete each prepare, bind and close their own statement.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garnolio.kimichat.common.db.data.DBPublishDraftItem
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class PublishDraftDao_Impl(
  __db: RoomDatabase,
) : PublishDraftDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDBPublishDraftItem: EntityInsertAdapter<DBPublishDraftItem>
  init {
    this.__db = __db
    this.__insertAdapterOfDBPublishDraftItem = object : EntityInsertAdapter<DBPublishDraftItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DBPublishDraftItem` (`id`,`title`,`content`,`pic`,`timestamp`,`extra`) VALUES (?,?,?,?,?,?)"

      // Binds all six fields in the order of the column list in createQuery, from index 1;
      // timestamp is the only integer column and the rest are text.
      protected override fun bind(statement: SQLiteStatement, entity: DBPublishDraftItem) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.content)
        statement.bindText(4, entity.pic)
        statement.bindLong(5, entity.timestamp)
        statement.bindText(6, entity.extra)
      }
    }
  }

  /**
   * Because the adapter uses INSERT OR REPLACE, this call both creates and updates a draft: saving
   * a draft whose id is already stored overwrites every column of that row.
   */
  public override suspend fun insertOrUpdateDraft(item: DBPublishDraftItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDBPublishDraftItem.insert(_connection, item)
  }

  public override suspend fun getDraft(id: String): DBPublishDraftItem? {
    val _sql: String = "SELECT * FROM DBPublishDraftItem WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Columns are found by name, so a missing column throws before the row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfPic: Int = getColumnIndexOrThrow(_stmt, "pic")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: DBPublishDraftItem?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpPic: String
          _tmpPic = _stmt.getText(_columnIndexOfPic)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _result = DBPublishDraftItem(_tmpId,_tmpTitle,_tmpContent,_tmpPic,_tmpTimestamp,_tmpExtra)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id with no stored draft changes nothing and does not throw; the number of deleted
   * rows is not returned.
   */
  public override suspend fun deleteDraft(id: String): Unit {
    val _sql: String = "DELETE FROM DBPublishDraftItem WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, because the draft columns need no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
