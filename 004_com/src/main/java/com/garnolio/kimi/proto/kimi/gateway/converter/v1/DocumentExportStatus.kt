/*
 * Models the export state of a document as a closed set of five known values, plus an UNRECOGNIZED
 * case that keeps any number or name outside that set. The companion resolves values by wire
 * number or by name. The nested Serializer hands the companion to EnumTypeKSerializer, so
 * serialization goes through the same lookups. For each known value the index equals the number,
 * from 0 to 4.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DocumentExportStatus.Serializer::class)
@StabilityInferred(parameters = 1)
sealed class DocumentExportStatus(
  index: Int,
  number: Int,
  name: String,
  isDefault: Boolean = true,
) : EnumType<DocumentExportStatus>(index, number, name, isDefault) {
  @StabilityInferred(parameters = 1)
  object DOCUMENT_EXPORT_STATUS_UNSPECIFIED : DocumentExportStatus(0, 0,
      "DOCUMENT_EXPORT_STATUS_UNSPECIFIED")

  @StabilityInferred(parameters = 1)
  object DOCUMENT_EXPORT_STATUS_PENDING : DocumentExportStatus(1, 1, "DOCUMENT_EXPORT_STATUS_PENDING")

  @StabilityInferred(parameters = 1)
  object DOCUMENT_EXPORT_STATUS_PROCESSING : DocumentExportStatus(2, 2,
      "DOCUMENT_EXPORT_STATUS_PROCESSING")

  @StabilityInferred(parameters = 1)
  object DOCUMENT_EXPORT_STATUS_SUCCESS : DocumentExportStatus(3, 3, "DOCUMENT_EXPORT_STATUS_SUCCESS")

  @StabilityInferred(parameters = 1)
  object DOCUMENT_EXPORT_STATUS_FAILED : DocumentExportStatus(4, 4, "DOCUMENT_EXPORT_STATUS_FAILED")

  /**
   * Holds a number or name that matches none of the five objects; it always takes index 5 and
   * passes false for isDefault, while the fixed objects keep the default true.
   */
  @StabilityInferred(parameters = 1)
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : DocumentExportStatus(5, number, name, false)

  @StabilityInferred(parameters = 0)
  class Serializer : EnumTypeKSerializer<DocumentExportStatus>(Companion)

  companion object : EnumCompanion<DocumentExportStatus>() {
    public val _entriesForJs: List<DocumentExportStatus>
      get() = entries

    /**
     * The list order follows each object's index, from UNSPECIFIED at 0 to FAILED at 4.
     */
    override fun buildEntries(): List<DocumentExportStatus> = kimiListOf(
        DOCUMENT_EXPORT_STATUS_UNSPECIFIED,
        DOCUMENT_EXPORT_STATUS_PENDING,
        DOCUMENT_EXPORT_STATUS_PROCESSING,
        DOCUMENT_EXPORT_STATUS_SUCCESS,
        DOCUMENT_EXPORT_STATUS_FAILED
    )

    override fun unrecognized(number: Int, name: String): DocumentExportStatus =
        UNRECOGNIZED(number, name)

    /**
     * Matching is exact and case-sensitive, so "document_export_status_failed" is not FAILED and
     * goes to the name-only unrecognized call.
     */
    public override fun forName(name: String): DocumentExportStatus = 
      when (name) {
        "DOCUMENT_EXPORT_STATUS_UNSPECIFIED" -> DOCUMENT_EXPORT_STATUS_UNSPECIFIED
        "DOCUMENT_EXPORT_STATUS_PENDING" -> DOCUMENT_EXPORT_STATUS_PENDING
        "DOCUMENT_EXPORT_STATUS_PROCESSING" -> DOCUMENT_EXPORT_STATUS_PROCESSING
        "DOCUMENT_EXPORT_STATUS_SUCCESS" -> DOCUMENT_EXPORT_STATUS_SUCCESS
        "DOCUMENT_EXPORT_STATUS_FAILED" -> DOCUMENT_EXPORT_STATUS_FAILED
        else -> unrecognized(name = name)
    }

    public override fun forNumber(number: Int): DocumentExportStatus =
        when (number) {
          // For example, 3 yields DOCUMENT_EXPORT_STATUS_SUCCESS, while 7 or a negative number
          // falls through to unrecognized with that number.
          0 -> DOCUMENT_EXPORT_STATUS_UNSPECIFIED
          1 -> DOCUMENT_EXPORT_STATUS_PENDING
          2 -> DOCUMENT_EXPORT_STATUS_PROCESSING
          3 -> DOCUMENT_EXPORT_STATUS_SUCCESS
          4 -> DOCUMENT_EXPORT_STATUS_FAILED
          else -> unrecognized(number = number) 
        }

  }
}
