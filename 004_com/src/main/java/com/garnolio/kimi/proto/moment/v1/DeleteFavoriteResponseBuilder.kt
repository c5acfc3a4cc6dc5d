/*
 * Builds a new default-constructed DeleteFavoriteResponse each time build is called.
 */
package com.garnolio.kimi.proto.moment.v1

public class DeleteFavoriteResponseBuilder constructor(
    response: DeleteFavoriteResponse = DeleteFavoriteResponse(),
) {

    public fun build(): DeleteFavoriteResponse = DeleteFavoriteResponse()
}
