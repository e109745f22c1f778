/*
 * Binds the publish-order screen's views to fields of PublishOrderActivity, routes clicks on six
 * views to its single onClick method, and undoes all of it in unbind. The constructor looks up
 * each view under the source root with Utils.findRequiredViewAsType or Utils.findRequiredView,
 * which throw when a view is absent or of the wrong type, so the layout must contain every listed
 * id. Each clickable view is kept in its own field so that unbind can detach its listener. unbind
 * must follow construction, and only one call succeeds; a second call throws.
 */
package com.alberel.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class PublishOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private PublishOrderActivity target;

  /**
   * Held only so unbind can remove the listener set on the ll_send_info view; the five view fields
   * below play the same role for the other click targets.
   */
  private View view2131427502;

  private View view2131427516;

  private View view2131427522;

  private View view2131427526;

  private View view2131427513;

  private View view2131427530;

  @UiThread
  public PublishOrderActivity_ViewBinding(PublishOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishOrderActivity_ViewBinding(final PublishOrderActivity target, View source) {
    // The base binding fills the fields it handles first, using the same root.
    super(target, source);
    this.target = target;

    View view;
    // The string only names the field in the error raised when the view is missing; the class
    // argument is the type the found view is cast to.
    target.llCargoLoadingAddress = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_address, "field 'llCargoLoadingAddress'", TextView.class);
    target.llCargoLoadingContact = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_contact, "field 'llCargoLoadingContact'", TextView.class);
    target.llCargoLoadingContactNo = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_contact_no, "field 'llCargoLoadingContactNo'", TextView.class);
    // The field name and the id differ here: this LinearLayout is taken from ll_send_info2.
    target.llSecondLoadingAddress = Utils.findRequiredViewAsType(source, R.id.ll_send_info2, "field 'llSecondLoadingAddress'", LinearLayout.class);
    target.llAddSecondLoadingBtn = Utils.findRequiredViewAsType(source, R.id.ll_add_second_loading, "field 'llAddSecondLoadingBtn'", LinearLayout.class);
    target.llCargoLoadingAddress2 = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_address2, "field 'llCargoLoadingAddress2'", TextView.class);
    target.llCargoLoadingContact2 = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_contact2, "field 'llCargoLoadingContact2'", TextView.class);
    target.llCargoLoadingContactNo2 = Utils.findRequiredViewAsType(source, R.id.ll_cargo_loading_contact_no2, "field 'llCargoLoadingContactNo2'", TextView.class);
    target.tvCargoDestinateAddress = Utils.findRequiredViewAsType(source, R.id.tv_cargo_destinate_address, "field 'tvCargoDestinateAddress'", TextView.class);
    target.llCargoDestinateContact = Utils.findRequiredViewAsType(source, R.id.ll_cargo_destinate_contact, "field 'llCargoDestinateContact'", TextView.class);
    target.llCargoDestinateContactNo = Utils.findRequiredViewAsType(source, R.id.ll_cargo_destinate_contact_no, "field 'llCargoDestinateContactNo'", TextView.class);
    target.tvLoadingDatetime = Utils.findRequiredViewAsType(source, R.id.tv_loading_datetime, "field 'tvLoadingDatetime'", TextView.class);
    target.tvArrivalDatetime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_datetime, "field 'tvArrivalDatetime'", TextView.class);
    // The local view is reused for every click target, so each one is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.ll_send_info, "method 'onClick'");
    view2131427502 = view;
    // After one click, the debouncing listener ignores further clicks until a reset it posts has
    // run, so a quick double tap reaches onClick once; all six targets call the same onClick with
    // the clicked view, which can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_receive_info, "method 'onClick'");
    view2131427516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_time, "method 'onClick'");
    view2131427522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_receive_time, "method 'onClick'");
    view2131427526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cargo_loading_address_add, "method 'onClick'");
    view2131427513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next-step button shares the same onClick handler as the five rows above.
    view = Utils.findRequiredView(source, R.id.btn_publish_next, "method 'onClick'");
    view2131427530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the activity's view fields can
    // still be cleared below.
    PublishOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views so they are not held after unbinding.
    target.llCargoLoadingAddress = null;
    target.llCargoLoadingContact = null;
    target.llCargoLoadingContactNo = null;
    target.llSecondLoadingAddress = null;
    target.llAddSecondLoadingBtn = null;
    target.llCargoLoadingAddress2 = null;
    target.llCargoLoadingContact2 = null;
    target.llCargoLoadingContactNo2 = null;
    target.tvCargoDestinateAddress = null;
    target.llCargoDestinateContact = null;
    target.llCargoDestinateContactNo = null;
    target.tvLoadingDatetime = null;
    target.tvArrivalDatetime = null;

    // Each listener is removed before its field is nulled, so the views no longer call into the
    // activity.
    view2131427502.setOnClickListener(null);
    view2131427502 = null;
    view2131427516.setOnClickListener(null);
    view2131427516 = null;
    view2131427522.setOnClickListener(null);
    view2131427522 = null;
    view2131427526.setOnClickListener(null);
    view2131427526 = null;
    view2131427513.setOnClickListener(null);
    view2131427513 = null;
    view2131427530.setOnClickListener(null);
    view2131427530 = null;

    // The base binding is cleared last, after this class has cleared its own fields.
    super.unbind();
  }
}
