/*
 * Opens the format editor for one condition. It copies the condition's three enabled groups
 * (extents, borders, limits) into a fresh ViewState and calls Evaluator.applyFormat on it. If that
 * returns 1, the edited values are copied back. Each field carries an isSet flag: a field travels
 * into the ViewState only when its group is enabled and the field is set. On the way back, each
 * group's enabled flag is recomputed from its fields. Global.sSelectionRow is changed only around
 * the applyFormat call and is restored afterwards.
 */
package uk.solveza.spreadce;

import android.view.View;

import java.util.ArrayList;

final class FormatClickListener implements View.OnClickListener {
    final FormatConditionDialog owner;
    private final ArrayList conditions;
    private final int index;

    FormatClickListener(FormatConditionDialog owner, ArrayList list, int index) {
        this.owner = owner;
        this.conditions = list;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ViewState formatInfo = new ViewState();
        LayoutState conditionInfo = (LayoutState) conditions.get(index);
        // Mode 1 is set on every ViewState built here, before any field is copied.
        formatInfo.mode = 1;
        if (conditionInfo.extents.enabled) {
            if (conditionInfo.extents.top.isSet) {
                formatInfo.tokens.top.explicitSet = true;
                formatInfo.tokens.top.value = conditionInfo.extents.top.value == 32767 ? -1 : conditionInfo.extents.top.value;
            }
            if (conditionInfo.extents.left.isSet) {
                formatInfo.tokens.left.explicitSet = true;
                // The byte-valued extents become booleans here: any nonzero byte is true.
                formatInfo.tokens.left.value = conditionInfo.extents.left.value != 0;
            }
            if (conditionInfo.extents.right.isSet) {
                formatInfo.tokens.right.explicitSet = true;
                formatInfo.tokens.right.value = conditionInfo.extents.right.value != 0;
            }
            if (conditionInfo.extents.bottom.isSet) {
                formatInfo.tokens.bottom.explicitSet = true;
                // Unlike the other extents, bottom is true only when the stored byte is exactly 1;
                // for example, 2 becomes false.
                formatInfo.tokens.bottom.value = conditionInfo.extents.bottom.value == 1;
            }
            if (conditionInfo.extents.centre.isSet) {
                formatInfo.tokens.centre.explicitSet = true;
                formatInfo.tokens.centre.value = conditionInfo.extents.centre.value != 0;
            }
        }
        if (conditionInfo.borders.enabled) {
            if (conditionInfo.borders.top.isSet) {
                // Border slots are ordered top 0, right 1, bottom 2, left 3. The copy-back below
                // uses the same indices.
                formatInfo.counters.borders[0].explicitSet = true;
                formatInfo.counters.borders[0].style = conditionInfo.borders.top.style;
                formatInfo.counters.borders[0].color = conditionInfo.borders.top.color;
            }
            if (conditionInfo.borders.right.isSet) {
                formatInfo.counters.borders[1].explicitSet = true;
                formatInfo.counters.borders[1].style = conditionInfo.borders.right.style;
                formatInfo.counters.borders[1].color = conditionInfo.borders.right.color;
            }
            if (conditionInfo.borders.bottom.isSet) {
                formatInfo.counters.borders[2].explicitSet = true;
                formatInfo.counters.borders[2].style = conditionInfo.borders.bottom.style;
                formatInfo.counters.borders[2].color = conditionInfo.borders.bottom.color;
            }
            if (conditionInfo.borders.left.isSet) {
                formatInfo.counters.borders[3].explicitSet = true;
                formatInfo.counters.borders[3].style = conditionInfo.borders.left.style;
                formatInfo.counters.borders[3].color = conditionInfo.borders.left.color;
            }
        }
        // Minimum, maximum and step values are copied as they are, with no remapping.
        if (conditionInfo.limits.enabled) {
            if (conditionInfo.limits.minimum.isSet) {
                formatInfo.layout.minimum.explicitSet = true;
                formatInfo.layout.minimum.value = conditionInfo.limits.minimum.value;
            }
            if (conditionInfo.limits.maximum.isSet) {
                formatInfo.layout.maximum.explicitSet = true;
                formatInfo.layout.maximum.value = conditionInfo.limits.maximum.value;
            }
            if (conditionInfo.limits.step.isSet) {
                formatInfo.layout.step.explicitSet = true;
                formatInfo.layout.step.value = conditionInfo.limits.step.value;
            }
        }
        // Selects the editor's starting row from the first enabled group: extents 0, borders 1,
        // limits 2, or 0 when none is enabled. The previous value is saved for restoring.
        int saved = Global.sSelectionRow;
        if (conditionInfo.extents.enabled) {
            Global.sSelectionRow = 0;
        } else if (conditionInfo.borders.enabled) {
            Global.sSelectionRow = 1;
        } else if (conditionInfo.limits.enabled) {
            Global.sSelectionRow = 2;
        } else {
            Global.sSelectionRow = 0;
        }
        // Only a result of 1 changes the condition. Any other result leaves conditionInfo exactly
        // as it was before the click.
        if (Evaluator.applyFormat(formatInfo) == 1) {
            // A field counts as set if the editor set it explicitly or it was inherited. The
            // non-short-circuit | evaluates both flags.
            conditionInfo.extents.top.isSet = formatInfo.tokens.top.explicitSet | formatInfo.tokens.top.inheritedSet;
            // An unset top becomes -1, and a set -1 becomes 32767. For example, editor value -1 is
            // stored as 32767, while editor value 5 stays 5.
            conditionInfo.extents.top.value = conditionInfo.extents.top.isSet ? formatInfo.tokens.top.value == -1 ? 32767 : formatInfo.tokens.top.value : -1;
            conditionInfo.extents.left.isSet = formatInfo.tokens.left.explicitSet | formatInfo.tokens.left.inheritedSet;
            // A set boolean is stored as byte 1 or 0, and an unset field is stored as 0.
            conditionInfo.extents.left.value = (byte) (conditionInfo.extents.left.isSet ? formatInfo.tokens.left.value ? 1 : 0 : 0);
            conditionInfo.extents.right.isSet = formatInfo.tokens.right.explicitSet | formatInfo.tokens.right.inheritedSet;
            conditionInfo.extents.right.value = (byte) (conditionInfo.extents.right.isSet ? formatInfo.tokens.right.value ? 1 : 0 : 0);
            conditionInfo.extents.bottom.isSet = formatInfo.tokens.bottom.explicitSet | formatInfo.tokens.bottom.inheritedSet;
            conditionInfo.extents.bottom.value = (byte) (conditionInfo.extents.bottom.isSet ? formatInfo.tokens.bottom.value ? 1 : 0 : 0);
            conditionInfo.extents.centre.isSet = formatInfo.tokens.centre.explicitSet | formatInfo.tokens.centre.inheritedSet;
            conditionInfo.extents.centre.value = (byte) (conditionInfo.extents.centre.isSet ? formatInfo.tokens.centre.value ? 1 : 0 : 0);
            // A group is enabled again only if at least one of its fields ended up set. Clearing
            // every field in the editor therefore disables the group.
            conditionInfo.extents.enabled = conditionInfo.extents.centre.isSet || conditionInfo.extents.right.isSet || conditionInfo.extents.left.isSet || conditionInfo.extents.bottom.isSet || conditionInfo.extents.top.isSet;
            conditionInfo.borders.right.isSet = formatInfo.counters.borders[1].explicitSet | formatInfo.counters.borders[1].inheritedSet;
            // Unset borders have both style and colour zeroed, so stale values don't survive.
            conditionInfo.borders.right.style = conditionInfo.borders.right.isSet ? formatInfo.counters.borders[1].style : 0;
            conditionInfo.borders.right.color = conditionInfo.borders.right.isSet ? formatInfo.counters.borders[1].color : 0;
            conditionInfo.borders.left.isSet = formatInfo.counters.borders[3].explicitSet | formatInfo.counters.borders[3].inheritedSet;
            conditionInfo.borders.left.style = conditionInfo.borders.left.isSet ? formatInfo.counters.borders[3].style : 0;
            conditionInfo.borders.left.color = conditionInfo.borders.left.isSet ? formatInfo.counters.borders[3].color : 0;
            conditionInfo.borders.top.isSet = formatInfo.counters.borders[0].explicitSet | formatInfo.counters.borders[0].inheritedSet;
            conditionInfo.borders.top.style = conditionInfo.borders.top.isSet ? formatInfo.counters.borders[0].style : 0;
            conditionInfo.borders.top.color = conditionInfo.borders.top.isSet ? formatInfo.counters.borders[0].color : 0;
            conditionInfo.borders.bottom.isSet = formatInfo.counters.borders[2].explicitSet | formatInfo.counters.borders[2].inheritedSet;
            conditionInfo.borders.bottom.style = conditionInfo.borders.bottom.isSet ? formatInfo.counters.borders[2].style : 0;
            conditionInfo.borders.bottom.color = conditionInfo.borders.bottom.isSet ? formatInfo.counters.borders[2].color : 0;
            conditionInfo.borders.enabled = conditionInfo.borders.right.isSet || conditionInfo.borders.left.isSet || conditionInfo.borders.top.isSet || conditionInfo.borders.bottom.isSet;
            conditionInfo.limits.minimum.isSet = formatInfo.layout.minimum.explicitSet | formatInfo.layout.minimum.inheritedSet;
            // Unset limits are zeroed in the same way as unset borders.
            conditionInfo.limits.minimum.value = conditionInfo.limits.minimum.isSet ? formatInfo.layout.minimum.value : 0;
            conditionInfo.limits.maximum.isSet = formatInfo.layout.maximum.explicitSet | formatInfo.layout.maximum.inheritedSet;
            conditionInfo.limits.maximum.value = conditionInfo.limits.maximum.isSet ? formatInfo.layout.maximum.value : 0;
            conditionInfo.limits.step.isSet = formatInfo.layout.step.explicitSet | formatInfo.layout.step.inheritedSet;
            conditionInfo.limits.step.value = conditionInfo.limits.step.isSet ? formatInfo.layout.step.value : 0;
            conditionInfo.limits.enabled = conditionInfo.limits.minimum.isSet || conditionInfo.limits.maximum.isSet || conditionInfo.limits.step.isSet;
        }
        // Restores the selection row saved before the call. This runs whether or not applyFormat
        // returned 1.
        Global.sSelectionRow = saved;
    }
}
