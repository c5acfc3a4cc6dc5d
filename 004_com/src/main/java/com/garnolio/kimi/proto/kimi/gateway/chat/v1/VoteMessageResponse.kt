/*
 * Defines a response with no readable fields. The private transient stub only satisfies the data
 * class's need for a constructor parameter, so all instances are equal and the shared Default can
 * stand for any of them.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 投票结果提交反馈
 */
@Serializable
@Stable
@Suppress(
    names = [
        "DuplicatedCode",
        "EmptyRange",
        "RedundantVisibilityModifier",
        "REDUNDANT_ELSE_IN_WHEN",
        "RedundantUnitReturnType",
        "RemoveRedundantQualifierName",
        "UnusedImport",
        "ConstPropertyName",
        "EnumEntryName",
        "EXTENSION_SHADOWED_BY_MEMBER",
        "CanBeVal",
        "RemoveRedundantBackticks",
        "TestOnlyProblems",
        "TestFunctionName",
        "UnusedReceiverParameter",
        "UnnecessaryVariable",
        "ObjectPropertyName",
    ],
)
public data class VoteMessageResponse(
    @Transient
    private val stub: Int = 0,
) {
    public companion object {
        public val Default: VoteMessageResponse = VoteMessageResponse()
        /**
         * Java callers see this getter as getDefaultInstance(), and it returns the same Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: VoteMessageResponse get() = Default
    }
}
