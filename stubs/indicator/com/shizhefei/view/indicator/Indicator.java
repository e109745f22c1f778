// Small working replacement of the shizhefei indicator library's Indicator: a row of tabs with a
// selected one, joined to a ViewPager by IndicatorViewPager. FixedIndicatorView implements it.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public interface Indicator {

    /** The bar drawn under the selected tab. */
    void setScrollBar(ColorBar scrollBar);

    /** Styles the selected and the other tabs. */
    void setOnTransitionListener(OnTransitionTextListener listener);

    /** Builds one tab view per page of the adapter. */
    void setAdapter(IndicatorAdapter adapter);

    /** Marks the tab at this position as selected. */
    void setCurrentItem(int item);

    int getCurrentItem();

    /** Told when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface IndicatorAdapter {
        int getCount();

        View getViewForTab(int position, View convertView, ViewGroup container);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
