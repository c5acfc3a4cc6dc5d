/*
 * Holds six interaction counts as an immutable serializable value, with every field defaulting to
 * zero.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * 所有数据
 */
@Serializable
@Stable
data class MomentStat(
	/**
	 * 点赞的数量
	 */
	val likeNum: Int = 0,
	/**
	 * 点踩的数量
	 */
	val dislikeNum: Int = 0,
	/**
	 * 回复的数量
	 */
	val commentNum: Int = 0,
	/**
	 * 转发的数量
	 */
	val shareNum: Int = 0,
	/**
	 * 收藏的数量
	 */
	val collectNum: Int = 0,
	/**
	 * 阅读的数量
	 */
	val readNum: Int = 0,
) {

	companion object {

		/**
		 * 默认值
		 */
		val Default = MomentStat()
		/**
		 * Exposes the shared Default to Java as getDefaultInstance(), so no new instance is built
		 * per call.
		 */
		@get:JvmName("getDefaultInstance")
		val default: MomentStat get() = Default
	}
}
