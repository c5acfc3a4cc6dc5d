package com.garnolio.kimi.proto.kimi.chatty.v1

/**
 * Starts from an existing reply so a result can be edited without rebuilding it.
 */
public class GenericToolReplyBuilder(
    reply: GenericToolReply = GenericToolReply(),
) {
    /**
     * Accepts any CharSequence, such as a StringBuilder; build snapshots it with toString.
     */
    public var result: CharSequence = reply.result

    /**
     * @return An immutable instance of [GenericToolReply]. Unset fields are set to their default
     * values.
     *
     * Modifying the return value of this function does not affect this builder and vice versa.
     */
    public fun build(): GenericToolReply = GenericToolReply(result.toString())
}
