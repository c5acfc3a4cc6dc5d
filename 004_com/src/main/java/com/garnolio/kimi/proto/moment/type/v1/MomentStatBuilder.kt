/*
 * Copies a MomentStat into mutable counters; build makes a new value and leaves the source
 * unchanged.
 */
package com.garnolio.kimi.proto.moment.type.v1

class MomentStatBuilder(stat: MomentStat = MomentStat()) {
	/**
	 * 点赞的数量
	 */
	var likeNum = stat.likeNum
	/**
	 * 点踩的数量
	 */
	var dislikeNum = stat.dislikeNum
	/**
	 * 回复的数量
	 */
	var commentNum = stat.commentNum
	/**
	 * 转发的数量
	 */
	var shareNum = stat.shareNum
	/**
	 * 收藏的数量
	 */
	var collectNum = stat.collectNum
	/**
	 * 阅读的数量
	 */
	var readNum = stat.readNum

	fun build(): MomentStat {
		// Arguments are passed by position, so their order must match MomentStat's constructor.
		return MomentStat(likeNum, dislikeNum, commentNum, shareNum, collectNum, readNum)
	}
}
