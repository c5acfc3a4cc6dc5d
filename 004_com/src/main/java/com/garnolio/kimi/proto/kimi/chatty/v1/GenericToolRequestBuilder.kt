package com.garnolio.kimi.proto.kimi.chatty.v1

/**
 * Edits a copy of a request; name and args are each converted to String when built.
 */
public class GenericToolRequestBuilder(
    request: GenericToolRequest = GenericToolRequest(),
) {
    public var name: CharSequence = request.name

    /**
     * Not checked as JSON here; any text is passed into the request.
     */
    public var args: CharSequence = request.args

    /**
     * @return An immutable instance of [GenericToolRequest]. Unset fields are set to their default
     * values.
     *
     * Modifying the return value of this function does not affect this builder and vice versa.
     */
    public fun build(): GenericToolRequest = GenericToolRequest(name.toString(), args.toString())
}
