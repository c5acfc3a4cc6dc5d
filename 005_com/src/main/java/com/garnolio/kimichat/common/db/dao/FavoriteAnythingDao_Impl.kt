/*
 * Reads and deletes DBFavoriteAnything rows through a RoomDatabase, either as one-off suspending
 * calls or as an observed Flow. getFavoriteList and deleteFavorite run through performSuspending,
 * as a read-only call and as a transactional write. getFavoriteFlow instead registers the query
 * with createFlow, which re-runs it whenever the same table changes. A delete made through
 * deleteFavorite therefore reaches any collector of a flow watching that row.
 */
package com.garnolio.kimichat.common.db.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garnolio.kimichat.common.db.data.DBFavoriteAnything
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class FavoriteAnythingDao_Impl(
  __db: RoomDatabase,
) : FavoriteAnythingDao {
  /**
   * Database supplied at construction; it is the only state the class holds.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Returns every favorite in scan order, because there is no ORDER BY; an empty table gives an
   * empty list.
   */
  public override suspend fun getFavoriteList(): List<DBFavoriteAnything> {
    val _sql: String = "SELECT * FROM DBFavoriteAnything"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name once before the loop, and a missing column throws instead
        // of misreading data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfFile: Int = getColumnIndexOrThrow(_stmt, "file")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<DBFavoriteAnything> = mutableListOf()
        while (_stmt.step()) {
          val _item: DBFavoriteAnything
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpFile: String
          _tmpFile = _stmt.getText(_columnIndexOfFile)
          val _tmpTimestamp: Long
          // The timestamp is read as a 64-bit integer without narrowing, so its full Long range
          // survives.
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _item = DBFavoriteAnything(_tmpId,_tmpTitle,_tmpContent,_tmpFile,_tmpTimestamp,_tmpType,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The function does not suspend. It returns a cold Flow that runs the query when collected and
   * runs it again whenever Room sees the DBFavoriteAnything table change. Because it watches the
   * whole table, changes to other rows also trigger a re-query. The false argument means each run
   * happens outside a transaction.
   */
  public override fun getFavoriteFlow(id: String): Flow<DBFavoriteAnything> {
    val _sql: String = "SELECT * FROM DBFavoriteAnything WHERE id = ?"
    return createFlow(__db, false, arrayOf("DBFavoriteAnything")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfFile: Int = getColumnIndexOrThrow(_stmt, "file")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: DBFavoriteAnything
        // Only the first row is read; any further matches are ignored.
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpFile: String
          _tmpFile = _stmt.getText(_columnIndexOfFile)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpExtra: String
          _tmpExtra = _stmt.getText(_columnIndexOfExtra)
          _result = DBFavoriteAnything(_tmpId,_tmpTitle,_tmpContent,_tmpFile,_tmpTimestamp,_tmpType,_tmpExtra)
        } else {
          // If the id is absent, error throws IllegalStateException inside the flow, so the
          // collector gets a failure instead of null. Deleting the watched row while it is being
          // collected re-runs the query and ends up here.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.garnolio.kimichat.common.db.`data`.DBFavoriteAnything'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows deleted, which is 0 when no favorite has this id.
   */
  public override suspend fun deleteFavorite(id: String): Int {
    val _sql: String = "DELETE FROM DBFavoriteAnything WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        // Counts the rows changed by the DELETE just stepped on this same connection, so the value
        // must be read before anything else runs on it.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converters because the columns are only text and integer values.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
