/*
 * Shows a bottom sheet that asks the user to accept privacy terms and that only its two buttons
 * can close. It lists three fixed permission rows in a RecyclerView and builds a hint sentence
 * with two green, clickable links that open web pages. The exit and accept buttons run their
 * optional Runnable callback, then dismiss the dialog. initView runs from the constructor, so all
 * views are ready once the object exists. Callbacks are set directly through the setters or
 * through the nested Builder, which creates the dialog and copies its stored callbacks into it.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.PermissionBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialog extends BottomSheetDialog {

    /**
     * Either callback may stay null; onViewClicked checks each one before running it, so the
     * dialog still dismisses without them.
     */
    public Runnable acceptCallback, exitCallback;

    @BindView(R.id.rv_permission)
    public RecyclerView mRvPermission;
    @BindView(R.id.tv_privacy_hint)
    public TextView mTvPrivacyHint;

    public PrivacyDialog(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Back presses and taps outside the sheet cannot close it, so the dialog ends only through
        // the exit or accept button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_privacy);
        // design_bottom_sheet is the container BottomSheetDialog puts the content in; it is found
        // only after setContentView, and the sizing step is skipped if it is absent.
        final FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setHideable(false);
            // Peek height equals the full screen height in pixels, for example 2340 on a 1080x2340
            // display; with hiding disabled and STATE_EXPANDED, the sheet opens at full size and
            // cannot be dragged away.
            int height = getContext().getResources().getDisplayMetrics().heightPixels;
            behavior.setPeekHeight(height);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Fills mRvPermission and mTvPrivacyHint and wires the button handler; this must come
        // after setContentView and before either field is used below.
        ButterKnife.bind(this);

        mRvPermission.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets its list once from createPermissions, so the rows never change while
        // the dialog lives.
        BaseQuickAdapter<PermissionBean, BaseViewHolder> adapter = new BaseQuickAdapter<PermissionBean, BaseViewHolder>(
                R.layout.item_privacy_permission, createPermissions()) {

            @Override
            public void convert(BaseViewHolder helper, PermissionBean item) {
                // Each row loads item.resID into its icon with Glide and shows title and desc in
                // the two text views.
                Glide.with(mContext).load(item.resID).into((ImageView) helper.getView(R.id.iv_permission));
                helper.setText(R.id.tv_permission_name, item.title);
                helper.setText(R.id.tv_permission_desc, item.desc);
            }
        };

        mRvPermission.setAdapter(adapter);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("同时阅读并同意我们的");

        // 用户协议高亮可点击
        SpannableString ss1 = createClickableText("《用户协议》", () -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.terms-site.example/privacy/61e4d440edc9100052aa921e"))));
        spannableStringBuilder.append(ss1);

        spannableStringBuilder.append("与");
        // 隐私政策高亮可点击
        SpannableString ss2 = createClickableText("《隐私政策》", () -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.policy-site.example/privacy/61e4d41e7334a200604cb8f1"))));
        spannableStringBuilder.append(ss2);

        spannableStringBuilder.append("，了解您的用户权益及相关使用数据的处理方法。");
        // Without LinkMovementMethod, ClickableSpan taps never reach onClick, so the links would
        // show green but do nothing.
        mTvPrivacyHint.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacyHint.setText(spannableStringBuilder);
    }

    /**
     * Returns three rows in display order (storage, camera, location), each with a title and a
     * usage description.
     */
    private List<PermissionBean> createPermissions() {
        List<PermissionBean> data = new ArrayList<>();
        data.add(new PermissionBean("读取存储文件", "用于上传附件,上传图片等功能"));
        data.add(new PermissionBean("拍摄照片", "用于拍照,认证等功能"));
        data.add(new PermissionBean("获取位置信息", "用于获取您所在城市,选择对应的服务小区"));
        return data;
    }

    /**
     * Both buttons share this handler and branch on the view id; each branch runs its callback
     * before dismiss, so the callback runs while the dialog is still showing.
     */
    @OnClick({R.id.btn_exit, R.id.btn_accept})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                if (this.acceptCallback != null)
                    this.acceptCallback.run();
                dismiss();
                break;
            case R.id.btn_exit:
                if (this.exitCallback != null)
                    this.exitCallback.run();
                dismiss();
                break;
        }
    }

    /**
     * Puts a green color span and a ClickableSpan over the whole text, [0, length); for example,
     * the six-character agreement title gets both spans over 0 to 6. onClick calls runnable
     * without a null check, so a non-null Runnable is required.
     */
    private SpannableString createClickableText(String text, Runnable runnable) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(
                        getContext().getResources().getColor(R.color.green)),
                0,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                runnable.run();
            }
        }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Can replace the callback at any time before a button press; passing null turns that button's
     * callback off.
     */
    public void setExitCallback(Runnable exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setAcceptCallback(Runnable acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    /**
     * Holds the callbacks until build; each build call makes a new dialog with the same two
     * callbacks.
     */
    public static class Builder {
        public Runnable acceptCallback, exitCallback;

        public Builder setAcceptCallback(Runnable acceptCallback) {
            this.acceptCallback = acceptCallback;
            return this;
        }

        public Builder setExitCallback(Runnable exitCallback) {
            this.exitCallback = exitCallback;
            return this;
        }

        /**
         * The constructor sets up the views before the callbacks are copied in; the returned
         * dialog is not yet shown, so the caller must call show().
         */
        public PrivacyDialog build(Context context) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context);
            privacyDialog.setExitCallback(this.exitCallback);
            privacyDialog.setAcceptCallback(this.acceptCallback);
            return privacyDialog;
        }
    }
}
