/*
 * Connects PersonalFragmentNew to its inflated layout. Five display views are assigned into the
 * fragment's fields. Each of the fourteen clickable ids gets a debouncing listener that forwards
 * to onMyClick, and the view is kept in its own field. unbind reverses all of this, nulling the
 * fragment's fields and detaching every listener, and it may run only once.
 */
package com.alberel.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.cargo.R;

public class PersonalFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as already
   * released.
   */
  private PersonalFragmentNew target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener later.
   */
  private View llWalletView;
  private View rlLoadingPersonView;
  private View rlDestinationPersonView;
  private View rlCargoRequestionView;
  private View rlMyVechicleView;
  private View rlCashCouponView;
  private View rlProfitView;
  private View llCargoOwnerAuthView;
  private View llMyBankAccountView;
  private View rlInvitationView;
  private View rlMymsgView;
  private View rlHelpView;
  private View rlCusServiceView;
  private View ivSettingView;

  @UiThread
  public PersonalFragmentNew_ViewBinding(PersonalFragmentNew target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or has another
    // view type, so a layout mismatch fails at bind time.
    target.tvContactNum = Utils.findRequiredViewAsType(source, R.id.tv_contact_no, "field 'tvContactNum'", TextView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHeadIcon'", ImageView.class);
    target.tvCertifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_personal_certify_status, "field 'tvCertifyStatus'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    // One local is reused for every clickable view, and the per-id field keeps the reference that
    // unbind needs.
    View view;
    // Untyped required lookup; the message names the method because this view is found only to
    // take clicks.
    view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onMyClick'");
    llWalletView = view;
    // The debouncing listener drops quick repeat clicks before forwarding, and the fragment then
    // applies its own fast-double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loading_person, "method 'onMyClick'");
    rlLoadingPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_destination_person, "method 'onMyClick'");
    rlDestinationPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cargo_requestion, "method 'onMyClick'");
    rlCargoRequestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_vechicle, "method 'onMyClick'");
    rlMyVechicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cash_coupon, "method 'onMyClick'");
    rlCashCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    // rl_profit gets the same forwarding as ll_wallet; onMyClick decides what each id does by its
    // getId value.
    view = Utils.findRequiredView(source, R.id.rl_profit, "method 'onMyClick'");
    rlProfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cargo_owner_auth, "method 'onMyClick'");
    llCargoOwnerAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_bankAccount, "method 'onMyClick'");
    llMyBankAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invitation, "method 'onMyClick'");
    rlInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mymsg, "method 'onMyClick'");
    rlMymsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onMyClick'");
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cus_service, "method 'onMyClick'");
    rlCusServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onMyClick'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragmentNew target = this.target;
    // A repeated unbind throws instead of dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactNum = null;
    target.ivHeadIcon = null;
    target.tvCertifyStatus = null;
    target.tvMoney = null;
    target.tvProfit = null;

    // Each listener captures target, so clearing the listeners stops the views from keeping the
    // fragment reachable.
    llWalletView.setOnClickListener(null);
    llWalletView = null;
    rlLoadingPersonView.setOnClickListener(null);
    rlLoadingPersonView = null;
    rlDestinationPersonView.setOnClickListener(null);
    rlDestinationPersonView = null;
    rlCargoRequestionView.setOnClickListener(null);
    rlCargoRequestionView = null;
    rlMyVechicleView.setOnClickListener(null);
    rlMyVechicleView = null;
    rlCashCouponView.setOnClickListener(null);
    rlCashCouponView = null;
    rlProfitView.setOnClickListener(null);
    rlProfitView = null;
    llCargoOwnerAuthView.setOnClickListener(null);
    llCargoOwnerAuthView = null;
    llMyBankAccountView.setOnClickListener(null);
    llMyBankAccountView = null;
    rlInvitationView.setOnClickListener(null);
    rlInvitationView = null;
    rlMymsgView.setOnClickListener(null);
    rlMymsgView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlCusServiceView.setOnClickListener(null);
    rlCusServiceView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
  }
}
