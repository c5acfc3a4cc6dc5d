/*
 * Holds one wiki record, serialized under the names name, scenario, content and status, with every
 * field defaulted so it can be built without arguments.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

@kotlinx.serialization.Serializable
@androidx.compose.runtime.Stable
data class Wiki(
    @kotlinx.serialization.SerialName("name")
    val name: String = "",
    @kotlinx.serialization.SerialName("scenario")
    val scenario: com.garnolio.kimi.proto.kimi.wiki.v1.WikiScenario = com.garnolio.kimi.proto.kimi.wiki.v1.WikiScenario.forNumber(
        0
    ),
    @kotlinx.serialization.SerialName("content")
    val content: String = "",
    @kotlinx.serialization.SerialName("status")
    val status: com.garnolio.kimi.proto.kimi.wiki.v1.WikiStatus = com.garnolio.kimi.proto.kimi.wiki.v1.WikiStatus.forNumber(
        0
    )
) {
    /**
     * Reads the enum's number, so the default scenario gives 0 and UNRECOGNIZED gives -1.
     */
    val scenarioValue: Int
        get() = scenario.number
    val statusValue: Int
        get() = status.number
}
