/*
 * Binds a list of ImageItems to grid cells that show a thumbnail, a check toggle and a choose
 * button, reusing inflated cells through a ViewHolder kept in the view tag. Thumbnails load
 * asynchronously through BitmapCache. Each ImageView is tagged with its image path before the
 * load, and the shared callback draws the bitmap only when the path it receives still matches that
 * tag. Selection state is read from selectedItems, and toggle clicks are passed with the row
 * position to the registered OnItemCheckListener.
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ImageItem;
import com.dornemex.re.merchant.widget.album.BitmapCache;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    public final String logTag = ImageGridAdapter.class.getSimpleName();
    public Context context;
    public BitmapCache bitmapCache;
    public ArrayList<ImageItem> imageItems;
    public ArrayList<ImageItem> selectedItems;
    public DisplayMetrics displayMetrics;

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ToggleButton checkToggle;
        public Button chooseButton;
    }

    /**
     * The context is cast to Activity to read the default display's metrics, so a non-Activity
     * context throws ClassCastException here; those metrics feed dipToPx.
     */
    public ImageGridAdapter(Context cxt, ArrayList<ImageItem> imgItems, ArrayList<ImageItem> selectedItems) {
        super();
        context = cxt;
        bitmapCache = new BitmapCache();
        this.imageItems = imgItems;
        this.selectedItems = selectedItems;

        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
            .getMetrics(displayMetrics);
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return imageItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                R.layout.plugin_camera_select_imageview, parent, false);
            holder.imageView = convertView.findViewById(R.id.image_view);
            holder.checkToggle = convertView.findViewById(R.id.toggle_button);
            holder.chooseButton = convertView.findViewById(R.id.choosedbt);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null list, an out-of-range position, or a path containing camera_default shows the
        // no-pictures drawable instead of starting a load.
        String path = imageItems != null && imageItems.size() > pos ? imageItems.get(pos).imagePath : "camera_default";
        if (path.contains("camera_default")) {
            holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            ImageItem item = imageItems.get(pos);
            // 先对tag赋值，在async调用中判断tag确保不会图文不匹配
            holder.imageView.setTag(item.imagePath);
            bitmapCache.loadImage(holder.imageView, item.thumbnailPath, item.imagePath, callback);
        }

        // Tags are rewritten on every bind, so a recycled cell's toggle reports its current
        // position, not the one it was first inflated for.
        holder.checkToggle.setTag(pos);
        holder.chooseButton.setTag(pos);
        // A new listener is attached on each bind, tied to this cell's own choose button.
        holder.checkToggle.setOnClickListener(new CheckClickListener(holder.chooseButton));
        // Checked state and button visibility are set on every bind so a recycled cell does not
        // keep the previous row's selection; membership uses ImageItem equality through contains.
        if (selectedItems.contains(imageItems.get(pos))) {
            holder.checkToggle.setChecked(true);
            holder.chooseButton.setVisibility(View.VISIBLE);
        } else {
            holder.checkToggle.setChecked(false);
            holder.chooseButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class CheckClickListener implements View.OnClickListener {
        public Button button;

        public CheckClickListener(Button btn) {
            button = btn;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ToggleButton) {
                ToggleButton checkToggle = (ToggleButton) v;
                int pos = (Integer) checkToggle.getTag();
                // Clicks are dropped when no listener is set or the tagged position is past the
                // end of the list.
                if (imageItems != null && listener != null && pos < imageItems.size()) {
                    listener.onItemCheckChanged(checkToggle, pos, checkToggle.isChecked(), button);
                }
            }
        }
    }

    public void setSelectedItems(ArrayList<ImageItem> selItems) {
        this.selectedItems = selItems;
    }

    public int dipToPx(int size) {
        // Rounds to the nearest pixel: at density 1.5, 45 dp gives 67.5 + 0.5 = 68 px.
        return (int) (size * displayMetrics.density + 0.5f);
    }

    public BitmapCache.LoadCallback callback = new BitmapCache.LoadCallback() {

        @Override
        public void onImageLoaded(ImageView iv, Bitmap bmp, Object... params) {
            if (iv == null || bmp == null) {
                Log.e(logTag, "callback, bmp null");
                return;
            }
            // params[0] is compared with the path stored in the view's tag; a mismatch means the
            // cell now shows another image, so the late bitmap is dropped.
            String path = (String) params[0];
            if (path != null && path.equals((String) iv.getTag())) {
                iv.setImageBitmap(bmp);
            } else {
                Log.e(logTag, "callback, bmp not match");
            }
        }
    };

    /**
     * Receives the clicked toggle, its position, its new checked state and that cell's choose
     * button.
     */
    public interface OnItemCheckListener {
        public void onItemCheckChanged(ToggleButton view, int pos, boolean isCheck, Button chooseBtn);
    }

    public OnItemCheckListener listener;

    public void setListener(OnItemCheckListener lsn) {
        this.listener = lsn;
    }
}
