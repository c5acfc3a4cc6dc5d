/*
 * Mutable builder mirroring EditOperation. It turns any present targets into nested builders so
 * they can be edited, then build() builds each one and converts the instruction to a String.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class EditOperationBuilder(operation: EditOperation = EditOperation()) {
  public var instruction: CharSequence = operation.instruction

  public var _visualSelection: VisualSelectionBuilder? =
      operation._visualSelection?.newBuilder()

  public var _codeReference: CodeReferenceBuilder? =
      operation._codeReference?.newBuilder()

  public fun build(): EditOperation = EditOperation(
      instruction = instruction.toString(),
      _visualSelection = _visualSelection?.build(),
      _codeReference = _codeReference?.build(),
  )
}
