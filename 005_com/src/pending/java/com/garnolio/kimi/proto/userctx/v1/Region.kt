/*
 * Maps each region to a fixed wire number and back, with forNumber returning UNRECOGNIZED for any
 * number outside 0 to 2. The Serializer passes the generated serializer, the entries and forNumber
 * to EnumKSerializer.
 */
package com.garnolio.kimi.proto.userctx.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Region.Serializer::class)
@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
enum class Region(val number: Int) {
  REGION_UNSPECIFIED(0),
  REGION_CN(1),
  REGION_OVERSEA(2),
  
  UNRECOGNIZED(-1),
  ;

  companion object {
    /**
     * Example: forNumber(2) gives REGION_OVERSEA, forNumber(3) gives UNRECOGNIZED.
     */
    fun forNumber(value: Int): Region {
      return when (value) {
        0 -> REGION_UNSPECIFIED
        1 -> REGION_CN
        2 -> REGION_OVERSEA
        else -> UNRECOGNIZED
      }
    }
  }

  
  class Serializer : EnumKSerializer<Region>(
    Region.generatedSerializer(),
    Region.entries,
    Region.Companion::forNumber
  )
}
