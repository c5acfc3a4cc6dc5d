/*
 * Tests the local chat cache in two ways: chats are written through Room's chat DAO and read back
 * through ChatDBManager, and five chat histories are written in quick succession and then read
 * back. The first test checks that pinned chats are split out, that chats are ordered newest
 * first, that an unchanged row is not rewritten, and that pruning works. The second writes one
 * long history and four short ones, polls until the last one is readable, and then checks every
 * history's size. Both tests open the same "db-test" database.
 */
package com.garnolio.kimichat.chat.database

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.common.db.KimiDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The local chat cache: Room's KimiDatabase and its chat DAO, read back through ChatDBManager. */
class ChatDBTest {
    @Test
    fun savedChatsLoadBackNewestFirstWithTheirPinnedFlag() = runBlocking {
        val dao = KimiDatabase.init("db-test").chatDao()
        // The exact lists asserted below need an empty chat table, so rows left in this shared
        // database by an earlier run are cleared first.
        dao.deleteChatsNotIn(emptyList())
        val pinned = Chat(id = "c1", name = "Pinned chat", _updateTime = "2026-12-01T10:00:00Z")
        val newer = Chat(id = "c2", name = "Newer chat", _updateTime = "2026-12-02T10:00:00Z")
        assertTrue(dao.saveChat(pinned, true))
        assertTrue(dao.saveChat(newer, false))
        // A row that is stored unchanged is not written again.
        assertFalse(dao.saveChat(pinned, true))

        // c1 is pinned, so it shows up in pinnedChats and also in chats. In chats, c2 has the
        // later update time and therefore comes before c1.
        val loaded = ChatDBManager.loadChats()
        assertEquals(listOf("c1"), loaded.pinnedChats.map { it.id })
        assertEquals(listOf("c2", "c1"), loaded.chats.map { it.id })
        assertEquals("Pinned chat", loaded.pinnedChats.single().name)

        // Keeps only c2. The reload then shows that c1's row is really gone, not just dropped from
        // the pinned list.
        dao.deleteChatsNotIn(listOf("c2"))
        assertEquals(listOf("c2"), ChatDBManager.loadChats().chats.map { it.id })
    }

    /** Five chats' histories cached at once (the first a long one) are all stored whole, each before the next. */
    @Test
    fun aBurstOfHistoryWritesAllLandInOrder() = runBlocking {
        KimiDatabase.init("db-test")
        // The nanoTime suffix gives each run fresh chat ids, so histories cached by earlier runs
        // of this shared database cannot satisfy the size checks.
        val chats = List(5) { "burst$it-${System.nanoTime()}" }
        fun history(chat: String, n: Int) =
            ChatMessages(List(n) { MessageItem(ChatMessage(id = "$chat/$it", _status = MessageStatus.MESSAGE_STATUS_COMPLETED)) })
        // The first chat gets 400 messages and the other four get one each, which gives the
        // expected sizes 400, 1, 1, 1, 1.
        chats.forEachIndexed { i, chat -> ChatDBManager.updateChatSessionHistory(chat, history(chat, if (i == 0) 400 else 1)) }
        // History writes land later than the call that starts them, so this polls the last chat
        // every 20 ms. Once it is readable, the in-order writes mean the four before it are stored
        // too. If 10 s pass first, this yields null and the size check below reports what did
        // land.
        withTimeoutOrNull(10_000) { while (ChatDBManager.loadChatSessionHistory(chats.last()).list.isEmpty()) delay(20) }
        assertEquals(listOf(400, 1, 1, 1, 1), chats.map { ChatDBManager.loadChatSessionHistory(it).list.size })
    }
}
