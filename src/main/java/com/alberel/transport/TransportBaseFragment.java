/*
 * Shows four tabs in a strip indicator linked to a ViewPager. Each page is a TransportListFragment
 * whose "state" argument is the tab's index. onCreateView inflates the layout, binds the indicator
 * and pager, styles the indicator, and then connects them through an IndicatorViewPager with the
 * inner adapter. The adapter takes the tab titles from tabnames and creates a new list fragment
 * for each page.
 */
package com.alberel.transport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class TransportBaseFragment extends Fragment {
    private static final String TAG = "TransportBaseFragment";

    @BindView(R.id.indicator)
    Indicator mIndicator;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Indexed by tab position in getViewForTab, so it must hold at least as many entries as
     * getCount returns.
     */
    private String[] tabnames = {"已发布", "待收货", "待完成", "全部"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_transport_base, null, false);
        // Binding has to happen before mIndicator and mViewpager are used below.
        ButterKnife.bind(this, view);

        mIndicator.setScrollBar(new ColorBar(AlberelApplication.applicationContext,
                getResources().getColor(R.color.title_btn_selected), 4));

        int selectColor = getResources().getColor(R.color.title_btn_selected);
        final int unSelectColor = getResources().getColor(R.color.grey);
        // 设置切换文字大小
        mIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor
                ,unSelectColor).setSize(15, 15));

        // Keeps up to four pages on each side of the current page alive. With four tabs, a jump
        // from tab 0 to tab 3 is only three pages away, so every list fragment stays created once
        // it has been made.
        mViewpager.setOffscreenPageLimit(4);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mIndicator, mViewpager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        MyAdapter madapter = new MyAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(madapter);
        return view;
    }

    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Fixed at four, the length of tabnames; a larger count would read past the array.
            return 4;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is ignored, so each call builds a fresh centered TextView.
            TextView textView = new TextView(getActivity());
            textView.setText(tabnames[position]);
            textView.setPadding(10, 20, 10, 20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The page position becomes the "state" argument; for example, the third tab ("待完成")
            // gets state 2.
            Fragment fragment = new TransportListFragment();
            Bundle args = new Bundle();
            args.putInt("state", position);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
