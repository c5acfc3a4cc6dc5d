/*
 * Editable copy of a sub-comments response: build() turns each comment builder back into a
 * comment, keeping list order.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListSubCommentsResponseBuilder(response: ListSubCommentsResponse =
    ListSubCommentsResponse()) {
  /**
   * Any CharSequence is accepted; build() stores its toString(), and null stays null.
   */
  public var _nextPageToken: CharSequence? = response._nextPageToken

  public var subComments: MutableList<CommentBuilder> =
      response.subComments.map { it.newBuilder() }.toMutableList()

  public fun build(): ListSubCommentsResponse = ListSubCommentsResponse(
    _nextPageToken = this._nextPageToken?.toString(),
    subComments = subComments.map { it.build() },
  )
}
