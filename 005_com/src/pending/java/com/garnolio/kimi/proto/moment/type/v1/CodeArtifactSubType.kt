package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

/**
 * CodeArtifactSubType is the sub_type of the code artifact.
 */
@KeepGeneratedSerializer
@Serializable(with = CodeArtifactSubType.Serializer::class)
public enum class CodeArtifactSubType(
  public val number: Int,
) {
  /**
   * @generated from enum value: CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED = 0;
   */
  CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED(0),

  /**
   * @generated from enum value: CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH = 1;
   */
  CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH(1),

  UNRECOGNIZED(-1),
  ;

  internal class Serializer: EnumKSerializer<CodeArtifactSubType>(
   kSerializer = generatedSerializer(),
   entries = entries,
   forNumber=::forNumber
  )
  public companion object {
    public fun forNumber(`value`: Int): CodeArtifactSubType = when(value) {
      0 -> CODE_ARTIFACT_SUB_TYPE_UNSPECIFIED
      1 -> CODE_ARTIFACT_SUB_TYPE_DEEP_RESEARCH
      else -> UNRECOGNIZED
    }
  }
}
