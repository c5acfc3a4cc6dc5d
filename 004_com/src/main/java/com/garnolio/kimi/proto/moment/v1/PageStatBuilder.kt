/*
 * Mutable counterpart of PageStat, filled field by field or copied from an existing PageStat, then
 * turned into an immutable value by build.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * 统计数据
 *
 * @property commentNum 评论数
 * @property likeNum 点赞数
 */
class PageStatBuilder() {
    var commentNum: Int = 0

    var likeNum: Int = 0

    constructor(stat: com.garnolio.kimi.proto.moment.v1.PageStat) : this() {
        this.commentNum = stat.commentNum
        this.likeNum = stat.likeNum
    }

    /**
     * Each call makes a new PageStat from the current fields, so the builder can be changed and
     * built again.
     */
    fun build(): com.garnolio.kimi.proto.moment.v1.PageStat = com.garnolio.kimi.proto.moment.v1.PageStat(
        commentNum = commentNum,
        likeNum = likeNum
    )
}
