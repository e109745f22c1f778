/*
 * Wires RegisterActivity's annotated fields and click handlers to views found under a root view,
 * and unbind reverses this. The constructor looks up btn_getcode, cb_shengming, ll_shengming and
 * tv_shengming and casts them to the field types. It sends clicks on the button and the
 * declaration text to onMyClick. The two clickable views are kept in fields so unbind can detach
 * their listeners.
 */
package com.alberel.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View view2131427838;

  private View view2131427843;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btnGetCode' and method 'onMyClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_getcode, "field 'btnGetCode'", Button.class);
    view2131427838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.cbShengming = Utils.findRequiredViewAsType(source, R.id.cb_shengming, "field 'cbShengming'", CheckBox.class);
    target.llShengming = Utils.findRequiredViewAsType(source, R.id.ll_shengming, "field 'llShengming'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shengming, "method 'onMyClick'");
    view2131427843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGetCode = null;
    target.cbShengming = null;
    target.llShengming = null;

    view2131427838.setOnClickListener(null);
    view2131427838 = null;
    view2131427843.setOnClickListener(null);
    view2131427843 = null;

    super.unbind();
  }
}
