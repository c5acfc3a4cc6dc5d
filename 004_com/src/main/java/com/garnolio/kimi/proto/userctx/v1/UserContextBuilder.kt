/*
 * Holds an editable copy of a UserContext so callers can change some fields and then produce a new
 * value. The constructor copies every field from source, which defaults to UserContext(). The
 * nested membership is turned into its own builder. build() turns the text fields back into
 * Strings and builds the membership again.
 */
package com.garnolio.kimi.proto.userctx.v1

import com.garnolio.kimi.proto.newBuilder

class UserContextBuilder(source: UserContext = UserContext()) {
    var `appId`: CharSequence = source.`appId`

    var `userId`: CharSequence = source.`userId`

    var `ssid`: CharSequence = source.`ssid`

    var `platform`: Platform = source.`platform`

    var `version`: CharSequence = source.`version`

    var `deviceId`: CharSequence = source.`deviceId`

    var `webId`: CharSequence = source.`webId`

    var `deviceModel`: CharSequence = source.`deviceModel`

    var `osVersion`: CharSequence = source.`osVersion`

    var `ip`: CharSequence = source.`ip`

    var `ipLocation`: CharSequence = source.`ipLocation`

    var `language`: CharSequence = source.`language`

    var `region`: Region = source.`region`

    /**
     * Null stays null. Otherwise newBuilder gives an editable membership, which build() turns back
     * into a value with its own build().
     */
    var `_membership`: MembershipBuilder? = source.`_membership`?.newBuilder()

    var `_businessId`: CharSequence? = source.`_businessId`

    var `ipCountryCode`: CharSequence = source.`ipCountryCode`

    var `timezone`: CharSequence = source.`timezone`

    /**
     * toMutableList copies the list, so edits here do not touch source.roles. build() copies it
     * again with toList, so later edits do not reach values already built.
     */
    var `roles`: MutableList<String> = source.`roles`.toMutableList()


    /**
     * Text fields are CharSequence, so callers may assign a StringBuilder. toString captures its
     * content at build time. An unset _businessId stays null.
     */
    public fun build(): UserContext = UserContext(
        `appId` = `appId`.toString(),
        `userId` = `userId`.toString(),
        `ssid` = `ssid`.toString(),
        `platform` = `platform`,
        `version` = `version`.toString(),
        `deviceId` = `deviceId`.toString(),
        `webId` = `webId`.toString(),
        `deviceModel` = `deviceModel`.toString(),
        `osVersion` = `osVersion`.toString(),
        `ip` = `ip`.toString(),
        `ipLocation` = `ipLocation`.toString(),
        `language` = `language`.toString(),
        `region` = `region`,
        `_membership` = `_membership`?.build(),
        `_businessId` = `_businessId`?.toString(),
        `ipCountryCode` = `ipCountryCode`.toString(),
        `timezone` = `timezone`.toString(),
        `roles` = `roles`.toList()
    )
}
