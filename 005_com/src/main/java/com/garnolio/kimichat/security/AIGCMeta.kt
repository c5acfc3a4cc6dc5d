/*
 * Holds AIGC implicit-label metadata and turns it into a JSON string nested under an AIGC key.
 * Producer, propagator, label and both reserved codes have defaults, but both IDs must be
 * supplied.
 */
package com.garnolio.kimichat.security

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * AIGC 元数据隐式标识。
 *
 * 字段语义：
 *   ContentProducer  内容生产方
 *   ContentPropagator 内容传播方
 *   Label            生成合成属性
 *   ProduceID        生产编号
 *   PropagateID      传播编号
 *   ReservedCode1    保留 1
 *   ReservedCode2    保留 2
 */
data class AIGCMeta(
    val contentProducer: String = "001191110108MACG2KBH8F10000",
    val contentPropagator: String = "001191110108MACG2KBH8F20000",
    val label: String = "1",
    val produceId: String,
    val propagateId: String,
    val reservedCode1: String = "",
    val reservedCode2: String = "",
) {
    /**
     * Builds one JSON object whose single AIGC member holds all seven fields as strings, and
     * returns its text. Empty reserved codes are still written as keys.
     */
    fun toGbJson(): String = buildJsonObject {
        putJsonObject("AIGC") {
            put("ContentProducer", contentProducer)
            put("ContentPropagator", contentPropagator)
            put("Label", label)
            put("ProduceID", produceId)
            put("PropagateID", propagateId)
            put("ReservedCode1", reservedCode1)
            put("ReservedCode2", reservedCode2)
        }
    }.toString()
}
