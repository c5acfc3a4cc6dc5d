/*
 * Editable form of a response that keeps one builder per progress entry and turns them back into a
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import com.garnolio.kimi.proto.newBuilder

public class GetFileParseProgressResponseBuilder(
  response: GetFileParseProgressResponse = GetFileParseProgressResponse(),
) {
  /**
   * Each ParseProgress is turned into its own builder through newBuilder, so entries can be
   * changed one by one.
   */
  public var progresses: List<ParseProgressBuilder> =
      response.progresses.map { it.newBuilder() }.toMutableList()

  /**
   * Every entry builder is built again on each call.
   */
  public fun build(): GetFileParseProgressResponse = GetFileParseProgressResponse(
    progresses = progresses.map { it.build() },
  )
}
