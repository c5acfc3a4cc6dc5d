/*
 * Binds a writing type, with whether it is currently selected, to the option-event callback, and
 * on invocation sends a SelectType event built from the two.
 */
package com.garnolio.kimichat.chat.ui.task;

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences;
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class WritingAreaTypeSelect implements Function0 {
    final Function1<ChatTaskEvent.WritingOpt.Opt, Unit> onWritingOpt;
    final boolean selected;
    final WritingPreferences.Type item;

    @SuppressWarnings("unchecked")
    WritingAreaTypeSelect(Function1<? super ChatTaskEvent.WritingOpt.Opt, Unit> onWritingOpt, boolean selected,
            WritingPreferences.Type type) {
        this.onWritingOpt = (Function1<ChatTaskEvent.WritingOpt.Opt, Unit>) onWritingOpt;
        // The flag is captured once, so the toggle reflects selection at build time; a holder must
        // build a new instance when selection changes, as the list item does.
        this.selected = selected;
        this.item = type;
    }

    // Tapping the already selected type clears the selection.
    public final void select() {
        this.onWritingOpt.invoke(new ChatTaskEvent.WritingOpt.Opt.SelectType(!this.selected ? this.item : null));
    }

    @Override
    public Object invoke() {
        select();
        return Unit.INSTANCE;
    }
}
