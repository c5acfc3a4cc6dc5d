package com.garnolio.kimichat.chat.database

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.common.db.KimiDatabase
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The local chat cache: Room's KimiDatabase and its chat DAO, read back through ChatDBManager. */
class ChatDBTest {
    @Test
    fun savedChatsLoadBackNewestFirstWithTheirPinnedFlag() = runBlocking {
        val dao = KimiDatabase.init("db-test").chatDao()
        dao.deleteChatsNotIn(emptyList())
        val pinned = Chat(id = "c1", name = "Pinned chat", _updateTime = "2026-12-01T10:00:00Z")
        val newer = Chat(id = "c2", name = "Newer chat", _updateTime = "2026-12-02T10:00:00Z")
        assertTrue(dao.saveChat(pinned, true))
        assertTrue(dao.saveChat(newer, false))
        // A row that is stored unchanged is not written again.
        assertFalse(dao.saveChat(pinned, true))

        val loaded = ChatDBManager.loadChats()
        assertEquals(listOf("c1"), loaded.pinnedChats.map { it.id })
        assertEquals(listOf("c2", "c1"), loaded.chats.map { it.id })
        assertEquals("Pinned chat", loaded.pinnedChats.single().name)

        dao.deleteChatsNotIn(listOf("c2"))
        assertEquals(listOf("c2"), ChatDBManager.loadChats().chats.map { it.id })
    }
}
