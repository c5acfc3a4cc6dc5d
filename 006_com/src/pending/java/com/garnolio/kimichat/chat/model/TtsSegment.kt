/*
 * Holds one decoded text-to-speech segment, mapping snake_case JSON keys, defaulting missing
 * fields, and tracking local playback flags.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TtsSegment(
    @SerialName("seq_num") val sequenceNumber: Int = 0,
    val text: String = "",
    val success: Boolean = false,
    val url: String = "",
    @SerialName("start_index") val startIndex: Int = -1,
    @SerialName("end_index") val endIndex: Int = -1,
    @SerialName("zone_index") val zoneIndex: Int = 0,
) {
    /**
     * Declared in the body, so data-class equals and copy ignore these flags.
     */
    var addedToQueue: Boolean = false
    var played: Boolean = false
    
    /**
     * Zone 2, sequence 5 gives "2_5".
     */
    val segmentId: String = "${zoneIndex}_$sequenceNumber"
}
