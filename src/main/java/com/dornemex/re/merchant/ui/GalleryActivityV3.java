/*
 * Shows the chosen images in a swipeable pager, where the user can delete or edit them before
 * returning the updated list. initPager reads the "imageItemList" extra and inflates one page view
 * per ImageItem. Items with a non-empty imgUrl load through Glide; the rest are decoded from local
 * files. ImagePagerAdapter then serves these prebuilt views. currentIndex is updated by the page
 * listener and is the shared cursor that delete, edit and onActivityResult all index with. Edit
 * opens EditImageActivity with request code 35, and its result replaces the current item's path
 * and redraws that page in place. Finishing, or deleting the last image, returns the list under
 * "imageItemList", with "mIsAfter" copied from the incoming intent.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ImageItem;
import com.dornemex.re.merchant.widget.gallery.PhotoView;
import com.dornemex.re.merchant.widget.gallery.ViewPagerFixed;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.Glide;
import app.util.ImageHelper;
import app.util.BitmapUtils;
import app.common.StatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryActivityV3 extends Activity {
    /**
     * The same list object the pages were built from and that goes back in the result; its indices
     * match the adapter's views because delete removes from both at the same index.
     */
    public ArrayList<ImageItem> imageItems;
    /**
     * Position of the page on screen, written by onPageSelected; it stays 0 until a different page
     * is selected.
     */
    public int currentIndex = 0;
    /**
     * Shown only as the limit in the finish label, for example "(3/9)"; onCreate replaces it with
     * the MAX_NUM extra.
     */
    public int maxNum = 9;
    public ImagePagerAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, such as leaving EditImageActivity with its back button, leaves the
        // item unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 35: {
                String localPath = data.getStringExtra("filePath");
                // 压缩图片
                localPath = ImageHelper.compressImage(localPath);
                imageItems.get(currentIndex).imagePath = localPath;
                // An empty imgUrl is what marks an item as local in initPager's branch, so later
                // code uses imagePath for it.
                imageItems.get(currentIndex).imgUrl = "";
                // 更新图片
                View view = adapter.getView(currentIndex);
                PhotoView imageView = view.findViewById(R.id.pv_content);
                imageView.setBackgroundColor(Color.BLACK);
                BitmapUtils bHelper = new BitmapUtils();
                // This is the same decode call initPager uses, so edited pages display like
                // freshly loaded local ones.
                Bitmap bitmap = bHelper.decodeSampledBitmap(localPath, 262144);
                imageView.setImageBitmap(bitmap);
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_camera_gallery);
        StatusBarHelper.applyStatusBar(this);
        initBackButton();

        // Defaults to 9 when the caller passes no MAX_NUM.
        maxNum = getIntent().getIntExtra("MAX_NUM", 9);
        initPager();
    }

    private void initBackButton() {
        View view = findViewById(R.id.btn_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initPager() {
        imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(
                "imageItemList");
        // With no items, nothing is wired: the adapter stays null and the buttons keep their
        // layout defaults.
        if (imageItems == null || imageItems.size() == 0) {
            return;
        }
        final Button finish = findViewById(R.id.send_button);
        Button delete = findViewById(R.id.btn_right);
        delete.setText(R.string.btn_delete);
        delete.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.tv_title);

        // canModify defaults to true; false hides finish, delete and the bottom bar, leaving a
        // view-only gallery.
        if (!getIntent().getBooleanExtra("canModify", true)) {
            finish.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }

        // Sets the finish button's style once from the starting count; later deletes update only
        // its text.
        updateFinishButton(finish, imageItems);
        final ArrayList<View> viewList = new ArrayList<View>();
        for (ImageItem item : imageItems) {
            View view = View.inflate(this, R.layout.item_gallery, null);
            // Only an exact empty string takes the local branch; any other value, including null,
            // goes to loadNetworkImage.
            if (!"".equals(item.imgUrl)) {
                loadNetworkImage(item.imgUrl, view);
            } else {
                final String localPath = item.imagePath;
                PhotoView imageView = view.findViewById(R.id.pv_content);
                imageView.setBackgroundColor(Color.BLACK);
                BitmapUtils bHelper = new BitmapUtils();
                Bitmap bitmap = bHelper.decodeSampledBitmap(localPath, 262144);
                imageView.setImageBitmap(bitmap);
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);

                // The local decode finishes synchronously, so the loading overlay is hidden at
                // once; network pages hide it from Glide callbacks instead.
                View loadingLayout = view.findViewById(R.id.lyt_default_load);
                loadingLayout.setVisibility(View.GONE);
            }
            viewList.add(view);
        }

        // viewList is shared with the delete handler, which edits it and hands it back through
        // setViews.
        adapter = new ImagePagerAdapter(viewList);
        final ViewPagerFixed viewPagers = findViewById(R.id.vp_content);
        viewPagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                currentIndex = arg0;
                // Displays a 1-based position; for example, page index 2 of 5 shows "3/5".
                title.setText((arg0 + 1) + "/" + imageItems.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPagers.setAdapter(adapter);
        viewPagers.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.padding));
        // ID picks the starting page, defaulting to 0; setCurrentItem is skipped when ID is not
        // below the item count.
        int id = getIntent().getIntExtra("ID", 0);
        title.setText((id + 1) + "/" + viewList.size());
        if (id < imageItems.size()) {
            viewPagers.setCurrentItem(id);
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the list with its deletions and edited paths applied.
                intent.putExtra("imageItemList", imageItems);
                intent.putExtra("mIsAfter",getIntent().getBooleanExtra("mIsAfter",false));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the only remaining image returns an empty list and closes the screen at
                // once.
                if (viewList.size() == 1) {
                    imageItems.clear();
                    Intent	intent = new Intent();
                    intent.putExtra("imageItemList", imageItems);
                    intent.putExtra("mIsAfter",getIntent().getBooleanExtra("mIsAfter",false));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The item and its view are removed at the same index to keep both lists
                    // aligned. removeAllViews plus POSITION_NONE makes notifyDataSetChanged re-add
                    // the remaining pages. For example, with 3 pages on index 2, after delete the
                    // title computes min(3, 2) = 2 and shows "2/2".
                    imageItems.remove(currentIndex);
                    viewPagers.removeAllViews();
                    viewList.remove(currentIndex);
                    adapter.setViews(viewList);
                    finish.setText(getString(R.string.finish) + "(" + imageItems.size() + "/" + maxNum + ")");
                    adapter.notifyDataSetChanged();
                }
                title.setText(Math.min(currentIndex + 1, viewList.size()) + "/" + viewList.size());
                finish.setText(getString(R.string.finish) + "(" + imageItems.size() + "/" + maxNum + ")");
                // Sent after every delete; the intent carries no extras.
                Intent intent = new Intent("data.broadcast.action");
                sendBroadcast(intent);
            }
        });
        Button editButton = findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GalleryActivityV3.this, EditImageActivity.class);
                // EditImageActivity reads this item from "pic", and its result comes back to
                // onActivityResult under request code 35.
                intent.putExtra("pic", (Serializable) imageItems.get(currentIndex));
                startActivityForResult(intent, 35);
            }
        });
    }

    /**
     * Shows the loading overlay until Glide either delivers the image or fails, and hides it in
     * both cases; on failure ic_nopic is shown.
     */
    private void loadNetworkImage(String url, View dx) {
        final View loadingLayout = dx.findViewById(R.id.lyt_default_load);
        loadingLayout.setVisibility(View.VISIBLE);
        PhotoView imageView = dx.findViewById(R.id.pv_content);
        imageView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);

        Glide.with(this)
                .load(url)
                .error(R.drawable.ic_nopic)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                        super.onResourceReady(resource, animation);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * With items present the button is clickable and styled green; with none it is unclickable and
     * styled light gray.
     */
    public void updateFinishButton(Button finish, ArrayList<ImageItem> imageItems) {
        if (imageItems.size() > 0) {
            finish.setText(getString(R.string.finish) + "(" + imageItems.size() + "/" + maxNum + ")");
            finish.setPressed(true);
            finish.setClickable(true);

            finish.setTextColor(getResources().getColor(R.color.green));
            finish.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        } else {
            finish.setPressed(false);
            finish.setClickable(false);

            finish.setTextColor(getResources().getColor(R.color.light_gray));
            finish.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);
        }
    }

    /**
     * Serves views built up front instead of inflating per position, so the pager adds and removes
     * the same View objects.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<View> views;
        /**
         * A cached size that getCount and the modulo indexing rely on; it must be refreshed
         * through setViews whenever the list changes.
         */
        public int count;

        public ImagePagerAdapter(ArrayList<View> views) {
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }

        public void setViews(ArrayList<View> views) {
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }

        /**
         * Removes the view at position modulo count from the pager, matching how instantiateItem
         * picks views.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPagerFixed) arg0).removeView(views.get(arg1 % count));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        public View getView(int pos) {
            return views.get(pos);
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Inserts the view at child index 0 and ignores any addView exception, such as the one
         * thrown for a view that already has a parent; the view is returned either way.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            try {
                ((ViewPagerFixed) arg0).addView(views.get(arg1 % count), 0);
            } catch (Exception e) {
            }
            return views.get(arg1 % count);
        }

        /**
         * POSITION_NONE makes the pager drop and re-instantiate every page on
         * notifyDataSetChanged, which the delete handler depends on.
         */
        @Override
        public int getItemPosition(Object any) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity check matches page to
            // object.
            return arg0 == arg1;
        }
    }

}
