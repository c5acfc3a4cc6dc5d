/*
 * Acts as the builder block for Ktor's parameters(), appending every map entry as one form field.
 */
package com.garnolio.kimichat.api

import io.ktor.http.ParametersBuilder

class ShowCaseFormParams(val formMap : Map<String, String>) : (ParametersBuilder) -> Unit {
    override fun invoke(parameters: ParametersBuilder) {
        formMap.forEach { k,v ->
            parameters.append(k, v)
        }
    }
}
