/*
 * Appends queryParams to the URL builder's encodedParameters, so the values are taken as already
 * encoded; the second builder argument is ignored.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class KimiPlusListByTagQueryParams(val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(builder: URLBuilder, base: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
