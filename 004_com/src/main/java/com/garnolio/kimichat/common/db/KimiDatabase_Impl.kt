/*
 * Implements the Room database behind KimiDatabase: it supplies the open delegate Room drives when
 * a connection opens, the invalidation tracker, and one lazily built DAO per entity group. On a
 * new file, createAllTables builds six entity tables plus room_master_table, which holds the
 * identity hash. onValidateSchema rebuilds the expected TableInfo of each table and compares it
 * with what SQLite reports for that table. The invalidation tracker watches the same six tables,
 * so observers of DAO queries learn about writes to them. The CREATE statements, the validation
 * entries and the tracker's table list describe one schema and must be changed together.
 */
package com.garnolio.kimichat.common.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.garnolio.kimichat.common.db.dao.ChatDao
import com.garnolio.kimichat.common.db.dao.ChatDao_Impl
import com.garnolio.kimichat.common.db.dao.ChatMessageDao
import com.garnolio.kimichat.common.db.dao.ChatMessageDao_Impl
import com.garnolio.kimichat.common.db.dao.FavoriteAnythingDao
import com.garnolio.kimichat.common.db.dao.FavoriteAnythingDao_Impl
import com.garnolio.kimichat.common.db.dao.KimiPlusDao
import com.garnolio.kimichat.common.db.dao.KimiPlusDao_Impl
import com.garnolio.kimichat.common.db.dao.MessagePinnedDao
import com.garnolio.kimichat.common.db.dao.MessagePinnedDao_Impl
import com.garnolio.kimichat.common.db.dao.PublishDraftDao
import com.garnolio.kimichat.common.db.dao.PublishDraftDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class KimiDatabase_Impl : KimiDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so the first call to kimiPlusItemDao() builds the
   * DAO once, even under concurrent access. Every later call on this database returns that same
   * object; the five fields below follow the same pattern.
   */
  private val _kimiPlusDao: Lazy<KimiPlusDao> = lazy {
    KimiPlusDao_Impl(this)
  }

  private val _chatMessageDao: Lazy<ChatMessageDao> = lazy {
    ChatMessageDao_Impl(this)
  }

  private val _publishDraftDao: Lazy<PublishDraftDao> = lazy {
    PublishDraftDao_Impl(this)
  }

  private val _favoriteAnythingDao: Lazy<FavoriteAnythingDao> = lazy {
    FavoriteAnythingDao_Impl(this)
  }

  private val _messagePinnedDao: Lazy<MessagePinnedDao> = lazy {
    MessagePinnedDao_Impl(this)
  }

  private val _chatDao: Lazy<ChatDao> = lazy {
    ChatDao_Impl(this)
  }

  /**
   * Room asks for this delegate when it opens the database and calls its hooks to create, migrate,
   * validate and open the schema.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 7. The first hash must stay identical to the
    // identity_hash inserted into room_master_table in createAllTables; both hashes are kept as
    // opaque strings.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7,
        "83c39fdaf101518da047d62b12c70c3c", "a7dcde0044e4249db046a0a2f2aeca40") {
      // IF NOT EXISTS lets each statement run harmlessly against a table or index that is already
      // there. Every column is NOT NULL and each table's primary key is its TEXT id, which matches
      // the notNull and primaryKeyPosition values checked in onValidateSchema.
      public override fun createAllTables(connection: SQLiteConnection) {
        // event_offset is the only INTEGER column in this table; the other four columns are TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DBChatMessage` (`id` TEXT NOT NULL, `chat_id` TEXT NOT NULL, `event_offset` INTEGER NOT NULL, `status` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The index names must match the TableInfo.Index names in onValidateSchema exactly,
        // because index sets take part in the table comparison there.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DBChatMessage_id_chat_id` ON `DBChatMessage` (`id`, `chat_id`)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBChatMessage_id` ON `DBChatMessage` (`id`)")
        // The composite index leads with id and also covers name and user_name, in that order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DBKimiPlusItem` (`id` TEXT NOT NULL, `avatar` TEXT NOT NULL, `name` TEXT NOT NULL, `introduction` TEXT NOT NULL, `user_name` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DBKimiPlusItem_id_name_user_name` ON `DBKimiPlusItem` (`id`, `name`, `user_name`)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBKimiPlusItem_id` ON `DBKimiPlusItem` (`id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DBPublishDraftItem` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `pic` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DBPublishDraftItem_id_title_content` ON `DBPublishDraftItem` (`id`, `title`, `content`)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBPublishDraftItem_id` ON `DBPublishDraftItem` (`id`)")
        // DBFavoriteAnything has the most columns of the six tables, seven, with timestamp as its
        // only INTEGER column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DBFavoriteAnything` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `file` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DBFavoriteAnything_id_title_type` ON `DBFavoriteAnything` (`id`, `title`, `type`)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBFavoriteAnything_id` ON `DBFavoriteAnything` (`id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DBMessagePinned` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DBMessagePinned_id_name_created_at_updated_at` ON `DBMessagePinned` (`id`, `name`, `created_at`, `updated_at`)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBMessagePinned_id` ON `DBMessagePinned` (`id`)")
        // DBChatItem gets only the unique id index and no composite index. The validation for this
        // table lists exactly one index to match.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DBChatItem` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBChatItem_id` ON `DBChatItem` (`id`)")
        // room_master_table is not among the entity tables, so dropAllTables and the invalidation
        // tracker leave it alone.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this again overwrites the
        // stored hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83c39fdaf101518da047d62b12c70c3c')")
      }

      // Drops the six entity tables and keeps room_master_table. No foreign keys are declared, so
      // the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `DBChatMessage`")
        connection.execSQL("DROP TABLE IF EXISTS `DBKimiPlusItem`")
        connection.execSQL("DROP TABLE IF EXISTS `DBPublishDraftItem`")
        connection.execSQL("DROP TABLE IF EXISTS `DBFavoriteAnything`")
        connection.execSQL("DROP TABLE IF EXISTS `DBMessagePinned`")
        connection.execSQL("DROP TABLE IF EXISTS `DBChatItem`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Sets up the invalidation tracker on the connection being opened, so that later writes to
      // the tracked tables can be reported to observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step, so that triggers Room maintains for FTS tables do not
      // interfere with the migration.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks tables in a fixed order: DBChatMessage, DBKimiPlusItem, DBPublishDraftItem,
      // DBFavoriteAnything, DBMessagePinned, DBChatItem. For each, it builds the expected
      // TableInfo, reads the live one, and returns a failure at the first mismatch, so tables
      // after it are not examined. The result is valid only when all six match.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsDBChatMessage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, notNull, primaryKeyPosition, default value
        // and origin. Here id sits at position 1 of a one-column key; every other column uses 0
        // because it is outside the key.
        _columnsDBChatMessage.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatMessage.put("chat_id", TableInfo.Column("chat_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatMessage.put("event_offset", TableInfo.Column("event_offset", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatMessage.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatMessage.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // An empty set means the live table must also have no foreign keys for the comparison to
        // succeed.
        val _foreignKeysDBChatMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDBChatMessage: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, column list and sort orders. For example,
        // "id", "chat_id" with "ASC", "ASC" mirrors the plain two-column CREATE INDEX in
        // createAllTables.
        _indicesDBChatMessage.add(TableInfo.Index("index_DBChatMessage_id_chat_id", false,
            listOf("id", "chat_id"), listOf("ASC", "ASC")))
        _indicesDBChatMessage.add(TableInfo.Index("index_DBChatMessage_id", true, listOf("id"),
            listOf("ASC")))
        val _infoDBChatMessage: TableInfo = TableInfo("DBChatMessage", _columnsDBChatMessage,
            _foreignKeysDBChatMessage, _indicesDBChatMessage)
        // read queries the live connection for this table's columns, foreign keys and indices, so
        // the comparison reflects the schema actually on disk.
        val _existingDBChatMessage: TableInfo = read(connection, "DBChatMessage")
        // TableInfo equality covers the name, columns, foreign keys and indices. A changed type,
        // nullability or key position makes the check fail, and so does a renamed index.
        if (!_infoDBChatMessage.equals(_existingDBChatMessage)) {
          // trimMargin strips everything up to each '|'. The message is the table name with its
          // entity class, a " Expected:" line, the expected TableInfo, a " Found:" line, and then
          // the TableInfo read from disk.
          return RoomOpenDelegate.ValidationResult(false, """
              |DBChatMessage(com.garnolio.kimichat.common.db.data.DBChatMessage).
              | Expected:
              |""".trimMargin() + _infoDBChatMessage + """
              |
              | Found:
              |""".trimMargin() + _existingDBChatMessage)
        }
        // DBKimiPlusItem is checked only after DBChatMessage has passed; it expects six TEXT
        // columns.
        val _columnsDBKimiPlusItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDBKimiPlusItem.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBKimiPlusItem.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBKimiPlusItem.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBKimiPlusItem.put("introduction", TableInfo.Column("introduction", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDBKimiPlusItem.put("user_name", TableInfo.Column("user_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBKimiPlusItem.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDBKimiPlusItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDBKimiPlusItem: MutableSet<TableInfo.Index> = mutableSetOf()
        // This three-column entry must list id, name and user_name in the same order as the CREATE
        // INDEX statement.
        _indicesDBKimiPlusItem.add(TableInfo.Index("index_DBKimiPlusItem_id_name_user_name", false,
            listOf("id", "name", "user_name"), listOf("ASC", "ASC", "ASC")))
        _indicesDBKimiPlusItem.add(TableInfo.Index("index_DBKimiPlusItem_id", true, listOf("id"),
            listOf("ASC")))
        val _infoDBKimiPlusItem: TableInfo = TableInfo("DBKimiPlusItem", _columnsDBKimiPlusItem,
            _foreignKeysDBKimiPlusItem, _indicesDBKimiPlusItem)
        val _existingDBKimiPlusItem: TableInfo = read(connection, "DBKimiPlusItem")
        if (!_infoDBKimiPlusItem.equals(_existingDBKimiPlusItem)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DBKimiPlusItem(com.garnolio.kimichat.common.db.data.DBKimiPlusItem).
              | Expected:
              |""".trimMargin() + _infoDBKimiPlusItem + """
              |
              | Found:
              |""".trimMargin() + _existingDBKimiPlusItem)
        }
        // DBPublishDraftItem expects timestamp as INTEGER and the other five columns as TEXT.
        val _columnsDBPublishDraftItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDBPublishDraftItem.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBPublishDraftItem.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBPublishDraftItem.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBPublishDraftItem.put("pic", TableInfo.Column("pic", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBPublishDraftItem.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDBPublishDraftItem.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDBPublishDraftItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDBPublishDraftItem: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDBPublishDraftItem.add(TableInfo.Index("index_DBPublishDraftItem_id_title_content",
            false, listOf("id", "title", "content"), listOf("ASC", "ASC", "ASC")))
        _indicesDBPublishDraftItem.add(TableInfo.Index("index_DBPublishDraftItem_id", true,
            listOf("id"), listOf("ASC")))
        val _infoDBPublishDraftItem: TableInfo = TableInfo("DBPublishDraftItem",
            _columnsDBPublishDraftItem, _foreignKeysDBPublishDraftItem, _indicesDBPublishDraftItem)
        val _existingDBPublishDraftItem: TableInfo = read(connection, "DBPublishDraftItem")
        if (!_infoDBPublishDraftItem.equals(_existingDBPublishDraftItem)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DBPublishDraftItem(com.garnolio.kimichat.common.db.data.DBPublishDraftItem).
              | Expected:
              |""".trimMargin() + _infoDBPublishDraftItem + """
              |
              | Found:
              |""".trimMargin() + _existingDBPublishDraftItem)
        }
        // DBFavoriteAnything expects seven columns, with timestamp as its only INTEGER one.
        val _columnsDBFavoriteAnything: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDBFavoriteAnything.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBFavoriteAnything.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBFavoriteAnything.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBFavoriteAnything.put("file", TableInfo.Column("file", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBFavoriteAnything.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDBFavoriteAnything.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBFavoriteAnything.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDBFavoriteAnything: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDBFavoriteAnything: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDBFavoriteAnything.add(TableInfo.Index("index_DBFavoriteAnything_id_title_type",
            false, listOf("id", "title", "type"), listOf("ASC", "ASC", "ASC")))
        _indicesDBFavoriteAnything.add(TableInfo.Index("index_DBFavoriteAnything_id", true,
            listOf("id"), listOf("ASC")))
        val _infoDBFavoriteAnything: TableInfo = TableInfo("DBFavoriteAnything",
            _columnsDBFavoriteAnything, _foreignKeysDBFavoriteAnything, _indicesDBFavoriteAnything)
        val _existingDBFavoriteAnything: TableInfo = read(connection, "DBFavoriteAnything")
        if (!_infoDBFavoriteAnything.equals(_existingDBFavoriteAnything)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DBFavoriteAnything(com.garnolio.kimichat.common.db.data.DBFavoriteAnything).
              | Expected:
              |""".trimMargin() + _infoDBFavoriteAnything + """
              |
              | Found:
              |""".trimMargin() + _existingDBFavoriteAnything)
        }
        // DBMessagePinned stores created_at and updated_at as TEXT, not INTEGER, and the expected
        // column types must stay that way.
        val _columnsDBMessagePinned: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDBMessagePinned.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBMessagePinned.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBMessagePinned.put("created_at", TableInfo.Column("created_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDBMessagePinned.put("updated_at", TableInfo.Column("updated_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDBMessagePinned.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBMessagePinned.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBMessagePinned.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDBMessagePinned: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDBMessagePinned: MutableSet<TableInfo.Index> = mutableSetOf()
        // This is the widest index in the schema, with four columns in the same order as its
        // CREATE INDEX statement.
        _indicesDBMessagePinned.add(TableInfo.Index("index_DBMessagePinned_id_name_created_at_updated_at",
            false, listOf("id", "name", "created_at", "updated_at"), listOf("ASC", "ASC", "ASC",
            "ASC")))
        _indicesDBMessagePinned.add(TableInfo.Index("index_DBMessagePinned_id", true,
            listOf("id"), listOf("ASC")))
        val _infoDBMessagePinned: TableInfo = TableInfo("DBMessagePinned", _columnsDBMessagePinned,
            _foreignKeysDBMessagePinned, _indicesDBMessagePinned)
        val _existingDBMessagePinned: TableInfo = read(connection, "DBMessagePinned")
        if (!_infoDBMessagePinned.equals(_existingDBMessagePinned)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DBMessagePinned(com.garnolio.kimichat.common.db.data.DBMessagePinned).
              | Expected:
              |""".trimMargin() + _infoDBMessagePinned + """
              |
              | Found:
              |""".trimMargin() + _existingDBMessagePinned)
        }
        // DBChatItem is the last table checked, so its mismatch message can only appear once the
        // other five tables have matched.
        val _columnsDBChatItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDBChatItem.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatItem.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatItem.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // pinned is stored as a NOT NULL INTEGER, the same affinity the CREATE TABLE statement
        // gives it.
        _columnsDBChatItem.put("pinned", TableInfo.Column("pinned", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDBChatItem.put("extra", TableInfo.Column("extra", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDBChatItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Only one index is expected here, matching the single unique id index created for this
        // table.
        val _indicesDBChatItem: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDBChatItem.add(TableInfo.Index("index_DBChatItem_id", true, listOf("id"),
            listOf("ASC")))
        val _infoDBChatItem: TableInfo = TableInfo("DBChatItem", _columnsDBChatItem,
            _foreignKeysDBChatItem, _indicesDBChatItem)
        val _existingDBChatItem: TableInfo = read(connection, "DBChatItem")
        if (!_infoDBChatItem.equals(_existingDBChatItem)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DBChatItem(com.garnolio.kimichat.common.db.data.DBChatItem).
              | Expected:
              |""".trimMargin() + _infoDBChatItem + """
              |
              | Found:
              |""".trimMargin() + _existingDBChatItem)
        }
        // Reached only when all six tables matched; a null message goes with a valid result.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches exactly the six entity tables named here, and tables left off this list
   * are not tracked. The shadow-table and view maps are empty because the schema declares no FTS
   * tables and no views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DBChatMessage", "DBKimiPlusItem", "DBPublishDraftItem", "DBFavoriteAnything", "DBMessagePinned", "DBChatItem")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    // Room uses this map to match each DAO's required converter classes against the converters
    // registered for this database. Each value comes from the companion method of the matching
    // implementation class.
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(KimiPlusDao::class, KimiPlusDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatMessageDao::class, ChatMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PublishDraftDao::class, PublishDraftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoriteAnythingDao::class,
        FavoriteAnythingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessagePinnedDao::class, MessagePinnedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatDao::class, ChatDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are declared, so this set stays empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // The returned list is empty, so Room gets no auto-migrations from this class for any version
    // change.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor reads its lazy field, building the DAO on the first call and returning the same
   * instance afterwards.
   */
  public override fun kimiPlusItemDao(): KimiPlusDao = _kimiPlusDao.value

  public override fun chatMessageDao(): ChatMessageDao = _chatMessageDao.value

  public override fun publishDraftDao(): PublishDraftDao = _publishDraftDao.value

  public override fun favoriteAnythingDao(): FavoriteAnythingDao = _favoriteAnythingDao.value

  public override fun messagePinnedDao(): MessagePinnedDao = _messagePinnedDao.value

  public override fun chatDao(): ChatDao = _chatDao.value
}
