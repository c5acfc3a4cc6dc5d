/*
 * Editable builder for the file-ID request, seeded from an existing instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class GetEnhancedPromptsRequestBuilder(
  original: GetEnhancedPromptsRequest = GetEnhancedPromptsRequest(),
) {
  public var fileIds: MutableList<String> = original.fileIds.toMutableList()

  /**
   * toList copies, so later builder edits leave built requests unchanged.
   */
  public fun build(): GetEnhancedPromptsRequest = GetEnhancedPromptsRequest(
      fileIds = fileIds.toList(),
    )
}
