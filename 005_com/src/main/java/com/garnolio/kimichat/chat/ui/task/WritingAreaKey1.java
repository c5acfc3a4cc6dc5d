/*
 * Turns a key function of index and item into a function of index alone: a boxed Number index is
 * unboxed, its list item fetched, and both are passed on.
 */
package com.garnolio.kimichat.chat.ui.task;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WritingAreaKey1 implements Function1 {
    final Function2 key;
    final List items;

    public WritingAreaKey1(Function2 key, List items) {
        this.key = key;
        this.items = items;
    }

    public final Object invoke(int index) {
        return this.key.invoke(Integer.valueOf(index), this.items.get(index));
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).intValue());
    }
}
