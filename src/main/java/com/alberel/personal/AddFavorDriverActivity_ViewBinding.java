/*
 * ButterKnife binding for AddFavorDriverActivity. It looks up the four annotated views in a root
 * view, assigns them to the activity's fields, and sends clicks on the add button and the
 * select-contact view to onMyClick. unbind clears every field and listener it set, and a binding
 * can be unbound only once.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class AddFavorDriverActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddFavorDriverActivity target;

  private View btnAddView;
  private View tvSelectContactView;

  @UiThread
  public AddFavorDriverActivity_ViewBinding(AddFavorDriverActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFavorDriverActivity_ViewBinding(AddFavorDriverActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted field name in its message when the id is absent or the
    // view has the wrong type.
    target.etDriverNumber = Utils.findRequiredViewAsType(source, R.id.et_driver_number, "field 'etDriverNumber'", EditText.class);
    target.etDriverName = Utils.findRequiredViewAsType(source, R.id.et_driver_name, "field 'etDriverName'", EditText.class);
    target.tvVehicleRegNum = Utils.findRequiredViewAsType(source, R.id.et_vehicle_reg_number, "field 'tvVehicleRegNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onMyClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, before onMyClick
    // applies its own fast-click guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // This view has a listener but no field, so it is kept only to detach that listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_select_contact, "method 'onMyClick'");
    tvSelectContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFavorDriverActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDriverNumber = null;
    target.etDriverName = null;
    target.tvVehicleRegNum = null;
    target.btnAdd = null;

    // Listeners are detached so the views no longer reference the activity after unbind.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    tvSelectContactView.setOnClickListener(null);
    tvSelectContactView = null;

    super.unbind();
  }
}
