/*
 * Binds a list of Bank items to item_list_bank rows, showing each bank's name and a logo loaded
 * with Glide. The logo address is AppConfig.getBaseUrl() with item.getBankLogo() appended, and one
 * default image covers both loading and failure. BankViewHolder binds its fields with ButterKnife
 * when a row is created, and convert fills them for each row shown.
 */
package com.dornemex.re.merchant.improve.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.wallet.bean.Bank;

import com.bumptech.glide.Glide;
import app.util.AppConfig;

import java.util.List;

public class BankListAdapter extends BaseQuickAdapter<Bank, BankListAdapter.BankViewHolder> {

    /**
     * Glide scopes image requests to this context, so when it is an Activity, loads follow that
     * Activity's lifecycle.
     */
    public Context context;

    public BankListAdapter(Context context, @Nullable List<Bank> data) {
        super(R.layout.item_list_bank, data);
        this.context = context;
    }

    @Override
    public void convert(BankViewHolder helper, Bank item) {
        // The URL is built by plain concatenation with no separator added, so either the base URL
        // or the logo path must supply the slash between them.
        Glide.with(context).load(AppConfig.getBaseUrl() + item.getBankLogo()).placeholder(R.drawable.image_default)
                .error(R.drawable.image_default).into(helper.ivLogo);
        helper.tvName.setText(item.getName());
    }

    public static class BankViewHolder extends BaseViewHolder {
        @BindView(R.id.tvName)
        public TextView tvName;

        @BindView(R.id.ivLogo)
        public ImageView ivLogo;

        @BindView(R.id.ivDivenLine)
        public ImageView ivDivenLine;

        /**
         * Binding in the constructor means the fields are set before convert first reads them.
         */
        public BankViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
