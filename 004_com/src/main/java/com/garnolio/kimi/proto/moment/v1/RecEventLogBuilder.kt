package com.garnolio.kimi.proto.moment.v1

/**
 * Mutable copy of a RecEventLog; build() turns the CharSequence fields into Strings.
 */
public class RecEventLogBuilder(log: RecEventLog = RecEventLog()) {
  /**
   * Starts from the given log's values; any CharSequence may be set, and build() stores its
   * toString().
   */
  public var via: CharSequence = log.via

  public var trackVia: CharSequence = log.trackVia

  public fun build(): RecEventLog = RecEventLog(
    via = via.toString(),
    trackVia = trackVia.toString(),
  )
}
