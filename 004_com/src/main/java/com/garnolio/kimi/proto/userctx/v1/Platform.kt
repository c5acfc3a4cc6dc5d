/*
 * Defines the Platform enum as a sealed class of twelve singleton objects, each with a list index,
 * a wire number and a name, plus an UNRECOGNIZED data class for values outside that set. The
 * companion turns names and numbers into those objects through explicit when branches and passes
 * any other input to unrecognized. buildEntries lists the objects in index order, and the
 * Serializer is built on the companion. Adding a platform therefore means updating the object, the
 * entry list and both lookup tables together.
 */
package com.garnolio.kimi.proto.userctx.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * 平台类型
 *
 * @property android Android平台
 * @property ios iOS平台
 * @property web Web平台
 * @property desktop 桌面平台
 * @property mac Mac平台
 * @property windows Windows平台
 * @property harmonyos 鸿蒙平台
 */
@Serializable(with = Platform.Serializer::class)
public sealed class Platform(
    index: Int, number: Int, name: String, isKnown: Boolean = true
) : EnumType<Platform>(index, number, name, isKnown) {
  /**
   * Index and number are both 0 here and stay equal for every known entry, so forNumber(n) and
   * position n in buildEntries name the same object.
   */
  public object PLATFORM_UNSPECIFIED : Platform(0, 0, "PLATFORM_UNSPECIFIED")

  public object android : Platform(1, 1, "android")

  public object ios : Platform(2, 2, "ios")

  public object mp : Platform(3, 3, "mp")

  public object web : Platform(4, 4, "web")

  public object web_extention : Platform(5, 5, "web_extention")

  public object desktop : Platform(6, 6, "desktop")

  public object mac : Platform(7, 7, "mac")

  public object windows : Platform(8, 8, "windows")

  public object wx_work : Platform(9, 9, "wx_work")

  public object harmonyos : Platform(10, 10, "harmonyos")

  public object kimi_cli : Platform(11, 11, "kimi_cli")

  /**
   * Holds a number or name that no known entry matches, with isKnown false; its index is fixed at
   * 12, one past the last known entry, and data class equality compares number and name.
   */
  public data class UNRECOGNIZED(
    public override val number: Int,
    public override val name: String,
  ) : Platform(12, number, name, false)

  public class Serializer : EnumTypeKSerializer<Platform>(Platform.Companion)

  public companion object : EnumCompanion<Platform>() {
    /**
     * Exposes the inherited entries under a fixed JVM name.
     */
    @JvmName("get_entriesForJs")
    public fun get_entriesForJs(): List<Platform> = super.entries

    /**
     * The order matches each object's index, 0 through 11, so position in this list equals index.
     */
    override fun buildEntries(): List<Platform> = kimiListOf(
      PLATFORM_UNSPECIFIED,
      android,
      ios,
      mp,
      web,
      web_extention,
      desktop,
      mac,
      windows,
      wx_work,
      harmonyos,
      kimi_cli,
    )

    override fun unrecognized(number: Int, name: String): Platform =
        Platform.UNRECOGNIZED(number, name)

    /**
     * Matching is exact and case-sensitive, so "Android" is not android and goes to unrecognized.
     */
    public override fun forName(name: String): Platform = when (name) {
      "PLATFORM_UNSPECIFIED" -> Platform.PLATFORM_UNSPECIFIED
      "android" -> Platform.android
      "ios" -> Platform.ios
      "mp" -> Platform.mp
      "web" -> Platform.web
      "web_extention" -> Platform.web_extention
      "desktop" -> Platform.desktop
      "mac" -> Platform.mac
      "windows" -> Platform.windows
      "wx_work" -> Platform.wx_work
      "harmonyos" -> Platform.harmonyos
      "kimi_cli" -> Platform.kimi_cli
      else -> unrecognized(name = name)
    }

    /**
     * Example: forNumber(10) returns harmonyos, while forNumber(12) reaches the else branch and
     * yields an UNRECOGNIZED value rather than a known object.
     */
    public override fun forNumber(number: Int): Platform = when (number) {
      0 -> Platform.PLATFORM_UNSPECIFIED
      1 -> Platform.android
      2 -> Platform.ios
      3 -> Platform.mp
      4 -> Platform.web
      5 -> Platform.web_extention
      6 -> Platform.desktop
      7 -> Platform.mac
      8 -> Platform.windows
      9 -> Platform.wx_work
      10 -> Platform.harmonyos
      11 -> Platform.kimi_cli
      else -> unrecognized(number = number)
    }

  }
}
