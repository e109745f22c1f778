/*
 * Connects CardInfoActivity's annotated fields to the views in its layout and routes btnNext
 * clicks to onclick. unbind undoes both and can run only once.
 */
package com.alberel.transport.payment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class CardInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CardInfoActivity target;

  private View view2131427457;

  @UiThread
  public CardInfoActivity_ViewBinding(CardInfoActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardInfoActivity_ViewBinding(final CardInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message. The
    // same view becomes both btnNext and the click source.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onclick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    // Kept so unbind can remove the click listener.
    view2131427457 = view;
    // The debouncing listener drops taps that arrive in quick succession after one is accepted, so
    // one press starts one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.etRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'etRealname'", EditText.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'etBankAccount'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'etBankName'", EditText.class);
    target.etHolderIdNo = Utils.findRequiredViewAsType(source, R.id.tv_holder_idno, "field 'etHolderIdNo'", EditText.class);
    target.etHolderMobile = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'etHolderMobile'", EditText.class);
  }

  @Override
  public void unbind() {
    CardInfoActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.etRealname = null;
    target.etBankAccount = null;
    target.etBankName = null;
    target.etHolderIdNo = null;
    target.etHolderMobile = null;

    view2131427457.setOnClickListener(null);
    view2131427457 = null;

    super.unbind();
  }
}
