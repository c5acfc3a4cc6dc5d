/*
 * Holds community UI data in one shared object: a bounded cache of parsed markdown trees keyed by
 * string, and a map of hashtag items keyed by Long.
 */
package com.garnolio.kimichat.community

import androidx.collection.LruCache
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import org.intellij.markdown.ast.ASTNode

/**
 *    超级社区UI的全量数据管理中心
 */
object CommunityUIDataCenter {

    /**
     * Because sizeOf returns 1, the limit of 15 means 15 entries are kept before the least
     * recently used is evicted.
     */
    private val astNodeCache: LruCache<String, ASTNode> = object: LruCache<String, ASTNode>(15) {

        override fun sizeOf(key: String, value: ASTNode): Int {
            // 简单处理，不考虑AST对象kb数大小，每个元素size都为1
            // 只考虑最大元素个数
            return 1
        }
    }

    fun getOrPutAstNodeCache(key: String, block: () -> ASTNode): ASTNode {
        // The get and put are separate calls, so two callers missing the same key may both run
        // block.
        return astNodeCache.get(key)?: block().also {
            astNodeCache.put(key, it)
        }
    }

    private val topicItemMap: Map<Long, HashtagItem> = kimiMutableStateMapOf()

    /**
     * Returns the stored map itself, not a copy.
     */
    fun getTopicItemMap(): Map<Long, HashtagItem> {
        return topicItemMap
    }

}
