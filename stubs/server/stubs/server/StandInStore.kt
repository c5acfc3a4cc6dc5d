/*
 * State and answers of the stand-in server (see StandInServer.kt): accounts, tokens, chats with their
 * messages, user settings and the computed chat reply. Everything lives in memory and is gone when
 * the process ends. JSON is handled as kotlinx.serialization JsonObjects with the field names of the
 * program's @SerialName annotations (REST in snake_case, connect-RPC in camelCase, enums by name).
 */
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

// ---- JSON helpers -------------------------------------------------------------------------------

internal val EMPTY = JsonObject(emptyMap())

internal fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJson() })
    is Iterable<*> -> JsonArray(map { it.toJson() })
    else -> JsonPrimitive(toString())
}

/** An object of the given fields; null values are left out. */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(pairs.filter { it.second != null }.associate { it.first to it.second.toJson() })

/** A copy with the given fields set (a null value removes the field). */
internal fun JsonObject.copyWith(vararg pairs: Pair<String, Any?>): JsonObject {
    val m = LinkedHashMap<String, JsonElement>(this)
    pairs.forEach { (k, v) -> if (v == null) m.remove(k) else m[k] = v.toJson() }
    return JsonObject(m)
}

internal fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
internal fun JsonObject.int(key: String): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: 0
internal fun JsonObject.bool(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
internal fun JsonObject.objOf(key: String): JsonObject = this[key] as? JsonObject ?: EMPTY
internal fun JsonObject.objects(key: String): List<JsonObject> = (this[key] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()

/** The program encodes with explicitNulls, so requests carry `"field": null`; those are dropped. */
internal fun JsonObject.clean(): JsonObject = JsonObject(
    filterValues { it !is JsonNull }.mapValues { (_, v) ->
        when (v) {
            is JsonObject -> v.clean()
            is JsonArray -> JsonArray(v.map { if (it is JsonObject) it.clean() else it })
            else -> v
        }
    }
)

/** Deep merge: objects are merged field by field, anything else is replaced. */
internal fun JsonObject.merged(other: JsonObject): JsonObject {
    val m = LinkedHashMap<String, JsonElement>(this)
    other.forEach { (k, v) ->
        val old = m[k]
        m[k] = if (old is JsonObject && v is JsonObject) old.merged(v) else v
    }
    return JsonObject(m)
}

/** Copies the value at a dotted field-mask path (e.g. "memory.enabled") from [from] into this object. */
internal fun JsonObject.copyPath(from: JsonObject, path: List<String>): JsonObject {
    val key = path.first()
    val src = from[key]
    if (path.size == 1) return copyWith(key to src)
    return copyWith(key to objOf(key).copyPath(src as? JsonObject ?: EMPTY, path.drop(1)))
}

internal fun newId(prefix: String): String = prefix + "-" + UUID.randomUUID().toString().replace("-", "").take(20)
internal fun iso(millis: Long): String = Instant.ofEpochMilli(millis).toString()

// ---- chat reply (no language model) -------------------------------------------------------------

internal object Replies {
    /** A word: a run of letters/digits (inner ' or - kept); each Han ideograph counts as one word. */
    private val wordPattern = Regex("""\p{IsHan}|[[\p{L}\p{N}]&&[^\p{IsHan}]]+(?:['’\-][[\p{L}\p{N}]&&[^\p{IsHan}]]+)*""")

    fun countWords(text: String): Int = wordPattern.findAll(text).count()

    /** Restates the message as a quote and counts its words. */
    fun compose(text: String): String {
        val n = countWords(text)
        val quoted = text.trim().lines().joinToString("\n") { "> $it" }
        return "You wrote:\n\n$quoted\n\nYour message has $n ${if (n == 1) "word" else "words"}."
    }

    /** The reply cut into stream pieces of a few words each (whitespace stays with its word). */
    fun chunks(reply: String, wordsPerPiece: Int = 3): List<String> =
        Regex("""\S+\s*|\s+""").findAll(reply).map { it.value }.chunked(wordsPerPiece).map { it.joinToString("") }.toList()

    fun title(text: String): String = text.trim().lineSequence().first().take(20).ifBlank { "New chat" }
}

// ---- state --------------------------------------------------------------------------------------

internal class Grant(val userId: String, val expiresAt: Long)

internal class ChatRecord(val id: String, val ownerId: String, var chat: JsonObject, var updatedAt: Long) {
    /** Oldest first. */
    val messages = mutableListOf<JsonObject>()
    val cancelled: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

/** One question and its reply while it streams; [blocksBefore]/[blocksAfter]: the reply's other blocks around its text. */
internal class Turn(var chat: JsonObject, val user: JsonObject, var assistant: JsonObject, val blockId: String, var reply: String) {
    val assistantId: String get() = assistant.str("id")
    val blocksBefore = mutableListOf<JsonObject>()
    val blocksAfter = mutableListOf<JsonObject>()
    /** The kinds of refs (e.g. "searchChunks") already sent as ref events. */
    val refsSent = mutableSetOf<String>()
    /** The status the finished reply gets (MESSAGE_STATUS_TRUNCATED when an area cut it). */
    var endStatus = COMPLETED
}

internal const val GENERATING = "MESSAGE_STATUS_GENERATING"
internal const val COMPLETED = "MESSAGE_STATUS_COMPLETED"
internal const val CANCELLED = "MESSAGE_STATUS_CANCELLED"

internal object Store {
    const val ACCESS_TTL_SEC = 3600L
    const val REFRESH_TTL_SEC = 30L * 24 * 3600
    const val REFRESH_GRACE_MS = 60_000L
    const val FREE_LEVEL = "LEVEL_FREE"

    /** UserInfo.User objects by user id. */
    val users = ConcurrentHashMap<String, JsonObject>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()
    private val chats = ConcurrentHashMap<String, ChatRecord>()
    private val settingsByUser = ConcurrentHashMap<String, JsonObject>()
    /** QR logins: id -> "" while waiting, the user id once confirmed. */
    private val qrLogins = ConcurrentHashMap<String, String>()

    @Volatile var membershipLevel: String = FREE_LEVEL

    fun reset() {
        users.clear(); accessTokens.clear(); refreshTokens.clear(); chats.clear(); settingsByUser.clear(); qrLogins.clear()
        membershipLevel = FREE_LEVEL
    }

    // accounts and tokens

    fun guestUser(deviceId: String): String {
        val key = deviceId.filter { it.isLetterOrDigit() || it == '-' }.take(48).ifEmpty { newId("device") }
        val id = "guest-$key"
        users.putIfAbsent(id, obj("id" to id, "name" to "", "region" to "cn", "enable_modify" to false, "enable_modify_phone" to false))
        return id
    }

    /** The account of a phone number; second is true when it was made just now. */
    fun phoneUser(phone: String, countryCode: String): Pair<String, Boolean> {
        val id = "user-$phone"
        val isNew = users.putIfAbsent(id, obj(
            "id" to id, "name" to "User ${phone.takeLast(4)}", "avatar" to "", "phone" to phone,
            "country_code" to countryCode.filter(Char::isDigit), "region" to "cn", "enable_modify" to true, "enable_modify_phone" to true,
        )) == null
        return id to isNew
    }

    fun wechatUser(): String {
        val id = "user-wechat"
        users.putIfAbsent(id, obj(
            "id" to id, "name" to "WeChat user", "avatar" to "", "region" to "cn", "enable_modify" to true,
            "wx_user" to obj("id" to "wx-stand-in", "name" to "WeChat user"),
            "third_accounts" to listOf(obj("third_party" to "wechat", "nick_name" to "WeChat user")),
        ))
        return id
    }

    fun issueTokens(userId: String, accessTtlSec: Long? = null, refreshTtlSec: Long? = null): JsonObject {
        val now = System.currentTimeMillis()
        val access = "at-" + UUID.randomUUID().toString().replace("-", "")
        val refresh = "rt-" + UUID.randomUUID().toString().replace("-", "")
        accessTokens[access] = Grant(userId, now + (accessTtlSec ?: ACCESS_TTL_SEC) * 1000)
        refreshTokens[refresh] = Grant(userId, now + (refreshTtlSec ?: REFRESH_TTL_SEC) * 1000)
        return obj("access_token" to access, "refresh_token" to refresh)
    }

    fun userForAccess(token: String): String? {
        val g = accessTokens[token] ?: return null
        if (g.expiresAt < System.currentTimeMillis()) {
            accessTokens.remove(token)
            return null
        }
        return g.userId
    }

    /** Uses up a refresh token; it keeps working for a short grace time so parallel refreshes don't fail. */
    fun redeemRefresh(token: String): String? {
        val now = System.currentTimeMillis()
        val g = refreshTokens[token] ?: return null
        if (g.expiresAt < now) {
            refreshTokens.remove(token)
            return null
        }
        refreshTokens[token] = Grant(g.userId, minOf(g.expiresAt, now + REFRESH_GRACE_MS))
        return g.userId
    }

    fun revokeAccess(token: String) {
        accessTokens.remove(token)
    }

    /** Deletes an account: the user, its tokens, chats and settings. */
    fun deleteUser(userId: String) {
        users.remove(userId)
        settingsByUser.remove(userId)
        accessTokens.values.removeIf { it.userId == userId }
        refreshTokens.values.removeIf { it.userId == userId }
        chats.values.removeIf { it.ownerId == userId }
    }

    /** The UserInfo of a finished login: tokens, user and flags. */
    fun loginInfo(userId: String, isNew: Boolean, accessTtlSec: Long?, refreshTtlSec: Long?): JsonObject =
        issueTokens(userId, accessTtlSec, refreshTtlSec).copyWith(
            "user" to users[userId], "need_phone" to false, "new_user" to isNew,
        )

    fun startQrLogin(): String = newId("qr").also { qrLogins[it] = "" }

    fun confirmQr(id: String, userId: String = wechatUser()): Boolean = qrLogins.replace(id, "", userId)

    /** null: unknown id; "": not confirmed yet; else the user id (the login is used up). */
    fun pollQr(id: String): String? {
        val v = qrLogins[id] ?: return null
        if (v.isNotEmpty()) qrLogins.remove(id)
        return v
    }

    // settings

    fun settings(userId: String): JsonObject = settingsByUser[userId] ?: EMPTY

    fun updateSettings(userId: String, update: JsonObject, mask: String): JsonObject =
        settingsByUser.compute(userId) { _, old ->
            val current = old ?: EMPTY
            val paths = mask.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            if (paths.isEmpty()) current.merged(update)
            else paths.fold(current) { acc, p -> acc.copyPath(update, p.split('.')) }
        }!!

    // chats

    fun createChat(ownerId: String, name: String): ChatRecord {
        val now = System.currentTimeMillis()
        val id = newId("chat")
        val chat = obj("id" to id, "name" to name, "pinned" to false, "createTime" to iso(now), "updateTime" to iso(now))
        return ChatRecord(id, ownerId, chat, now).also { chats[id] = it }
    }

    fun chat(ownerId: String, id: String): ChatRecord? = chats[id]?.takeIf { it.ownerId == ownerId }

    fun deleteChat(ownerId: String, id: String): Boolean = chat(ownerId, id)?.let { chats.remove(id) } != null

    fun renameChat(rec: ChatRecord, name: String): JsonObject = synchronized(rec) {
        rec.chat = rec.chat.copyWith("name" to name)
        rec.chat
    }

    /** The owner's chats, latest first. */
    fun listChats(ownerId: String, query: String, kimiPlusId: String): List<ChatRecord> =
        chats.values.filter {
            it.ownerId == ownerId &&
                (query.isEmpty() || it.chat.str("name").contains(query, ignoreCase = true) ||
                    messages(it).any { m -> messageText(m).contains(query, ignoreCase = true) }) &&
                (kimiPlusId.isEmpty() || it.chat.objOf("kimiPlus").str("id") == kimiPlusId)
        }.sortedByDescending { it.updatedAt }

    fun messages(rec: ChatRecord): List<JsonObject> = synchronized(rec) { rec.messages.toList() }

    fun message(rec: ChatRecord, id: String): JsonObject? = synchronized(rec) { rec.messages.firstOrNull { it.str("id") == id } }

    fun messageText(m: JsonObject): String =
        m.objects("blocks").map { it.objOf("text").str("content") }.filter { it.isNotBlank() }.joinToString("\n")

    /**
     * Stores the user's message (new id, completed) and an empty assistant message that is
     * generating, and updates the chat (name when unnamed, update time, last request).
     */
    fun startTurn(rec: ChatRecord, clientMessage: JsonObject, text: String, request: JsonObject): Turn = synchronized(rec) {
        val now = System.currentTimeMillis()
        val userMsgId = newId("msg")
        val parentId = clientMessage.str("parentId").ifEmpty { rec.messages.lastOrNull()?.str("id").orEmpty() }
        val scenario = request["scenario"] ?: clientMessage["scenario"]
        val userBlocks = clientMessage.objects("blocks").map {
            it.copyWith("id" to it.str("id").ifEmpty { newId("blk") }, "messageId" to userMsgId)
        }
        val user = clientMessage.copyWith(
            "id" to userMsgId, "parentId" to parentId, "role" to "user", "status" to COMPLETED,
            "scenario" to scenario, "createTime" to iso(now), "blocks" to userBlocks,
        )
        val assistant = obj(
            "id" to newId("msg"), "parentId" to userMsgId, "role" to "assistant", "status" to GENERATING,
            "scenario" to scenario, "createTime" to iso(now), "blocks" to emptyList<JsonObject>(),
        )
        rec.messages += user
        rec.messages += assistant
        rec.updatedAt = now
        val name = rec.chat.str("name").let { if (it.isBlank() || it == "New chat" || it == "未命名会话") Replies.title(text) else it }
        rec.chat = rec.chat.copyWith(
            "name" to name, "updateTime" to iso(now), "messageContent" to text,
            "lastRequest" to obj("scenario" to scenario, "options" to obj("thinking" to request.objOf("options").bool("thinking"))),
        )
        Turn(rec.chat, user, assistant, newId("blk"), Replies.compose(text))
    }

    /** Sets the reply text and status of the turn's assistant message; returns the stored message. */
    fun updateReply(rec: ChatRecord, turn: Turn, text: String, status: String): JsonObject = synchronized(rec) {
        val textBlock = if (text.isEmpty()) emptyList<JsonObject>()
        else listOf(obj("id" to turn.blockId, "messageId" to turn.assistantId, "text" to obj("content" to text)))
        val blocks = turn.blocksBefore + textBlock + turn.blocksAfter
        val updated = turn.assistant.copyWith("status" to status, "blocks" to blocks)
        val i = rec.messages.indexOfFirst { it.str("id") == turn.assistantId }
        if (i >= 0) rec.messages[i] = updated
        if (status != GENERATING) {
            rec.updatedAt = System.currentTimeMillis()
            rec.chat = rec.chat.copyWith("updateTime" to iso(rec.updatedAt))
            rec.cancelled.remove(turn.assistantId)
        }
        updated
    }

    /** After a broken stream: a cancelled reply keeps what was sent, any other reply is finished in full. */
    fun finishIfOpen(rec: ChatRecord, turn: Turn, sent: String) {
        val current = message(rec, turn.assistantId) ?: return
        if (current.str("status") != GENERATING) return
        if (turn.assistantId in rec.cancelled) updateReply(rec, turn, sent, CANCELLED)
        else updateReply(rec, turn, turn.reply, turn.endStatus)
    }
}
