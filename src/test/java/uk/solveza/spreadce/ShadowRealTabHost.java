package uk.solveza.spreadce;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up for the tabbed dialogs: Robolectric's own TabHost shadow keeps the tabs in a list
 * of its own and looks the TabWidget up in the activity, where a dialog's is not, so
 * FormatConditionDialog's getTabWidget() gives null. With these shadows (of TabHost and of its
 * TabSpec) the real TabHost runs.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
