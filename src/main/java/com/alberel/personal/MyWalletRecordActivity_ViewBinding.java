/*
 * Wires MyWalletRecordActivity's refresh container and list into its fields and sends clicks on
 * the whole root view to onMyClick, undoing both in unbind.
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

public class MyWalletRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyWalletRecordActivity target;

  private View viewSource;

  @UiThread
  public MyWalletRecordActivity_ViewBinding(MyWalletRecordActivity target) {
    // The decor view is used as the root, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletRecordActivity_ViewBinding(MyWalletRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.favor_driver_item, "field 'listView'", PullableListView.class);
    // Kept so unbind can detach the listener from the same view.
    viewSource = source;
    // The listener sits on the root itself because the click binding names no ids; it filters
    // rapid repeat clicks before forwarding.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;

    // Removing the listener drops its captured reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;

    super.unbind();
  }
}
