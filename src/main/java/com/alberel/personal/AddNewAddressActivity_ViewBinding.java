/*
 * Binds AddNewAddressActivity's views into its fields and sends taps on the address-area text, the
 * add button and the select-contact view to the activity's single onMyClick handler. The
 * constructor looks each view up by id under source. unbind later clears those fields and
 * listeners, and it may run only once per binding.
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

public class AddNewAddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind, which sets it to null; a second unbind call finds null and throws.
   */
  private AddNewAddressActivity target;

  /**
   * The click-bound views are kept here so unbind can remove their listeners.
   */
  private View addressAreaView;

  private View btnAddView;

  private View selectContactView;

  @UiThread
  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewAddressActivity_ViewBinding(final AddNewAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    // If the view is missing or has the wrong type, the call throws, and the exception message
    // quotes the description string.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etSendName = Utils.findRequiredViewAsType(source, R.id.et_send_name, "field 'etSendName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_address_area, "field 'tvAddressArea' and method 'onMyClick'");
    target.tvAddressArea = Utils.castView(view, R.id.tv_address_area, "field 'tvAddressArea'", TextView.class);
    addressAreaView = view;
    // All three listeners call the same onMyClick, so that method must tell them apart by view id;
    // the debouncing listener drops a tap that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_loaading_detail, "field 'etAddressDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onMyClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.addressLabel = Utils.findRequiredViewAsType(source, R.id.tv_address_label, "field 'addressLabel'", TextView.class);
    // This view has only a click binding, so it is looked up without a cast and stored only in
    // selectContactView.
    view = Utils.findRequiredView(source, R.id.tv_select_contact, "method 'onMyClick'");
    selectContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.etSendName = null;
    target.tvAddressArea = null;
    target.etAddressDetail = null;
    target.btnAdd = null;
    target.addressLabel = null;

    // Removing the listeners means the views no longer hold the activity after unbind.
    addressAreaView.setOnClickListener(null);
    addressAreaView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    selectContactView.setOnClickListener(null);
    selectContactView = null;

    super.unbind();
  }
}
