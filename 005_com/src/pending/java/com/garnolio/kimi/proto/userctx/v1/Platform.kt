/*
 * Maps each platform to a fixed wire number, and forNumber maps numbers back, turning any unknown
 * number into UNRECOGNIZED. The nested Serializer hands the generated serializer, the entry list
 * and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.userctx.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Platform.Serializer::class)
@OptIn(ExperimentalSerializationApi::class)
@KeepGeneratedSerializer
enum class Platform(val number: Int) {
  PLATFORM_UNSPECIFIED(0),
  android(1),
  ios(2),
  mp(3),
  web(4),
  web_extention(5),
  desktop(6),
  mac(7),
  windows(8),
  wx_work(9),
  harmonyos(10),
  
  UNRECOGNIZED(-1),
  ;

  companion object {
    /**
     * Example: forNumber(10) gives harmonyos, while 11 or -1 fall to the else branch and give
     * UNRECOGNIZED.
     */
    fun forNumber(value: Int): Platform {
      return when (value) {
        0 -> PLATFORM_UNSPECIFIED
        1 -> android
        2 -> ios
        3 -> mp
        4 -> web
        5 -> web_extention
        6 -> desktop
        7 -> mac
        8 -> windows
        9 -> wx_work
        10 -> harmonyos
        else -> UNRECOGNIZED
      }
    }
  }

  
  class Serializer : EnumKSerializer<Platform>(
    Platform.generatedSerializer(),
    Platform.entries,
    Platform.Companion::forNumber
  )
}
