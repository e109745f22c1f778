/*
 * Assigns ModifyNicknameActivity's nickname field from the layout, searching the window's decor
 * view by default, and clears it again on unbind. unbind nulls target first, so a second call
 * throws IllegalStateException before it touches the activity.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class ModifyNicknameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyNicknameActivity target;

  @UiThread
  public ModifyNicknameActivity_ViewBinding(ModifyNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNicknameActivity_ViewBinding(ModifyNicknameActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails at once if et_nickname is missing or is not an EditText.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickName'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickName = null;

    super.unbind();
  }
}
