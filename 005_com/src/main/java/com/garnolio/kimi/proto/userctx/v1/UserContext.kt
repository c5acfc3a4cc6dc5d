package com.garnolio.kimi.proto.userctx.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Who is calling and from where: the app and user, the client (platform, version, device, OS),
 * the network location, language and region, the membership level and business line, and the
 * user's roles.
 */
@Serializable
@Stable
data class UserContext(
    @SerialName("appId") val appId: String = "",
    @SerialName("userId") val userId: String = "",
    @SerialName("ssid") val ssid: String = "",
    @SerialName("platform") val platform: Platform = Platform.forNumber(0),
    @SerialName("version") val version: String = "",
    @SerialName("deviceId") val deviceId: String = "",
    @SerialName("webId") val webId: String = "",
    @SerialName("deviceModel") val deviceModel: String = "",
    @SerialName("osVersion") val osVersion: String = "",
    @SerialName("ip") val ip: String = "",
    @SerialName("ipLocation") val ipLocation: String = "",
    @SerialName("language") val language: String = "",
    @SerialName("region") val region: Region = Region.forNumber(0),
    @SerialName("membership") val _membership: Membership? = null,
    @SerialName("businessId") val _businessId: String? = null,
    @SerialName("ipCountryCode") val ipCountryCode: String = "",
    @SerialName("timezone") val timezone: String = "",
    @SerialName("roles") val roles: List<String> = kimiListOf(),
) {
    /**
     * The numeric code of platform; the default context holds whatever Platform.forNumber(0)
     * returns.
     */
    val platformValue: Int get() = platform.number

    /**
     * The numeric code of region, read the same way as platformValue.
     */
    val regionValue: Int get() = region.number

    /**
     * Never null: an absent membership reads as Membership(); use hasMembership to tell them apart.
     */
    val membership: Membership get() = _membership ?: Membership()

    /**
     * Reads the raw field, because membership itself never returns null and so cannot tell absent
     * from empty.
     */
    val hasMembership: Boolean get() = _membership != null

    /** An absent business id reads as an empty string; hasBusinessId tells the two apart. */
    val businessId: String get() = _businessId ?: ""

    /**
     * Reads the raw field for the same reason: businessId returns "" both when the id is absent
     * and when it is empty.
     */
    val hasBusinessId: Boolean get() = _businessId != null

    /**
     * Both read roles directly; a context without roles gives an empty list and a count of 0.
     */
    val rolesList: List<String> get() = roles

    val rolesCount: Int get() = roles.size

    companion object {
        val Default: UserContext = UserContext()

        /**
         * Lets Java callers read Default as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: UserContext get() = Default
    }
}
