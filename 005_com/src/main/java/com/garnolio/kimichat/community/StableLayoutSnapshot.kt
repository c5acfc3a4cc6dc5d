package com.garnolio.kimichat.community

import kotlin.Triple

/**
 * 带有稳定布局相关信息的快照数据类
 * viewportStart和viewportEnd是视口的起止偏移量
 * items包含的是 index，offset，height
 */
data class StableLayoutSnapshot(
    val viewportStart: Int,
    val viewportEnd: Int,
    val items: List<Triple<Int, Int, Int>>,
)
