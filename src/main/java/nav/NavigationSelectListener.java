/*
 * The three panels are read from MainActivity's statics on every selection, so they must exist
 * before the first one; the item's menu order picks the visible panel.
 */
package nav;

import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hub.lab.hsx.MainActivity;

/**
 * Shows the panel of the chosen item (menu order 0, 1, 2) and hides the other two. They stay
 * INVISIBLE, not GONE, so the curve view keeps its size.
 */
public final class NavigationSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final int mode;

    public NavigationSelectListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        FrameLayout[] panels = {MainActivity.bandPanelLeft, MainActivity.bandPanelCenter, MainActivity.bandPanelRight};
        for (int i = 0; i < panels.length; i++) {
            // An item whose order is outside 0 to 2 hides all three panels.
            panels[i].setVisibility(i == item.getOrder() ? View.VISIBLE : View.INVISIBLE);
        }
        // Returning true lets the bar mark the item as selected.
        return true;
    }
}
