/*
 * Binds AddressToActivity's list and pull-to-refresh views into its fields and sends add-button
 * taps to onMyClick. unbind nulls these once and removes that listener, so the button stops
 * holding the activity.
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

public class AddressToActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddressToActivity target;

  private View btnAddView;

  @UiThread
  public AddressToActivity_ViewBinding(AddressToActivity target) {
    // All ids are looked up under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressToActivity_ViewBinding(final AddressToActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.address_item, "field 'listView'", PullableListView.class);
    View view;
    // The button is bound only for its click, so btnAddView is the sole reference through which
    // unbind can detach the listener.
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
    AddressToActivity target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}
