/*
 * Mutable builder seeded from an existing or default request; callers change its fields, then
 * build produces a new request.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType

@Suppress("unused", "undefined", "unchecked", "ComplexRedundantLet", "UnusedReceiverParameter", "RedundantVisibilityModifier")
public class AppendMuteReasonsRequestBuilder(request: AppendMuteReasonsRequest = AppendMuteReasonsRequest()) {
    public var objectType: MuteObjectType = request.objectType
    public var objectId: CharSequence = request.objectId
    public var advice: CharSequence = request.advice
    /**
     * Copied into a new mutable list so edits here leave the source request's list untouched;
     * build copies it again when freezing.
     */
    public var reasonIds: MutableList<String> = request.reasonIds.toMutableList()

    public fun build(): AppendMuteReasonsRequest = AppendMuteReasonsRequest(
        objectType,
        objectId.toString(),
        advice.toString(),
        reasonIds.toList(),
    )
}
