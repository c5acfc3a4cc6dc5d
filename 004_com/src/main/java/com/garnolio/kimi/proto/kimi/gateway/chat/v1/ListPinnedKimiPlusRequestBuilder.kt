package com.garnolio.kimi.proto.kimi.gateway.chat.v1

// Nothing is read from the given request; build always returns a default one.
public class ListPinnedKimiPlusRequestBuilder(request: ListPinnedKimiPlusRequest = ListPinnedKimiPlusRequest()) {
    /**
     * Each call yields a fresh instance, never the request passed in.
     */
    public fun build(): ListPinnedKimiPlusRequest = ListPinnedKimiPlusRequest()
}
