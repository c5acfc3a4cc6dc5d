/*
 * Keeps a shared least-recently-used cache of markdown AST nodes keyed by string, holding at most
 * 15 entries.
 */
package com.garnolio.kimichat.community

import androidx.collection.LruCache
import org.intellij.markdown.ast.ASTNode

internal object CommunityUIDataCenter {

    private val astNodeCache = object : LruCache<String, ASTNode>(15) {
        // Every entry counts as 1, so the limit of 15 is a count of nodes.
        override fun sizeOf(key: String, value: ASTNode): Int {
            return 1
        }

        override fun create(key: String): ASTNode? {
            return null
        }

        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: ASTNode,
            newValue: ASTNode?
        ) {

        }
    }

    /**
     * On a miss, the create lambda builds the node and the result is stored before it is returned.
     */
    fun getOrPutAstNodeCache(key: String, create: () -> ASTNode) =
        astNodeCache.get(key) ?: create().also {
            astNodeCache.put(key, it)
        }

}
