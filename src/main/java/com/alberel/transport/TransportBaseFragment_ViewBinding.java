/*
 * Binds a TransportBaseFragment's indicator and view pager from its root view and clears them
 * again. The constructor looks each view up by id and casts it, throwing with the field's name if
 * the layout lacks one; unbind nulls both fields and may run only once, since a second call finds
 * target cleared and throws.
 */
package com.alberel.transport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alberel.cargo.R;
import com.shizhefei.view.indicator.Indicator;

public class TransportBaseFragment_ViewBinding implements Unbinder {
  private TransportBaseFragment target;

  @UiThread
  public TransportBaseFragment_ViewBinding(TransportBaseFragment target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", Indicator.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mViewpager = null;
  }
}
