/*
 * Binds the message screen's list, pull-to-refresh container and progress bar into
 * MyMessageActivity's fields, on top of what the base binding wires, and clears them again in
 * unbind.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;
import com.alberel.layout.PullToRefreshLayout;

public class MyMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // With no explicit root, the lookups search the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    // This throws if the id is absent or the view has another type, and the quoted field name
    // appears in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_message_list_item, "field 'mListView'", ListView.class);
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullLayout'", PullToRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyMessageActivity target = this.target;
    // A second unbind fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.pullLayout = null;
    target.mProgressBar = null;

    super.unbind();
  }
}
