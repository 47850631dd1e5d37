/*
 * Bottom sheet offering take photo, pick photo, an optional album row and cancel, with each action
 * given as a Runnable. The constructor inflates and binds the layout with the album row hidden.
 * Builder.build then sets the three actions and applies showAlbum, so the album row and its action
 * can only be set through the Builder. Tapping an action runs its Runnable when one is set and
 * then dismisses the sheet; cancel only dismisses.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.merchant.R;

/**
 * desc : 选择拍照的弹窗
 */

public class PhotoDialog extends BottomSheetDialog {

    @BindView(R.id.ll_album)
    public LinearLayout llAlbum;
    /**
     * 是否显示相册图标
     * 默认不显示
     */
    public boolean showAlbum = false;

    /**
     * 拍照
     */
    public Runnable takePhotoAction;

    /**
     * 选取照片
     */
    public Runnable pickPhotoAction;

    /**
     * 相册
     */
    public Runnable albumAction;


    /**
     * 初始化布局
     */
    private void initView() {
        setContentView(R.layout.dialog_photo);
        ButterKnife.bind(this);
        // Depends on llAlbum having been bound on the line before; any other order would leave it
        // null.
        llAlbum.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_pick_photo, R.id.tv_album, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                // The action runs before dismiss, and a null action still dismisses.
                if (takePhotoAction != null) {
                    takePhotoAction.run();
                }
                dismiss();
                break;
            case R.id.tv_pick_photo:
                if (pickPhotoAction != null) {
                    pickPhotoAction.run();
                }
                dismiss();
                break;
            case R.id.tv_album:
                if (albumAction != null) {
                    albumAction.run();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    public void setTakePhotoAction(Runnable takePhotoAction) {
        this.takePhotoAction = takePhotoAction;
    }


    public void setPickPhotoAction(Runnable pickPhotoAction) {
        this.pickPhotoAction = pickPhotoAction;
    }

    /**
     * Private, so only the Builder can set an album action; the public setters cover only take
     * photo and pick photo.
     */
    private void setAlbumAction(Runnable albumAction) {
        this.albumAction = albumAction;
    }


    /**
     * Updates the view at once, which relies on the layout having been bound by the constructor's
     * initView.
     */
    private void applyShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
        llAlbum.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
    }


    public PhotoDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Fields start null or false, and build passes nulls on as they are, so an unset action only
     * dismisses the sheet.
     */
    public static class Builder {
        public Runnable takePhotoAction;
        public Runnable pickPhotoAction;
        public Runnable albumAction;
        public boolean showAlbum;


        public Builder setAlbumAction(Runnable albumAction) {
            this.albumAction = albumAction;
            return this;
        }

        public Builder setTakePhotoAction(Runnable takePhotoAction) {
            this.takePhotoAction = takePhotoAction;
            return this;
        }


        public Builder setPickPhotoAction(Runnable pickPhotoAction) {
            this.pickPhotoAction = pickPhotoAction;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            this.showAlbum = showAlbum;
            return this;
        }

        public PhotoDialog build(Context context) {
            // The constructor has already bound the views, so applyShowAlbum below can use
            // llAlbum.
            PhotoDialog dialog = new PhotoDialog(context);
            dialog.setTakePhotoAction(takePhotoAction);
            dialog.setPickPhotoAction(pickPhotoAction);
            dialog.setAlbumAction(albumAction);
            dialog.applyShowAlbum(showAlbum);
            return dialog;

        }
    }


}
