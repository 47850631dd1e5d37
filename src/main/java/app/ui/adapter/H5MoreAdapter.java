/*
 * Fills the list in a web page's "more" popup with buttons. On a tap it calls the page's
 * JavaScript h5Bridge function with that button's callback value, then dismisses the popup.
 * getView binds each button's name and click, and the escaping helper turns the callback into the
 * body of the single-quoted JavaScript argument.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.H5ButtonEntity;
import com.tencent.smtt.sdk.WebView;

import app.popup.H5MoreListPopup;

import java.util.List;

public class H5MoreAdapter extends BaseAdapter {

    public WebView webView;
    public List<H5ButtonEntity> buttons;
    public ListView listView;
    public Activity context;
    public H5MoreListPopup dialog;

    public H5MoreAdapter(ListView listView,
                         Activity context,
                         WebView webView,
                         List<H5ButtonEntity> buttons,
                         H5MoreListPopup dialog) {
        this.context = context;
        this.webView = webView;
        this.buttons = buttons;
        this.listView = listView;
        this.dialog = dialog;
        this.listView.setAdapter(this);
    }

    public static WebView getWebView(H5MoreAdapter adapter) {
        return adapter.webView;
    }

    public static H5MoreListPopup getDialog(H5MoreAdapter adapter) {
        return adapter.dialog;
    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.') {
                sb.append(c);
            } else {
                // Characters outside the basic plane arrive as two surrogate chars and are escaped
                // one at a time; JavaScript joins the two escapes back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H5MoreHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_h5_more_lst, null);
            holder = new H5MoreHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H5MoreHolder) convertView.getTag();
        }

        final H5ButtonEntity button = (H5ButtonEntity) getItem(position);
        holder.getItemNameView().setText(button.name);
        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The escaped callback is placed inside h5Bridge('...') and run in the current
                // page through a javascript: URL.
                getWebView(H5MoreAdapter.this).loadUrl("javascript:h5Bridge('" + toJsStringContent(button.cb) + "')");
                getDialog(H5MoreAdapter.this).dismiss();
            }
        });
        return convertView;
    }

    public class H5MoreHolder {
        public View itemView;

        public H5MoreHolder(View itemView) {
            this.itemView = itemView;
        }

        public LinearLayout selectorLayout;
        public TextView itemNameView;

        public TextView getItemNameView() {
            if (itemNameView == null) {
                itemNameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            }
            return itemNameView;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) itemView.findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }


    }
}
