/*
 * Shows a grid of image thumbnails backed by a list of ImageItem and, when canModify is set, one
 * extra trailing cell that adds pictures. The add cell opens the camera when singleChoice is set,
 * or otherwise a gallery capped to the free slots. Either way it appends the picked paths to the
 * same list and refreshes. Tapping a picture opens GalleryActivityV3 for a result, passing the
 * list, the position and the flags. Each picture comes from a local path decoded directly or, when
 * that is empty, a URL loaded through Glide, and the constructors register the adapter on the grid
 * themselves.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ImageItem;
import com.dornemex.re.merchant.ui.CreateTheStoreActivity;
import com.dornemex.re.merchant.ui.GalleryActivityV3;

import app.util.BitmapUtils;
import app.util.PhotoSelectHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    public Activity activity;

    public ArrayList<ImageItem> items;
    public boolean canModify;
    public GridView gridView;
    public int columnCount = 0;
    /**
     * Upper limit on pictures. The add cell refuses further picks once items.size() equals it, and
     * the gallery is asked for at most the free slots, so with 9 and 4 items it may return 5.
     */
    public int maxCount = 9;

    /**
     * Chooses the add path: true opens the camera and keeps the first returned path, false opens
     * the multi-pick gallery.
     */
    public boolean singleChoice;
    /**
     * Not used for layout here; forwarded to GalleryActivityV3 as mIsAfter and to
     * CreateTheStoreActivity before the gallery opens.
     */
    public boolean isAfter;

    public ArrayList<ImageItem> getItems() {
        return items;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Keeps the caller's list by reference, so later picks are added to that same list, then
     * redraws the grid.
     */
    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public String hint = "";

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ImageGridAdapter(Activity activity, GridView gridView, ArrayList<ImageItem> items, boolean canModify, boolean isAfter, boolean singleChoice) {
        initialize(activity, gridView, items, canModify, isAfter, singleChoice, 0);
    }

    public ImageGridAdapter(Activity activity, GridView gridView, ArrayList<ImageItem> items, boolean canModify, boolean isAfter, boolean singleChoice, int columnCount) {
        initialize(activity, gridView, items, canModify, isAfter, singleChoice, columnCount);
    }

    private void initialize(Activity activity, GridView gridView, ArrayList<ImageItem> items, boolean canModify, boolean isAfter, boolean singleChoice, int columnCount) {
        this.activity = activity;
        this.gridView = gridView;
        this.columnCount = columnCount;
        // A null list becomes an empty one, so getCount and the size checks in getView never see
        // null.
        this.items = items == null ? new ArrayList<ImageItem>() : items;
        this.canModify = canModify;
        this.singleChoice = singleChoice;
        this.isAfter = isAfter;
        // Done last, so every field is set before the grid asks for counts or views.
        this.gridView.setAdapter(this);
    }

    @Override
    public int getCount() {
        // 可编辑时多出一格作为添加图片按钮
        if (canModify) {
            // With 3 items this gives 4 cells: positions 0 to 2 show pictures and position 3 is
            // the add cell.
            return this.items.size() + 1;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 to items.size() minus 1; getView checks for the add cell first, so it
        // never asks here for that position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_entry_img_lst, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // A recycled ImageView may still have a Glide load pending for its previous position;
        // clearing it keeps that image from landing in this cell.
        Glide.with(activity).clear(holder.getImageView());
        if (canModify && position == items.size()) {
            holder.getImageView().setImageBitmap(BitmapFactory.decodeResource(convertView.getResources(), R.drawable.icon_addpic_unfocused));
            holder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the limit hint instead of opening a picker once the list is full.
                    if (items.size() == maxCount) {
                        Toast.makeText(activity, activity.getString(R.string.pic_filter_nine_input_hint), Toast.LENGTH_SHORT).show();
                    } else {
                        PhotoSelectHelper photoSelectHelper = new PhotoSelectHelper();
                        if (singleChoice) {
                            photoSelectHelper.openCamera2(activity, new PhotoSelectHelper.SelectCallback() {
                                @Override
                                public void onSelected(ArrayList<String> photoPaths) {
                                    ImageItem item = new ImageItem();
                                    // Only the first returned path is used in single-choice mode.
                                    item.imagePath = photoPaths.get(0);
                                    getItems().add(item);
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            // The second argument is the number of free slots, maxCount minus the
                            // current size.
                            photoSelectHelper.openGallery2(activity, maxCount - getItems().size(), new PhotoSelectHelper.SelectCallback() {
                                @Override
                                public void onSelected(ArrayList<String> photoPaths) {
                                    for (String path : photoPaths) {
                                        ImageItem item = new ImageItem();
                                        item.imagePath = path;
                                        getItems().add(item);
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            final ImageItem item = (ImageItem) getItem(position);
            holder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store screen is told isAfter before the gallery covers it.
                    if (activity instanceof CreateTheStoreActivity) {
                        ((CreateTheStoreActivity) activity).setClauseShown(isAfter);
                    }
                    Intent intent = new Intent(activity, GalleryActivityV3.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("canModify", canModify);
                    intent.putExtra("imageItemList", items);
                    intent.putExtra("mIsAfter", isAfter);
                    intent.putExtra("MAX_NUM", maxCount);
                    // The result goes back to the host activity with request code 0x15; the
                    // adapter itself does not handle it.
                    activity.startActivityForResult(intent, 0x15);
                }
            });
            // A local path takes priority; it is decoded on the calling thread and shown as a
            // drawable, and the URL is only used when the path is empty.
            if (!item.imagePath.equals("")) {
                Bitmap bitmap = new BitmapUtils().decodeSampledBitmap(item.imagePath, 16384);
                BitmapDrawable drawable=new BitmapDrawable(bitmap);
                holder.getImageView().setImageDrawable(drawable);
            } else if (!item.imgUrl.equals("")) {
                loadImage(item.imgUrl, holder.getImageView());
            }
        }
        return convertView;
    }

    /**
     * Shows a loading placeholder while Glide fetches the URL and a fallback image if the load
     * fails.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(activity)
                .load(url)
                .error(R.drawable.ic_nopic)
                .placeholder(R.drawable.ic_pic_loading)
                .into(imageView);
    }

    /**
     * Held in each row's tag so recycled rows reuse the looked-up ImageView.
     */
    public class ImageViewHolder {
        public View itemView;

        public ImageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public ImageView imageView;

        public ImageView getImageView() {
            if (imageView == null) {
                imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            }
            return imageView;
        }
    }
}
