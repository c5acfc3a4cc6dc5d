/*
 * Mutable builder for a RecEventLog that copies its via and trackVia values, allows editing them
 * as CharSequence, and turns them back into strings in build.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

/**
 * 日志上报
 */
public class RecEventLogBuilder  public constructor(
    log: RecEventLog = RecEventLog(),
)  {
    public var via: CharSequence 

    public var trackVia: CharSequence 

    init {
        this.via = log.via
        this.trackVia = log.trackVia
    }

    public fun build(): RecEventLog = RecEventLog(
        via = this.via.toString(),
        trackVia = this.trackVia.toString(),
    )
}
