/*
 * Shows a two-way choice in each of two rows by text color: the selected view gets selected_color
 * and its partner unselected_color. The constructor looks up all six views and both colors once,
 * so the content view must already hold the listed IDs. showFirstRow shows or hides both rows
 * together.
 */
package com.norvimex.android.smsspeaker;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ToggleViews {
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private TextView firstRowLeft;
    private TextView firstRowRight;
    private TextView secondRowLeft;
    private TextView secondRowRight;
    private int selectedColor;
    private int unselectedColor;

    /**
     * The content view must contain firstRowLL holding am_pm and pm_pm, and secondRowLL holding
     * am_pm2 and pm_pm2.
     */
    ToggleViews(View content) {
        firstRow = (LinearLayout) content.findViewById(R.id.firstRowLL);
        firstRowLeft = (TextView) firstRow.findViewById(R.id.am_pm);
        firstRowRight = (TextView) firstRow.findViewById(R.id.pm_pm);

        secondRow = (LinearLayout) content.findViewById(R.id.secondRowLL);
        secondRowLeft = (TextView) secondRow.findViewById(R.id.am_pm2);
        secondRowRight = (TextView) secondRow.findViewById(R.id.pm_pm2);

         // Colors are read once here, so later calls reuse these values rather than asking the
         // resources again.
         Resources res = content.getResources();
         selectedColor = res.getColor(R.color.selected_color);
         unselectedColor = res.getColor(R.color.unselected_color);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
     */
    void showFirstRow(boolean show) {
        firstRow.setVisibility(show ? View.VISIBLE : View.GONE);
        secondRow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * true highlights the left view and false the right one, so exactly one view in the pair is
     * highlighted after the call.
     */
    void setFirstRowSelected(boolean selectFirst) {
        firstRowLeft.setTextColor(selectFirst ? selectedColor : unselectedColor );
        firstRowRight.setTextColor(selectFirst ? unselectedColor : selectedColor );
    }

    void setSecondRowSelected(boolean selectFirst) {
        secondRowLeft.setTextColor(selectFirst ? selectedColor : unselectedColor );
        secondRowRight.setTextColor(selectFirst ? unselectedColor : selectedColor );
    }
}
