/*
 * Connects CargoDemandActivity's refresh layout, list and empty-hint text to the views with
 * matching ids under a root view, after the base class binds its own views. On unbind it nulls
 * those three fields before letting the base class release its part.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;
import com.alberel.layout.view.PullableListView;

public class CargoDemandActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CargoDemandActivity target;

  @UiThread
  public CargoDemandActivity_ViewBinding(CargoDemandActivity target) {
    // The decor view serves as the lookup root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CargoDemandActivity_ViewBinding(CargoDemandActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class, so the layout must
    // contain all three views with these types.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_cargo_demand, "field 'listView'", PullableListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    CargoDemandActivity target = this.target;
    // unbind works only once, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.listView = null;
    target.tvEmpty = null;

    super.unbind();
  }
}
