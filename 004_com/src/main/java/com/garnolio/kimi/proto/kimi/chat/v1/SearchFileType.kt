/*
 * Models the search file type enum as a sealed class with two known singletons plus a data class
 * for any other value, so names or numbers outside the known set are kept instead of lost. The
 * companion maps names and numbers to entries, and the serializer is built on that companion.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.Serializable

@Serializable(with = SearchFileType.Serializer::class)
public sealed class SearchFileType(
  index: Int,
  number: Int,
  name: String,
  // Known entries keep the default; only UNRECOGNIZED passes false.
  isRecognized: Boolean = true,
) : EnumType<SearchFileType>(index, number, name, isRecognized) {
  public object SEARCH_FILE_TYPE_UNSPECIFIED : SearchFileType(
    index = 0,
    number = 0,
    name = "SEARCH_FILE_TYPE_UNSPECIFIED",
  )

  public object SEARCH_FILE_TYPE_PDF : SearchFileType(
    index = 1,
    number = 1,
    name = "SEARCH_FILE_TYPE_PDF",
  )

  /**
   * Every unknown value shares index 2, one past the known entries; being a data class, two
   * instances are equal when number and name match.
   */
  public data class UNRECOGNIZED(
    public override val number: Int,
    public override val name: String,
  ) : SearchFileType(
    index = 2,
    number = number,
    name = name,
    isRecognized = false,
  )

  public companion object : EnumCompanion<SearchFileType>() {
    public val _entriesForJs: List<SearchFileType>
      get() = entries

    /**
     * Listed in index order, 0 then 1.
     */
    protected override fun buildEntries(): List<SearchFileType> = kimiListOf(
      SEARCH_FILE_TYPE_UNSPECIFIED,
      SEARCH_FILE_TYPE_PDF,
    )

    public override fun unrecognized(number: Int, name: String): SearchFileType = UNRECOGNIZED(number, name)

    public override fun forName(name: String): SearchFileType = when (name) {
      "SEARCH_FILE_TYPE_UNSPECIFIED" -> SEARCH_FILE_TYPE_UNSPECIFIED
      "SEARCH_FILE_TYPE_PDF" -> SEARCH_FILE_TYPE_PDF
      else -> unrecognized(name = name)
    }

    /**
     * For example, 1 yields SEARCH_FILE_TYPE_PDF, while 7 yields an UNRECOGNIZED carrying number
     * 7.
     */
    public override fun forNumber(number: Int): SearchFileType = when (number) {
      0 -> SEARCH_FILE_TYPE_UNSPECIFIED
      1 -> SEARCH_FILE_TYPE_PDF
      else -> unrecognized(number)
    }
  }

  /**
   * Hands the companion to the shared enum serializer that the annotation on the class selects.
   */
  public class Serializer : EnumTypeKSerializer<SearchFileType>(Companion)
}
