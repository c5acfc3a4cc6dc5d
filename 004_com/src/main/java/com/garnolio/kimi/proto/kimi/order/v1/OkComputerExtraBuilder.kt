/*
 * Seeds parallelNum from an OkComputerExtra; each build() call creates a new instance from the
 * current value.
 */
package com.garnolio.kimi.proto.kimi.order.v1

class OkComputerExtraBuilder(
    extra: OkComputerExtra = OkComputerExtra()
) {
    var parallelNum: Int = extra.parallelNum

    fun build(): OkComputerExtra {
        return OkComputerExtra(
            parallelNum = this.parallelNum,
        )
    }
}
