package com.garnolio.kimichat.chat.ui.task;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Content type provider for a lazy list, returning null for every index.
 */
public final class WritingAreaContentType1 implements Function1 {
    final List items;

    public WritingAreaContentType1(List items) {
        this.items = items;
    }

    public final Object invoke(int i) {
        // The item is looked up, but every item uses the default content type.
        this.items.get(i);
        return null;
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).intValue());
    }
}
