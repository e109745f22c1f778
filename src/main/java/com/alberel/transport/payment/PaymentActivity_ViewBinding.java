/*
 * Wires PaymentActivity's payment screen: order, phone and amount labels, the code field, bank
 * account views and three clickable controls. The base binding runs first, then each view is found
 * by id and cast into the activity's fields, and the get-code, pay and open-and-pay controls
 * forward clicks to the activity's onclick through a debouncing listener. unbind reverses this
 * once: it nulls the fields, detaches the three click listeners, then lets the base class clear
 * its own bindings.
 */
package com.alberel.transport.payment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class PaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PaymentActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View tvGetCodeView;
  private View btnPayView;
  private View btnOpenAndPayView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    // The base binding goes first so base-class fields exist before this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // Found as a plain View first so the same reference can be cast into the field and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onclick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three controls call the same onclick, which must tell them apart by the view it
        // receives.
        target.onclick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onclick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.rlBank = Utils.findRequiredViewAsType(source, R.id.rl_bank_account, "field 'rlBank'", RelativeLayout.class);
    target.tv_bank_account_no = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_no, "field 'tv_bank_account_no'", TextView.class);
    target.llPaymengInfo = Utils.findRequiredViewAsType(source, R.id.ll_payment_info, "field 'llPaymengInfo'", LinearLayout.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'etBankAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_open_and_pay, "field 'btnOpenAndPay' and method 'onclick'");
    target.btnOpenAndPay = Utils.castView(view, R.id.btn_open_and_pay, "field 'btnOpenAndPay'", Button.class);
    btnOpenAndPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderId = null;
    target.tvPhoneNumber = null;
    target.tvMoney = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.btnPay = null;
    target.rlBank = null;
    target.tv_bank_account_no = null;
    target.llPaymengInfo = null;
    target.etBankAccount = null;
    target.btnOpenAndPay = null;

    // The listeners are detached because they hold the activity and the views may outlive this
    // binding.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnOpenAndPayView.setOnClickListener(null);
    btnOpenAndPayView = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
