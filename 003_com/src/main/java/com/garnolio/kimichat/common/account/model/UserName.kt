/*
 * Serializable holder for one user name string, encoded by kotlinx.serialization under the key
 * name.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.Serializable

@Serializable
data class UserName(
    val name: String
)
