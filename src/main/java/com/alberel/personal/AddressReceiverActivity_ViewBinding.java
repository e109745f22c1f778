/*
 * Binds AddressReceiverActivity's list and pull-to-refresh views into its fields and sends taps on
 * the add button to onMyClick. unbind clears these once and detaches that listener, so the button
 * no longer holds the activity.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;

public class AddressReceiverActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddressReceiverActivity target;

  private View btnAddView;

  @UiThread
  public AddressReceiverActivity_ViewBinding(AddressReceiverActivity target) {
    // The decor view is the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressReceiverActivity_ViewBinding(final AddressReceiverActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.address_item, "field 'listView'", PullableListView.class);
    View view;
    // The add button has no field on the activity, so btnAddView is the only reference unbind can
    // use to detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onMyClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressReceiverActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}
