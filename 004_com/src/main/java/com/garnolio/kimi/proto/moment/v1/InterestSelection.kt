/*
 * Immutable serializable value of three strings, each empty by default, with one shared empty
 * instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * 兴趣点节点。
 */
@Serializable
@Stable
data class InterestSelection(
    val interestName: String = "",
    val subInterestName: String = "",
    val domainTag: String = ""
) {
    companion object {
        val Default = InterestSelection()
        /**
         * JvmName makes Java see this getter as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: InterestSelection get() = Default
    }
}
