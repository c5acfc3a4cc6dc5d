/*
 * Builds a request from mutable fields copied from an existing one, or from defaults. Text fields
 * accept any CharSequence, and build turns each back into a String.
 */
package com.garnolio.kimi.proto.moment.v1

class ListFeedsByArtifactShareRequestBuilder(
    request: ListFeedsByArtifactShareRequest = ListFeedsByArtifactShareRequest()
) {
    var artifactShareId: CharSequence = request.artifactShareId

    var artifactShareTitle: CharSequence = request.artifactShareTitle

    var pageSize: Int = request.pageSize

    /**
     * A null here gives an unset token, so hasPageToken reads false.
     */
    var _pageToken: CharSequence? = request._pageToken

    fun build(): ListFeedsByArtifactShareRequest {
        return ListFeedsByArtifactShareRequest(
            artifactShareId = artifactShareId.toString(),
            artifactShareTitle = artifactShareTitle.toString(),
            pageSize = pageSize,
            _pageToken = _pageToken?.toString()
        )
    }
}
