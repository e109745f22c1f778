/*
 * Draws the three-tab bottom bar and forwards each tab tap, after a fast-double-click filter, to
 * the host activity when the host implements CommonBottomBtnClickListener, passing the tapped
 * view's id. The host then calls setButton with the tab index. The selected tab is marked by
 * disabling its view, and setBottemView paints every tab from those enabled flags: red with the
 * selected icon for the disabled one, dark grey otherwise. setButton also stores the index in
 * app.currentMainTab. Views are looked up in onCreateView, so setButton and setBottomBtnVisible
 * need the view to exist first.
 */
package com.alberel.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.utils.CommonUtils;

/**
 * 类描述：底部选择栏
 *
 */
public class BottomBarFragment extends Fragment implements View.OnClickListener {

	protected RelativeLayout mMainBar;
	protected RelativeLayout mTransportBar;
	protected RelativeLayout mMyBar;

	private ImageView ivMain, ivTrans, ivMy;
	private TextView tvMain, tvTrans, tvMy;

	protected LinearLayout bottomBarGroup;
	private RelativeLayout rl_bottom_btn;

	protected View currentButton;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c_bar_bottom, container,
				false);
		bottomBarGroup = (LinearLayout) view
				.findViewById(R.id.common_bottom_bar_group);
		rl_bottom_btn = (RelativeLayout) view.findViewById(R.id.rl_bottom_btn);
		mMainBar = (RelativeLayout) view.findViewById(R.id.rl_main);
		mTransportBar = (RelativeLayout) view.findViewById(R.id.rl_trans);
		mMyBar = (RelativeLayout) view.findViewById(R.id.rl_my);

		ivMain = (ImageView) view.findViewById(R.id.iv_main);
		ivTrans = (ImageView) view.findViewById(R.id.iv_transport);
		ivMy = (ImageView) view.findViewById(R.id.iv_my);

		tvMain = (TextView) view.findViewById(R.id.tv_main);
		tvTrans = (TextView) view.findViewById(R.id.tv_trans);
		tvMy = (TextView) view.findViewById(R.id.tv_my);

		mMainBar.setOnClickListener(this);
		mTransportBar.setOnClickListener(this);
		mMyBar.setOnClickListener(this);

		return view;
	}

	/**
	 * 描述：Main activity 实现底部按钮栏的 onClick 接口
	 */
	public interface CommonBottomBtnClickListener {
		void onCommonBottomBtnClick(int viewId);
	}
	/**
	 * Button的事件监听通过接口 fire 到相应的activity处理
	 */
	@Override
	public void onClick(View v) {
		// Taps that CommonUtils.isFastDoubleClick flags are dropped before they reach the host.
		if(CommonUtils.isFastDoubleClick())
			return;

		// A host that does not implement the interface gets no callback.
		if (getActivity() instanceof CommonBottomBtnClickListener) {
			((CommonBottomBtnClickListener) getActivity())
					.onCommonBottomBtnClick(v.getId());
		}

	}

	public void setButton(int index) {
		// 设置按钮的选中状态
		AlberelApplication app = AlberelApplication.getInstance();
		// An index of -1 means reselect the stored tab. For example, with currentMainTab at 2,
		// index becomes 2, the 1 written here is overwritten by 2 at the end, and the personal tab
		// shows as selected.
		if (index == -1) {
			index = app.currentMainTab;
			app.currentMainTab = 1;
		}

		// An index that matches no case leaves the enabled flags and icons as they were, but it is
		// still stored in currentMainTab.
		switch (index) {
		case 0:
			mMainBar.setEnabled(false);
			mTransportBar.setEnabled(true);
			mMyBar.setEnabled(true);
			currentButton = mMainBar;
			break;
		case 1:
			mMainBar.setEnabled(true);
			mTransportBar.setEnabled(false);
			mMyBar.setEnabled(true);
			currentButton = mTransportBar;
			break;
		case 2:
			mMainBar.setEnabled(true);
			mTransportBar.setEnabled(true);
			mMyBar.setEnabled(false);
			currentButton = mMyBar;
			break;
		}
		
		setBottemView();
		app.currentMainTab = index;
	}

	private void setBottemView() {
		// Enabled means unselected here, since setButton disables only the chosen tab.
		if (mMainBar.isEnabled()) {
			ivMain.setImageResource(R.drawable.c_bar_icon_main_normal);
			tvMain.setTextColor(getResources().getColor(R.color.darkgrey));
		} else {
			ivMain.setImageResource(R.drawable.c_bar_icon_main_selected);
			tvMain.setTextColor(getResources().getColor(R.color.red));
		}
		
		if (mTransportBar.isEnabled()) {
			ivTrans.setImageResource(R.drawable.ic_trans_normal);
			tvTrans.setTextColor(getResources().getColor(R.color.darkgrey));
		} else {
			ivTrans.setImageResource(R.drawable.ic_trans_selected);
			tvTrans.setTextColor(getResources().getColor(R.color.red));
		}
		
		if (mMyBar.isEnabled()) {
			ivMy.setImageResource(R.drawable.ic_mine_normal);
			tvMy.setTextColor(getResources().getColor(R.color.darkgrey));
		} else {
			ivMy.setImageResource(R.drawable.ic_mine_selected);
			tvMy.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/* 显示或隐藏底部按钮 */
	public void setBottomBtnVisible(boolean flag) {
		// Unlike INVISIBLE, GONE also frees the bar's space in the layout.
		if (flag)
			rl_bottom_btn.setVisibility(View.VISIBLE);
		else
			rl_bottom_btn.setVisibility(View.GONE);
	}
}
