/*
 * Lists album folders in a pull-to-refresh list and hands the tapped folder back to the calling
 * activity as its result. The constructor attaches the adapter to the list itself, so creating it
 * is enough to show the rows. getView recycles each row through a holder stored in the row's tag.
 * It then picks a cover path for the folder and decodes it into the row's icon. Finally it wires a
 * click that sets RESULT_OK with the folder under the "ImageBucket" extra and finishes the
 * activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.album.AlbumFolder;
import app.util.BitmapUtils;
import app.util.StringUtils;

import java.util.ArrayList;

public class AlbumCategoryAdapter extends BaseAdapter {

    public PullToRefreshListView listView;
    public Activity context;
    /**
     * Held by reference, so getCount and getItem read whatever this list contains at the moment
     * they are called.
     */
    public ArrayList<AlbumFolder> items;

    public AlbumCategoryAdapter(PullToRefreshListView listView,
                                Activity context,
                                ArrayList<AlbumFolder> items) {
        this.listView = listView;
        this.context = context;
        this.items = items;

        // Because the adapter binds itself here, callers do not need to call setAdapter on the
        // list themselves.
        this.listView.setAdapter(this);
        this.listView.setDivider(context.getResources().getDrawable(R.drawable.ic_driver));
    }

    public static Activity getActivity(AlbumCategoryAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_album_category_lst, null);
            holder = new CategoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        final AlbumFolder folder = (AlbumFolder) getItem(position);
        holder.getNameView().setText(folder.name);
        // A new listener is set on every bind, so a recycled row returns the folder of its current
        // position rather than the one it first showed.
        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ImageBucket", folder);
                getActivity(AlbumCategoryAdapter.this).setResult(Activity.RESULT_OK, intent);
                getActivity(AlbumCategoryAdapter.this).finish();
            }
        });

        holder.getCountView().setText(String.valueOf(folder.count));
        // the first entry takes its cover from the first image of the second folder
        if ((position == 0) && (items != null) && items.size() > 1
                && (items.get(1).images != null)
                && (items.get(1).images.size() > 0)
                && (items.get(1).images.get(0) != null)) {
            // The chosen path is written back into the folder object, so it stays in items after
            // the row is drawn.
            AlbumFolder bucket = items.get(1);
            folder.coverPath = bucket.images.get(0).imagePath;
        } else if ((folder.images != null) && (folder.images.size() > 0)) {
            // Other positions use their own first image. So does position 0 when the second folder
            // has no non-null first image. A folder without images keeps whatever coverPath it
            // already had.
            folder.coverPath = folder.images.get(0).imagePath;
        }
        if (!StringUtils.isEmptyValue(folder.coverPath)) {
            // A new BitmapUtils is created and the file decoded again on each bind, even when the
            // row is reused for the same folder.
            Bitmap bitmap = new BitmapUtils().decodeSampledBitmap(folder.coverPath, 16384);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            holder.getCategoryIcon().setImageDrawable(drawable);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous folder's cover
            // when this folder has no cover path.
            holder.getCategoryIcon().setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches the row's child views: each getter calls findViewById only on first use. The holder
     * lives in the row's tag, so each inflated row does its lookups once.
     */
    public class CategoryHolder {
        public View itemView;

        public CategoryHolder(View itemView) {
            this.itemView = itemView;
        }

        public ImageView categoryIcon;
        public TextView nameView;
        public TextView countView;
        public LinearLayout selectorLayout;

        public ImageView getCategoryIcon() {
            if (categoryIcon == null) {
                categoryIcon = (ImageView) itemView.findViewById(R.id.ic_category);
            }
            return categoryIcon;
        }

        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
            }
            return nameView;
        }

        public TextView getCountView() {
            if (countView == null) {
                countView = (TextView) itemView.findViewById(R.id.tv_count);
            }
            return countView;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) itemView.findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }
    }
}
