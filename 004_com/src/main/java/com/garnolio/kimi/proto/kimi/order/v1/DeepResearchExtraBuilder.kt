/*
 * Mutable copy of a DeepResearchExtra; build() makes a new instance from the current parallelNum.
 */
package com.garnolio.kimi.proto.kimi.order.v1

class DeepResearchExtraBuilder(extra: DeepResearchExtra = DeepResearchExtra()) {
  var parallelNum: Int = extra.parallelNum

  fun build(): DeepResearchExtra = DeepResearchExtra(
    parallelNum
  )

}
