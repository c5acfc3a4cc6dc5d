/*
 * Holds an edit instruction and optional targets. The nullable underscore fields are the ones that
 * get serialized. The public accessors return shared default instances when a target is absent,
 * and the has-flags report whether it is really present.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An editing instruction that targets either a visual selection or a code reference.
 */
@Serializable
@Stable
public data class EditOperation(
  @SerialName("instruction") val instruction: String = "",
  @SerialName("visualSelection") val _visualSelection: VisualSelection? = null,
  @SerialName("codeReference") val _codeReference: CodeReference? = null,
) {
  /**
   * Never null, so callers who must tell an absent target from an empty one check
   * hasVisualSelection.
   */
  public val visualSelection: VisualSelection
    get() = _visualSelection ?: VisualSelection.default

  public val hasVisualSelection: Boolean
    get() = _visualSelection != null

  public val codeReference: CodeReference
    get() = _codeReference ?: CodeReference.default

  public val hasCodeReference: Boolean
    get() = _codeReference != null

  /**
   * If both targets are set, the visual selection wins, so such a value reports VISUAL_SELECTION.
   */
  public val targetCase: TargetCase
    get() = when {
      _visualSelection != null -> TargetCase.VISUAL_SELECTION
      _codeReference != null -> TargetCase.CODE_REFERENCE
      else -> TargetCase.TARGET_NOT_SET
    }

  public enum class TargetCase(public val number: Int) {
    TARGET_NOT_SET(0),
    VISUAL_SELECTION(2),
    CODE_REFERENCE(3),
    ;

    public companion object {
      /**
       * Unknown numbers, including 0 and 1, map to TARGET_NOT_SET rather than throwing.
       */
      public fun forNumber(number: Int): TargetCase = when (number) {
        2 -> TargetCase.VISUAL_SELECTION
        3 -> TargetCase.CODE_REFERENCE
        else -> TargetCase.TARGET_NOT_SET
      }
    }
  }

  public companion object {
    /**
     * The JVM getter is named getDefaultInstance, and Default is an alias for the same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: EditOperation = EditOperation()
    val Default: EditOperation get() = default
  }
}
