/*
 * Binds one writing preference option to the option-event callback, so a string value chosen for
 * it is sent as a SelectOption event carrying both the option and that value.
 */
package com.garnolio.kimichat.chat.ui.task;

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences;
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class WritingAreaOptionSelect implements Function1 {
    final WritingPreferences.Option option;
    final Function1<ChatTaskEvent.WritingOpt.Opt, Unit> onWritingOpt;

    @SuppressWarnings("unchecked")
    WritingAreaOptionSelect(Function1<? super ChatTaskEvent.WritingOpt.Opt, Unit> onWritingOpt, WritingPreferences.Option option) {
        this.onWritingOpt = (Function1<ChatTaskEvent.WritingOpt.Opt, Unit>) onWritingOpt;
        this.option = option;
    }

    @Override
    public Object invoke(Object o) {
        // The generic entry point casts its argument to String, so an argument of any other type
        // throws ClassCastException.
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(String value) {
        this.onWritingOpt.invoke(new ChatTaskEvent.WritingOpt.Opt.SelectOption(this.option, value));
    }
}
