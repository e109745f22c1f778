/*
 * Binds InvitationActivity's image field and sends debounced clicks on the share button to
 * onMyClick. unbind clears the field, detaches the listener and then defers to the base binding;
 * it throws if called a second time.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class InvitationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvitationActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View btnShareView;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivDrCodeImg = Utils.findRequiredViewAsType(source, R.id.iv_dr_code, "field 'ivDrCodeImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onMyClick'");
    btnShareView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so a burst of
    // taps triggers one onMyClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDrCodeImg = null;

    btnShareView.setOnClickListener(null);
    btnShareView = null;

    super.unbind();
  }
}
