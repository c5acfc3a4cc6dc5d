/*
 * Immutable request carrying an object type, object ID, advice text and reason IDs. Every field
 * has a default, so the no-argument instance serves as the shared default. Derived getters expose
 * the type's number, the reason list and its size.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class AppendMuteReasonsRequest(
    public val objectType: MuteObjectType = MuteObjectType.forNumber(0),
    /**
     * ID of the object to be muted for.
     */
    public val objectId: String = "",
    public val advice: String = "",
    /**
     * IDs of mute reasons to append.
     */
    public val reasonIds: List<String> = kimiListOf(),
) {
    public val objectTypeValue: Int
        get() = objectType.number

    public val reasonIdsList: List<String>
        get() = reasonIds

    public val reasonIdsCount: Int
        get() = reasonIds.size

    public companion object {
        /**
         * Named getDefaultInstance for Java callers; Default returns this same object.
         */
        @get:JvmName("getDefaultInstance")
        public val default: AppendMuteReasonsRequest = AppendMuteReasonsRequest()
        val Default: AppendMuteReasonsRequest get() = default
    }
}
