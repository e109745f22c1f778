/*
 * Links MainFragment to its inflated layout. The constructor looks up each required view by id,
 * assigns the fragment's bound fields, and gives the three clickable views click listeners that
 * forward to onMyClick. unbind reverses this: it clears the fields, detaches the listeners, and
 * refuses to run a second time.
 */
package com.alberel.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.cargo.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private MainFragment target;

  /**
   * The three click views are kept only so unbind can detach their listeners.
   */
  private View btnSendGoodsView;
  private View rlSuggestionView;
  private View llSendGoodsView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'viewPager'", ViewPager.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.filpper, "field 'flipper'", ViewFlipper.class);
    target.tvNumDriver = Utils.findRequiredViewAsType(source, R.id.tv_num_driver, "field 'tvNumDriver'", TextView.class);
    target.tvNumCargo = Utils.findRequiredViewAsType(source, R.id.tv_num_cargo, "field 'tvNumCargo'", TextView.class);
    target.tvNumLine = Utils.findRequiredViewAsType(source, R.id.tv_num_line, "field 'tvNumLine'", TextView.class);
    target.tvNumRequest = Utils.findRequiredViewAsType(source, R.id.tv_num_request, "field 'tvNumRequest'", TextView.class);
    target.tvNumTrans = Utils.findRequiredViewAsType(source, R.id.tv_num_trans, "field 'tvNumTrans'", TextView.class);
    target.tvNumOrder = Utils.findRequiredViewAsType(source, R.id.tv_num_order, "field 'tvNumOrder'", TextView.class);
    target.tvLoadingPro = Utils.findRequiredViewAsType(source, R.id.tv_loading_1, "field 'tvLoadingPro'", TextView.class);
    target.tvLoadingCity = Utils.findRequiredViewAsType(source, R.id.tv_loading_2, "field 'tvLoadingCity'", TextView.class);
    target.tvLoadingDistrict = Utils.findRequiredViewAsType(source, R.id.tv_loading_3, "field 'tvLoadingDistrict'", TextView.class);
    target.tvDestinatePro = Utils.findRequiredViewAsType(source, R.id.tv_destinate_1, "field 'tvDestinatePro'", TextView.class);
    target.tvDestinateCity = Utils.findRequiredViewAsType(source, R.id.tv_destinate_2, "field 'tvDestinateCity'", TextView.class);
    target.tvDestinateDistrict = Utils.findRequiredViewAsType(source, R.id.tv_destinate_3, "field 'tvDestinateDistrict'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_goods, "method 'onMyClick'");
    btnSendGoodsView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks calls onMyClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_suggestion, "method 'onMyClick'");
    rlSuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_goods, "method 'onMyClick'");
    llSendGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind fails fast instead of trying to null fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding stops referencing the fragment even
    // though the local copy is still used below.
    this.target = null;

    target.viewPager = null;
    target.flipper = null;
    target.tvNumDriver = null;
    target.tvNumCargo = null;
    target.tvNumLine = null;
    target.tvNumRequest = null;
    target.tvNumTrans = null;
    target.tvNumOrder = null;
    target.tvLoadingPro = null;
    target.tvLoadingCity = null;
    target.tvLoadingDistrict = null;
    target.tvDestinatePro = null;
    target.tvDestinateCity = null;
    target.tvDestinateDistrict = null;

    // Removing the listeners drops the anonymous listeners, and with them their captured
    // references to the fragment.
    btnSendGoodsView.setOnClickListener(null);
    btnSendGoodsView = null;
    rlSuggestionView.setOnClickListener(null);
    rlSuggestionView = null;
    llSendGoodsView.setOnClickListener(null);
    llSendGoodsView = null;
  }
}
