/*
 * Binds the views of a TransportDetailActivity layout into the activity's fields and sends clicks
 * on four buttons to the activity's onMyClick. The constructor runs the superclass binding first.
 * It then looks up each view by id under the given root, failing when a required view is absent or
 * of the wrong type. It keeps the four clickable views so that unbind can detach their listeners.
 * unbind clears every field it set, removes those listeners and then unbinds the superclass, in
 * the reverse order of binding. It may run only once per binding.
 */
package com.alberel.transport;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

/**
 * Adds this activity's own fields and listeners on top of what BaseActivity_ViewBinding binds for
 * the same target.
 */
public class TransportDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled in; it is set to null in unbind, which is how a second
   * unbind call is detected.
   */
  private TransportDetailActivity target;

  /**
   * These four hold the click targets only so that unbind can remove the listeners set on them.
   */
  private View btnTransportOneView;
  private View btnTransportOneAgainView;
  private View btnTransportTwoFirstView;
  private View btnTransportTwoSecondView;

  @UiThread
  public TransportDetailActivity_ViewBinding(TransportDetailActivity target) {
    // The window's decor view is the root, so every lookup searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransportDetailActivity_ViewBinding(final TransportDetailActivity target,
      View source) {
    // The superclass binds its part before any field of this class is set.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, with the quoted field name in its message, when the id is not found
    // under source or the view is not of the requested class.
    target.flHeadView = Utils.findRequiredViewAsType(source, R.id.fl_head_view, "field 'flHeadView'", FrameLayout.class);
    target.llMapContainer = Utils.findRequiredViewAsType(source, R.id.ll_map_container, "field 'llMapContainer'", LinearLayout.class);
    target.llOneBtn = Utils.findRequiredViewAsType(source, R.id.ll_one_btn, "field 'llOneBtn'", LinearLayout.class);
    target.llTwoBtn = Utils.findRequiredViewAsType(source, R.id.ll_two_btn, "field 'llTwoBtn'", LinearLayout.class);
    // The button is fetched as a plain View first, so that one reference can be cast into the
    // TextView field and also kept for unbind; the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.btn_transport_one, "field 'tvBtnOne' and method 'onMyClick'");
    target.tvBtnOne = Utils.castView(view, R.id.btn_transport_one, "field 'tvBtnOne'", TextView.class);
    btnTransportOneView = view;
    // A debouncing listener keeps rapid repeat taps from each reaching onMyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, which lets one handler on the activity serve all four
        // buttons.
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transport_one_again, "field 'tvBtnOneSecond' and method 'onMyClick'");
    target.tvBtnOneSecond = Utils.castView(view, R.id.btn_transport_one_again, "field 'tvBtnOneSecond'", TextView.class);
    btnTransportOneAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transport_two_first, "field 'tvBtnTwoFirst' and method 'onMyClick'");
    target.tvBtnTwoFirst = Utils.castView(view, R.id.btn_transport_two_first, "field 'tvBtnTwoFirst'", TextView.class);
    btnTransportTwoFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transport_two_second, "field 'tvBtnTwosecond' and method 'onMyClick'");
    target.tvBtnTwosecond = Utils.castView(view, R.id.btn_transport_two_second, "field 'tvBtnTwosecond'", TextView.class);
    btnTransportTwoSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // The remaining views only display data and get no listeners.
    target.tvLoadingArea = Utils.findRequiredViewAsType(source, R.id.tv_loading_area, "field 'tvLoadingArea'", TextView.class);
    target.llLoadingArea2 = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_area2, "field 'llLoadingArea2'", LinearLayout.class);
    target.tvLoadingArea2 = Utils.findRequiredViewAsType(source, R.id.tv_loading_area2, "field 'tvLoadingArea2'", TextView.class);
    target.tvDestinateArea = Utils.findRequiredViewAsType(source, R.id.tv_destinate_area, "field 'tvDestinateArea'", TextView.class);
    target.tvLoadingDate = Utils.findRequiredViewAsType(source, R.id.tv_loading_date, "field 'tvLoadingDate'", TextView.class);
    target.tvLoadingTime = Utils.findRequiredViewAsType(source, R.id.tv_loading_time, "field 'tvLoadingTime'", TextView.class);
    target.tvArrivalDate = Utils.findRequiredViewAsType(source, R.id.tv_arrival_date, "field 'tvArrivalDate'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'tvArrivalTime'", TextView.class);
    target.tvCargoName = Utils.findRequiredViewAsType(source, R.id.tv_cargo_name, "field 'tvCargoName'", TextView.class);
    target.tvCargoType = Utils.findRequiredViewAsType(source, R.id.tv_cargo_type, "field 'tvCargoType'", TextView.class);
    target.tvCargoValue = Utils.findRequiredViewAsType(source, R.id.tv_cargo_value, "field 'tvCargoValue'", TextView.class);
    target.tvCargoWeight = Utils.findRequiredViewAsType(source, R.id.tv_cargo_weight, "field 'tvCargoWeight'", TextView.class);
    target.tvCargoVolumn = Utils.findRequiredViewAsType(source, R.id.tv_cargo_volumn, "field 'tvCargoVolumn'", TextView.class);
    target.tvPackageType = Utils.findRequiredViewAsType(source, R.id.tv_cargo_package_type, "field 'tvPackageType'", TextView.class);
    target.tvVechicleType = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_type, "field 'tvVechicleType'", TextView.class);
    target.tvVechicleAttr = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_attribute, "field 'tvVechicleAttr'", TextView.class);
    target.tvTempControl = Utils.findRequiredViewAsType(source, R.id.tv_vechile_temperature, "field 'tvTempControl'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_vechile_remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before anything else, so a second call fails at
    // the check instead of clearing twice.
    TransportDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity holding views from a layout that is being torn
    // down.
    target.flHeadView = null;
    target.llMapContainer = null;
    target.llOneBtn = null;
    target.llTwoBtn = null;
    target.tvBtnOne = null;
    target.tvBtnOneSecond = null;
    target.tvBtnTwoFirst = null;
    target.tvBtnTwosecond = null;
    target.tvLoadingArea = null;
    target.llLoadingArea2 = null;
    target.tvLoadingArea2 = null;
    target.tvDestinateArea = null;
    target.tvLoadingDate = null;
    target.tvLoadingTime = null;
    target.tvArrivalDate = null;
    target.tvArrivalTime = null;
    target.tvCargoName = null;
    target.tvCargoType = null;
    target.tvCargoValue = null;
    target.tvCargoWeight = null;
    target.tvCargoVolumn = null;
    target.tvPackageType = null;
    target.tvVechicleType = null;
    target.tvVechicleAttr = null;
    target.tvTempControl = null;
    target.tvRemark = null;

    // Listeners are detached before the views are dropped, since each listener holds the activity
    // through target.
    btnTransportOneView.setOnClickListener(null);
    btnTransportOneView = null;
    btnTransportOneAgainView.setOnClickListener(null);
    btnTransportOneAgainView = null;
    btnTransportTwoFirstView.setOnClickListener(null);
    btnTransportTwoFirstView = null;
    btnTransportTwoSecondView.setOnClickListener(null);
    btnTransportTwoSecondView = null;

    // The superclass unbinds last, mirroring the constructor, where it bound first.
    super.unbind();
  }
}
