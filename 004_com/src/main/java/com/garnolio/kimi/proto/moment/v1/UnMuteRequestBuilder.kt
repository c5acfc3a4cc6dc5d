/*
 * Copies an UnMuteRequest's fields into mutable properties; build() makes a new request and turns
 * the CharSequence id into a String, leaving the source request unchanged.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType

public class UnMuteRequestBuilder(instance: UnMuteRequest = UnMuteRequest()) {
  public var objectType: MuteObjectType = instance.objectType

  public var objectId: CharSequence = instance.objectId

  public fun build(): UnMuteRequest = UnMuteRequest(objectType = objectType, objectId =
      objectId.toString())
}
