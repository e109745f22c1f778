/*
 * Binds seventeen fields of PublishOrderStepTwoActivity, including text labels, editable
 * ClearEditText inputs, a CheckBox and a LinearLayout. It also routes clicks on btn_publish_next
 * to onViewClicked and clears all of it in unbind. Every lookup is required and throws if the id
 * is missing or the view has another type. The one clickable view is kept in a field only so that
 * unbind can detach its listener.
 */
package com.alberel.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;
import com.alberel.layout.view.ClearEditText;

public class PublishOrderStepTwoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishOrderStepTwoActivity target;

  /**
   * Holds the btn_publish_next view so that unbind can remove its click listener.
   */
  private View view2131427530;

  @UiThread
  public PublishOrderStepTwoActivity_ViewBinding(PublishOrderStepTwoActivity target) {
    // Looks views up under the window's decor view, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishOrderStepTwoActivity_ViewBinding(final PublishOrderStepTwoActivity target,
      View source) {
    // The base binding is filled first with the same root.
    super(target, source);
    this.target = target;

    View view;
    target.cargoClassify = Utils.findRequiredViewAsType(source, R.id.tv_cargo_classify, "field 'cargoClassify'", TextView.class);
    target.packageType = Utils.findRequiredViewAsType(source, R.id.tv_package_type, "field 'packageType'", TextView.class);
    target.vechicleType = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_type, "field 'vechicleType'", TextView.class);
    target.vechicleAttribute = Utils.findRequiredViewAsType(source, R.id.tv_vechicle_attribute, "field 'vechicleAttribute'", TextView.class);
    // Although these ids start with tv_, the views are cast to ClearEditText, so the layout must
    // declare that class here or the lookup throws.
    target.cargeName = Utils.findRequiredViewAsType(source, R.id.tv_cargo_name, "field 'cargeName'", ClearEditText.class);
    target.cargoValue = Utils.findRequiredViewAsType(source, R.id.tv_cargo_value, "field 'cargoValue'", ClearEditText.class);
    target.cargoWeight = Utils.findRequiredViewAsType(source, R.id.tv_cargo_weight, "field 'cargoWeight'", ClearEditText.class);
    target.cargoVolume = Utils.findRequiredViewAsType(source, R.id.tv_cargo_volume, "field 'cargoVolume'", ClearEditText.class);
    target.cargoTemperatureInfo = Utils.findRequiredViewAsType(source, R.id.tv_cargo_temperature_info, "field 'cargoTemperatureInfo'", ClearEditText.class);
    target.CargoRemark = Utils.findRequiredViewAsType(source, R.id.tv_cargo_remark, "field 'CargoRemark'", ClearEditText.class);
    target.expectedQuotLable = Utils.findRequiredViewAsType(source, R.id.tv_expected_quot, "field 'expectedQuotLable'", TextView.class);
    target.expectedQuotation = Utils.findRequiredViewAsType(source, R.id.cet_expected_quot, "field 'expectedQuotation'", ClearEditText.class);
    // The CheckBox comes from the cb_check id and is stored as assignDriverOption.
    target.assignDriverOption = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'assignDriverOption'", CheckBox.class);
    target.blockFavorDriver = Utils.findRequiredViewAsType(source, R.id.ll_block_favor_driver, "field 'blockFavorDriver'", LinearLayout.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.tv_favor_driver, "field 'driverName'", TextView.class);
    target.driverMobile = Utils.findRequiredViewAsType(source, R.id.tv_driver_mobile, "field 'driverMobile'", TextView.class);
    target.vehicleRegNum = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_reg_number, "field 'vehicleRegNum'", TextView.class);
    // The step-one binding uses the same id but calls onClick; on this screen the button goes to
    // onViewClicked with the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_publish_next, "method 'onViewClicked'");
    view2131427530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishOrderStepTwoActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cargoClassify = null;
    target.packageType = null;
    target.vechicleType = null;
    target.vechicleAttribute = null;
    target.cargeName = null;
    target.cargoValue = null;
    target.cargoWeight = null;
    target.cargoVolume = null;
    target.cargoTemperatureInfo = null;
    target.CargoRemark = null;
    target.expectedQuotLable = null;
    target.expectedQuotation = null;
    target.assignDriverOption = null;
    target.blockFavorDriver = null;
    target.driverName = null;
    target.driverMobile = null;
    target.vehicleRegNum = null;

    // The listener is removed before the field is dropped, so the button no longer calls into the
    // activity.
    view2131427530.setOnClickListener(null);
    view2131427530 = null;

    // The base binding is cleared after this class's own fields.
    super.unbind();
  }
}
