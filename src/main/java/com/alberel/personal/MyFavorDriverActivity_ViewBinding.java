/*
 * Butter Knife binding for MyFavorDriverActivity. It finds the pull-to-refresh layout and the list
 * view in the activity's layout and assigns them to the activity's fields, then routes clicks on
 * the add button to onMyClick through a debouncing listener. unbind nulls both fields and the
 * button listener, and it throws if called a second time.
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

public class MyFavorDriverActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyFavorDriverActivity target;

  private View btnAddView;

  @UiThread
  public MyFavorDriverActivity_ViewBinding(MyFavorDriverActivity target) {
    // When only the activity is passed, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavorDriverActivity_ViewBinding(final MyFavorDriverActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.favor_driver_item, "field 'listView'", PullableListView.class);
    View view;
    // The string is used only in the error thrown when btn_add is missing from the layout.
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
    MyFavorDriverActivity target = this.target;
    // The target is cleared first, so a repeated unbind is caught here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;

    // Clearing the listener stops the button from keeping the activity reachable.
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}
