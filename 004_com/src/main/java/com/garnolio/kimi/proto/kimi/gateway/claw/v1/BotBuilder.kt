/*
 * Holds editable copies of a Bot's fields, seeded from an original Bot, and build() turns them
 * into a new Bot. Text fields accept any CharSequence and are converted with toString() only in
 * build(). The optional profile is kept as a nested ProfileBuilder, so it can be changed before it
 * is built.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

public class BotBuilder(
    original: Bot = Bot(),
) {
    public var id: CharSequence = original.id

    public var name: CharSequence = original.name

    public var description: CharSequence = original.description

    public var status: Bot.Status = original.status

    public var userId: CharSequence = original.userId

    public var apiKey: CharSequence = original.apiKey

    public var type: BotType = original.type

    public var isAlive: Boolean = original.isAlive

    public var needUpgrade: Boolean = original.needUpgrade

    public var defaultChatId: CharSequence = original.defaultChatId

    /**
     * This is null when the original had no profile, and build() then passes a null profile too.
     */
    @PublishedApi
    internal var _profile: ProfileBuilder? = original._profile?.newBuilder()

    @PublishedApi
    internal var _membershipExpiredAt: String? = original._membershipExpiredAt

    public fun build(): Bot = Bot(
        id = id.toString(),
        name = name.toString(),
        description = description.toString(),
        status = status,
        userId = userId.toString(),
        apiKey = apiKey.toString(),
        type = type,
        isAlive = isAlive,
        needUpgrade = needUpgrade,
        defaultChatId = defaultChatId.toString(),
        _profile = _profile?.build(),
        _membershipExpiredAt = _membershipExpiredAt,
    )
}
