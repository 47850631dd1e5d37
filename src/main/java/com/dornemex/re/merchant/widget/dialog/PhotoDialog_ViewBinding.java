/*
 * Binds PhotoDialog's llAlbum field and routes clicks on the four text rows to onViewClicked. When
 * given only the dialog, it uses the window's decor view as the root. ButterKnife.bind(this) in
 * initView finds this class by name. unbind nulls llAlbum, detaches all four listeners, and throws
 * if called again.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  public PhotoDialog target;

  public View viewTvTakePhoto;

  public View viewTvPickPhoto;

  public View viewTvAlbum;

  public View viewTvCancel;

  @UiThread
  public PhotoDialog_ViewBinding(PhotoDialog target) {
    // The decor view is the root, so setContentView has to run first, as initView does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDialog_ViewBinding(final PhotoDialog target, View source) {
    this.target = target;

    View view;
    // The view has to exist and be a LinearLayout, or this throws, so applyShowAlbum can rely on
    // llAlbum being set.
    target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    // Each row gets its own debouncing listener forwarding to onViewClicked, which tells the rows
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'onViewClicked'");
    viewTvTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_photo, "method 'onViewClicked'");
    viewTvPickPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The album row's click is wired even while llAlbum is hidden; a view with GONE visibility
    // receives no taps.
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onViewClicked'");
    viewTvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDialog target = this.target;
    // A second unbind throws instead of calling methods on listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAlbum = null;

    // Detaching the listeners drops the anonymous classes' hold on the dialog.
    viewTvTakePhoto.setOnClickListener(null);
    viewTvTakePhoto = null;
    viewTvPickPhoto.setOnClickListener(null);
    viewTvPickPhoto = null;
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
