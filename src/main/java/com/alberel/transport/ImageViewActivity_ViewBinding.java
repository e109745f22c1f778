/*
 * Binds ImageViewActivity's ImageView field and sends clicks on btn_confirm_exit to onMyClick,
 * then reverses both in unbind. Both lookups are required and throw if the id is missing from the
 * layout or the view has the wrong type.
 */
package com.alberel.transport;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class ImageViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageViewActivity target;

  /**
   * Holds the exit button so that unbind can detach its listener.
   */
  private View view2131427537;

  @UiThread
  public ImageViewActivity_ViewBinding(ImageViewActivity target) {
    // Uses the decor view as the root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewActivity_ViewBinding(final ImageViewActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.ivImageShow = Utils.findRequiredViewAsType(source, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_exit, "method 'onMyClick'");
    view2131427537 = view;
    // The debouncing listener ignores repeat clicks until its posted reset runs, so a double tap
    // calls onMyClick, and therefore finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewActivity target = this.target;
    // Only the first unbind succeeds; later calls see target as null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageShow = null;

    view2131427537.setOnClickListener(null);
    view2131427537 = null;

    // The base binding is cleared after this class's own fields and listener.
    super.unbind();
  }
}
