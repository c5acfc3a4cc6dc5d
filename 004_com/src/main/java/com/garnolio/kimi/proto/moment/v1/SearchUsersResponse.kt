/*
 * Models one page of user search results read by kotlinx.serialization: matched users, related
 * users and an optional next-page token. Missing fields default to empty lists and a null token,
 * and protobuf-style accessors expose the lists and their counts.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SearchUsersResponse(
    @SerialName("nextPageToken")
    val `_nextPageToken`: String? = null,
    @SerialName("users")
    val users: List<SearchUsersResponseItem> = kimiListOf(),
    @SerialName("relatedUsers")
    val relatedUsers: List<UserInfo> = kimiListOf(),
) {
    val nextPageToken: String
        get() = `_nextPageToken` ?: ""

    /**
     * Tells an absent token from an empty one, which nextPageToken alone cannot do, since both
     * read as an empty string.
     */
    val hasNextPageToken: Boolean
        get() = `_nextPageToken` != null

    fun getUsersList(): List<SearchUsersResponseItem> = users

    fun getUsersCount(): Int = users.size

    fun getRelatedUsersList(): List<UserInfo> = relatedUsers

    fun getRelatedUsersCount(): Int = relatedUsers.size

    companion object {
        val Default: SearchUsersResponse = SearchUsersResponse()
        @get:JvmName("getDefaultInstance")
        val default: SearchUsersResponse get() = Default
    }
}
