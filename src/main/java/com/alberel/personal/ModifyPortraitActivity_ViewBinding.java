/*
 * Butter Knife binding for ModifyPortraitActivity. The constructor looks up the portrait ImageView
 * and the change-portrait button in the activity's layout, assigns the image to the activity's
 * field, and routes button clicks to onMyClick through a debouncing listener. unbind clears the
 * field and the listener, and may run only once.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class ModifyPortraitActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPortraitActivity target;

  private View tvChangePortraitView;

  @UiThread
  public ModifyPortraitActivity_ViewBinding(ModifyPortraitActivity target) {
    // With no source view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPortraitActivity_ViewBinding(final ModifyPortraitActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    View view;
    // The lookup throws if the id is absent; the string names the bound member in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_change_portrait, "method 'onMyClick'");
    tvChangePortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPortraitActivity target = this.target;
    // A second unbind call fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;

    // Removing the listener drops the view's hold on the activity through the anonymous class.
    tvChangePortraitView.setOnClickListener(null);
    tvChangePortraitView = null;

    super.unbind();
  }
}
