/*
 * Copies a NormalSlidesExtra's parallelNum for editing; build() returns a new instance holding the
 * current value.
 */
package com.garnolio.kimi.proto.kimi.order.v1

class NormalSlidesExtraBuilder(
    extra: NormalSlidesExtra = NormalSlidesExtra()
) {
    var parallelNum: Int = extra.parallelNum

    fun build(): NormalSlidesExtra {
        return NormalSlidesExtra(
            parallelNum = this.parallelNum,
        )
    }
}
