/*
 * Holds one deserialized text-to-speech segment (sequence number, text, audio url, source offsets
 * in Origin), plus mutable queue and playback flags kept outside the constructor.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TtsSegment (
    @SerialName("seq_num")
    val sequenceNumber: Int = 0,
    val text: String = "",
    val success: Boolean = false,
    val url: String = "",
    @SerialName("zone_index")
    val zoneIndex: Int = 0,
    @SerialName("segment_id")
    val messageId: String = "",
    @SerialName("origin")
    val origin: Origin = Origin()
) {
    /**
     * Being body properties, these flags are left out of equals, hashCode and copy, so a copied
     * segment starts unqueued and unplayed.
     */
    var addedToQueue: Boolean = false
    var played: Boolean = false
    /**
     * Set once at construction, e.g. messageId "m1" with sequenceNumber 3 gives "m1-3".
     */
    val ttsSegmentId:String = "${messageId}-${sequenceNumber}"

    /**
     * Each index defaults to -1 when the field is absent.
     */
    @Serializable
    data class Origin(
        @SerialName("start_index")
        val startIndex: Int = -1,
        @SerialName("end_index")
        val endIndex: Int = -1,
        @SerialName("bytes_start_index")
        val bytesStartIndex: Int = -1,
        @SerialName("bytes_end_index")
        val bytesEndIndex: Int = -1
    )
}
