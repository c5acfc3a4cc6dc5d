/*
 * Renders one entry of a lazy list of writing types as a rounded, clickable chip showing the
 * type's name. The item at the given index is compared with the selected type to choose background
 * and text colors. A remembered WritingAreaTypeSelect serves as the click handler and toggles the
 * selection through the option callback. The chip is a Box layout node whose modifier chain is
 * background, clip, clickable, then padding. After the entry at the last index of the preferences'
 * types, an 8 dp spacer adds trailing space.
 */
package com.garnolio.kimichat.chat.ui.task;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences;
import com.garnolio.kimichat.theme.KimiComposeTheme;
import com.garnolio.kimichat.ui.components.TextKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class WritingAreaItem0 implements Function4 {
    /**
     * Writing types indexed by lazy list position; every element must be a WritingPreferences.Type
     * or the cast below fails.
     */
    final List $items;
    final Function1 $onWritingOpt;
    /**
     * May be null; it is compared with each item through Intrinsics.areEqual, which tolerates
     * null.
     */
    final WritingPreferences.Type $selectedType;
    /**
     * Read only for the size of its types list, to find the last index.
     */
    final WritingPreferences $writingPreferences;

    public WritingAreaItem0(List list, WritingPreferences.Type type, Function1 function1, WritingPreferences writingPreferences) {
        this.$items = list;
        this.$selectedType = type;
        this.$onWritingOpt = function1;
        this.$writingPreferences = writingPreferences;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2, Object o3) {
        // The generic entry unboxes index and change flags; a non-Number argument throws
        // ClassCastException.
        invoke((LazyItemScope) o, ((Number) o1).intValue(), (Composer) o2, ((Number) o3).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma");
        int dirty = changed;
        if ((changed & 6) == 0) {
            // The scope occupies bits 1 to 3: when the caller left them zero, the composer is
            // asked and 4 (changed) or 2 (unchanged) is recorded.
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            // The index occupies bits 4 to 6: 32 means changed, 16 unchanged; for example, changed
            // 0 with the same scope and index gives dirty 2 | 16 = 18.
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when the masked bits equal 0x92; with dirty 18 the masked value
        // is 0x12, which differs, so the body runs.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, dirty, -1,
                        "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            // The index must lie within items, or get throws IndexOutOfBoundsException.
            WritingPreferences.Type item = (WritingPreferences.Type) this.$items.get(index);
            // Keeps only bits 1 to 6, the scope and index slots; no bit above 6 survives.
            int itemDirty = 0xe & dirty | 0x70 & dirty;
            // This group wraps the whole item body and is closed only after the optional spacer.
            composer.startReplaceGroup(1504218152);
            ComposerKt.sourceInformation(composer,
                    "CN(index,item)*715@28009L164,709@27594L1070:ChatTasksBar.kt#6exgn3");
            // This one flag drives both colors and the toggle handed to the click handler.
            boolean selected = Intrinsics.areEqual(this.$selectedType, item);

            long background;
            if (!selected) {
                // Each color branch opens its own replace group with a distinct key, so flipping
                // selection swaps groups rather than reusing the other branch's slots.
                composer.startReplaceGroup(1018359747);
                ComposerKt.sourceInformation(composer, "711@27728L6");
                background = KimiComposeTheme.INSTANCE.getColors(composer, 6).getBgTertiary_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1018361031);
                ComposerKt.sourceInformation(composer, "711@27768L6");
                background = KimiComposeTheme.INSTANCE.getColors(composer, 6).getOthersKMBlue10_0d7_KjU();
                composer.endReplaceGroup();
            }
            // The background is drawn in an 8 dp rounded shape, and the clip to the same shape
            // bounds what later modifiers draw, such as the click indication.
            Modifier backgroundModifier = BackgroundKt.background_bw27NRU((Modifier) Modifier.Companion, background,
                    (Shape) RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8)));
            Modifier clipped = ClipKt.clip(backgroundModifier,
                    (Shape) RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8)));

            // Remembered click handler, recreated when the callback, selection or item changes.
            ComposerKt.sourceInformationMarkerStart(composer, 1018368669, "CC(remember):ChatTasksBar.kt#9igjgp");
            // Because itemDirty has no bits above 6, itemDirty & 0x380 is 0 and 0 ^ 0x180 is 384,
            // which exceeds 256, so the item is always compared.
            boolean invalid = composer.changed(this.$onWritingOpt) | composer.changed(selected)
                    | ((itemDirty & 0x380 ^ 0x180) > 256 && composer.changed(item) || (itemDirty & 0x180) == 256);
            Object onClick = composer.rememberedValue();
            // An empty slot means first composition, so a handler is created and stored even when
            // no input was reported changed.
            if (invalid || onClick == Composer.Companion.getEmpty()) {
                onClick = new WritingAreaTypeSelect(this.$onWritingOpt, selected, item);
                composer.updateRememberedValue(onClick);
            }
            ComposerKt.sourceInformationMarkerEnd(composer);

            // Mask 15 leaves the four leading optional arguments at their defaults, so only the
            // receiver and onClick take effect.
            Modifier clickable = ClickableKt.clickable_oSLSa3U$default(clipped, false, (String) null, (Role) null,
                    (MutableInteractionSource) null, (Function0) onClick, 15, null);
            // The 12 dp horizontal and 6 dp vertical padding sit inside the clickable area, so
            // taps on the padding still select.
            Modifier padded = PaddingKt.padding_VpY3zN4(clickable, Dp.constructor_impl(12), Dp.constructor_impl(6));

            ComposerKt.sourceInformationMarkerStart(composer, 1042775818,
                    "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo");
            // Content aligns top-start and min constraints are not propagated; the policy may come
            // from a cache.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143,
                    "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L416:Layout.kt#80mrfh");
            // The key hash, locals and materialized modifier are read before the node starts, then
            // written into it below.
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            ComposerKt.sourceInformationMarkerStart(composer, -553112988,
                    "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
            // Node creation needs an applier; without one, invalidApplier reports the error.
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // A node is created only while inserting; on recomposition the existing node is reused
            // and updated in place.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.constructor_impl(composer);
            // set_impl writes when inserting or when the value differs; init_impl writes the key
            // hash only when the node is created.
            Updater.set_impl(updater, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            Updater.set_impl(updater, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Updater.init_impl(updater, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            Updater.reconcile_impl(updater, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl(updater, materialized, ComposeUiNode.Companion.getSetModifier());
            ComposerKt.sourceInformationMarkerStart(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo");
            ComposerKt.sourceInformationMarkerStart(composer, -2144596106,
                    "C722@28445L10,720@28320L314:ChatTasksBar.kt#6exgn3");
            // The chip label is the type's name; selected chips use the blue text color, others
            // the primary label color.
            String name = item.getName();
            TextStyle style = KimiComposeTheme.INSTANCE.getTypography(composer, 6).getUiB2();
            long textColor;
            if (selected) {
                composer.startReplaceGroup(623563007);
                ComposerKt.sourceInformation(composer, "723@28537L6");
                textColor = KimiComposeTheme.INSTANCE.getColors(composer, 6).getColorsKMBlue_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(623564352);
                ComposerKt.sourceInformation(composer, "723@28579L6");
                textColor = KimiComposeTheme.INSTANCE.getColors(composer, 6).getLabelsPrimary_0d7_KjU();
                composer.endReplaceGroup();
            }
            // 131066 is 0x1FFFA, with bits 0, 2 and 17 clear, so only name, textColor and style
            // count as given and every other argument takes its default.
            TextKt.KimiText_Nvy7gAk(name, null, textColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, style, composer, 0, 0, 131066);
            // Markers close in reverse of opening: the two content markers, then the node itself,
            // then the ReusableComposeNode, Layout and Box markers.
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerEnd(composer);
            composer.endNode();
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerEnd(composer);

            // Trailing space after the last type.
            if (index == this.$writingPreferences.getTypes().size() - 1) {
                // The size comes from the preferences' types, not items; with 4 types, only index
                // 3 gets the 8 dp spacer.
                composer.startReplaceGroup(1505381922);
                ComposerKt.sourceInformation(composer, "727@28775L39");
                SpacerKt.Spacer(SizeKt.width_3ABfNKs((Modifier) Modifier.Companion, Dp.constructor_impl(8)), composer, 6);
                composer.endReplaceGroup();
            } else {
                // An empty group keeps the group structure parallel between the spacer and
                // no-spacer branches.
                composer.startReplaceGroup(1476866665);
                composer.endReplaceGroup();
            }
            // Closes the replace group opened before the item was read.
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Scope and index are unchanged and no run is forced, so the previous output for this
            // item is kept.
            composer.skipToGroupEnd();
        }
    }
}
