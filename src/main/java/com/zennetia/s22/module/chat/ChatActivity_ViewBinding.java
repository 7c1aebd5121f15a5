/*
 * Binds ChatActivity's FrameLayout list container and its InputAwareLayout root, attaching a touch
 * listener on the container that hands every event to target.onTouch; unbind detaches that
 * listener before the parent's cleanup.
 */
package com.zennetia.s22.module.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.module.chatmodel.util.InputAwareLayout;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds ChatActivity's list container and keyboard-aware root, and routes touches on the list
 * container to onTouch; the parent binding handles the title bar.
 */
public class ChatActivity_ViewBinding extends SuperActivity_ViewBinding {
  private ChatActivity target;

  /**
   * The container is also kept here, so unbind can still reach it after target.flContent is
   * nulled.
   */
  private View viewFlRvContent;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Found as a plain View first, so the same reference serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.fl_rv_content, "field 'flContent' and method 'onTouch'");
    target.flContent = Utils.castView(view, R.id.fl_rv_content, "field 'flContent'", FrameLayout.class);
    viewFlRvContent = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The returned boolean is the activity's: true consumes the touch, false lets it go on to
        // the container's other handling.
        return target.onTouch(p0, p1);
      }
    });
    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", InputAwareLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.rootLinearLayout = null;

    // Removing the listener drops its hold on target.
    viewFlRvContent.setOnTouchListener(null);
    viewFlRvContent = null;

    super.unbind();
  }
}
