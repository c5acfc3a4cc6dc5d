/*
 * Models a closed set of writing option kinds as singleton objects, each carrying an index, a wire
 * number and a name, plus an UNRECOGNIZED case for values outside the known set. The companion
 * lists the known objects and maps numbers and names back to them, and the nested Serializer hands
 * that companion to EnumTypeKSerializer for kotlinx.serialization. Adding a kind means adding its
 * object and updating buildEntries, forName and forNumber together, since each keeps its own copy
 * of the mapping.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization of this type and all its subclasses goes through the nested Serializer rather than
 * a generated one.
 */
@Serializable(with = WritingOptionType.Serializer::class)
public sealed class WritingOptionType private constructor(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true
) : EnumType<WritingOptionType>(index, number, name, isKnown) {
  /**
   * Index and number are both 0 here, and every known case below keeps them equal, running from 0
   * to 10.
   */
  public object WRITING_OPTION_TYPE_UNSPECIFIED : WritingOptionType(
      index = 0,
      number = 0,
      name = "WRITING_OPTION_TYPE_UNSPECIFIED"
  )

  /**
   * 语气
   */
  public object WRITING_OPTION_TYPE_TONE : WritingOptionType(
      index = 1,
      number = 1,
      name = "WRITING_OPTION_TYPE_TONE"
  )

  /**
   * 长度
   */
  public object WRITING_OPTION_TYPE_LENGTH : WritingOptionType(
      index = 2,
      number = 2,
      name = "WRITING_OPTION_TYPE_LENGTH"
  )

  /**
   * 语言
   */
  public object WRITING_OPTION_TYPE_LANGUAGE : WritingOptionType(
      index = 3,
      number = 3,
      name = "WRITING_OPTION_TYPE_LANGUAGE"
  )

  /**
   * 教育程度
   */
  public object WRITING_OPTION_TYPE_EDUCATION_LEVEL : WritingOptionType(
      index = 4,
      number = 4,
      name = "WRITING_OPTION_TYPE_EDUCATION_LEVEL"
  )

  /**
   * 字数
   */
  public object WRITING_OPTION_TYPE_WORD_COUNT : WritingOptionType(
      index = 5,
      number = 5,
      name = "WRITING_OPTION_TYPE_WORD_COUNT"
  )

  /**
   * 文体
   */
  public object WRITING_OPTION_TYPE_GENRE : WritingOptionType(
      index = 6,
      number = 6,
      name = "WRITING_OPTION_TYPE_GENRE"
  )

  /**
   * 故事类型
   */
  public object WRITING_OPTION_TYPE_STORY_CATEGORY : WritingOptionType(
      index = 7,
      number = 7,
      name = "WRITING_OPTION_TYPE_STORY_CATEGORY"
  )

  /**
   * 人称
   */
  public object WRITING_OPTION_TYPE_PERSPECTIVE : WritingOptionType(
      index = 8,
      number = 8,
      name = "WRITING_OPTION_TYPE_PERSPECTIVE"
  )

  /**
   * 平台
   */
  public object WRITING_OPTION_TYPE_PLATFORM : WritingOptionType(
      index = 9,
      number = 9,
      name = "WRITING_OPTION_TYPE_PLATFORM"
  )

  /**
   * 更新频率
   */
  public object WRITING_OPTION_TYPE_INTERVAL : WritingOptionType(
      index = 10,
      number = 10,
      name = "WRITING_OPTION_TYPE_INTERVAL"
  )

  /**
   * Holds a number and name that matched none of the known cases, with isKnown set to false. Its
   * index is fixed at 11, one past the last known case, for every instance. Being a data class,
   * two instances with the same number and name compare equal.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String
  ) : WritingOptionType(
      index = 11,
      number = number,
      name = name,
      isKnown = false
  )

  /**
   * Passes the companion object to EnumTypeKSerializer and keeps no state of its own.
   */
  public class Serializer : EnumTypeKSerializer<WritingOptionType>(Companion)

  public companion object : EnumCompanion<WritingOptionType>() {
    // Exposes the inherited entries list under a plain property name, reading super.entries on
    // each access and adding nothing itself.
    public val _entriesForJs: kotlin.collections.List<WritingOptionType> get() = super.entries

    // Lists the eleven known cases in index order and leaves out UNRECOGNIZED, which has no single
    // instance to list.
    override fun buildEntries(): kotlin.collections.List<WritingOptionType> {
      return kimiListOf(
          WritingOptionType.WRITING_OPTION_TYPE_UNSPECIFIED,
          WritingOptionType.WRITING_OPTION_TYPE_TONE,
          WritingOptionType.WRITING_OPTION_TYPE_LENGTH,
          WritingOptionType.WRITING_OPTION_TYPE_LANGUAGE,
          WritingOptionType.WRITING_OPTION_TYPE_EDUCATION_LEVEL,
          WritingOptionType.WRITING_OPTION_TYPE_WORD_COUNT,
          WritingOptionType.WRITING_OPTION_TYPE_GENRE,
          WritingOptionType.WRITING_OPTION_TYPE_STORY_CATEGORY,
          WritingOptionType.WRITING_OPTION_TYPE_PERSPECTIVE,
          WritingOptionType.WRITING_OPTION_TYPE_PLATFORM,
          WritingOptionType.WRITING_OPTION_TYPE_INTERVAL
      )
    }

    // Builds a new UNRECOGNIZED on each call, carrying the given number and name unchanged.
    override fun unrecognized(number: Int, name: String): WritingOptionType =
        WritingOptionType.UNRECOGNIZED(number, name)

    // Matches the exact, case-sensitive constant name: "WRITING_OPTION_TYPE_TONE" gives TONE,
    // while "writing_option_type_tone" falls through to unrecognized with that name.
    override fun forName(name: String): WritingOptionType = when(name) {
      "WRITING_OPTION_TYPE_UNSPECIFIED" -> WritingOptionType.WRITING_OPTION_TYPE_UNSPECIFIED
      "WRITING_OPTION_TYPE_TONE" -> WritingOptionType.WRITING_OPTION_TYPE_TONE
      "WRITING_OPTION_TYPE_LENGTH" -> WritingOptionType.WRITING_OPTION_TYPE_LENGTH
      "WRITING_OPTION_TYPE_LANGUAGE" -> WritingOptionType.WRITING_OPTION_TYPE_LANGUAGE
      "WRITING_OPTION_TYPE_EDUCATION_LEVEL" ->
          WritingOptionType.WRITING_OPTION_TYPE_EDUCATION_LEVEL
      "WRITING_OPTION_TYPE_WORD_COUNT" -> WritingOptionType.WRITING_OPTION_TYPE_WORD_COUNT
      "WRITING_OPTION_TYPE_GENRE" -> WritingOptionType.WRITING_OPTION_TYPE_GENRE
      "WRITING_OPTION_TYPE_STORY_CATEGORY" ->
          WritingOptionType.WRITING_OPTION_TYPE_STORY_CATEGORY
      "WRITING_OPTION_TYPE_PERSPECTIVE" -> WritingOptionType.WRITING_OPTION_TYPE_PERSPECTIVE
      "WRITING_OPTION_TYPE_PLATFORM" -> WritingOptionType.WRITING_OPTION_TYPE_PLATFORM
      "WRITING_OPTION_TYPE_INTERVAL" -> WritingOptionType.WRITING_OPTION_TYPE_INTERVAL
      else -> unrecognized(name = name)
    }

    // Maps a wire number to its case. forNumber(4) gives EDUCATION_LEVEL, while forNumber(11) or
    // any negative number falls to unrecognized, even though UNRECOGNIZED uses index 11, because
    // index and number are separate fields.
    override fun forNumber(number: Int): WritingOptionType = when(number) {
      0 -> WritingOptionType.WRITING_OPTION_TYPE_UNSPECIFIED
      1 -> WritingOptionType.WRITING_OPTION_TYPE_TONE
      2 -> WritingOptionType.WRITING_OPTION_TYPE_LENGTH
      3 -> WritingOptionType.WRITING_OPTION_TYPE_LANGUAGE
      4 -> WritingOptionType.WRITING_OPTION_TYPE_EDUCATION_LEVEL
      5 -> WritingOptionType.WRITING_OPTION_TYPE_WORD_COUNT
      6 -> WritingOptionType.WRITING_OPTION_TYPE_GENRE
      7 -> WritingOptionType.WRITING_OPTION_TYPE_STORY_CATEGORY
      8 -> WritingOptionType.WRITING_OPTION_TYPE_PERSPECTIVE
      9 -> WritingOptionType.WRITING_OPTION_TYPE_PLATFORM
      10 -> WritingOptionType.WRITING_OPTION_TYPE_INTERVAL
      else -> unrecognized(number)
    }

  }
}
