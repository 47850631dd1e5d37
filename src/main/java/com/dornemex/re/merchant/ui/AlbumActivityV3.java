/*
 * Multi-select image picker that shows device images in a grid and returns the chosen items to its
 * caller. The grid starts with every image from AlbumLoader. The folder button opens
 * AlbumCategoryActivity with request code 40, and the returned folder replaces the grid contents.
 * The caller's selection list is edited in place by the adapter's check callbacks and is capped at
 * maxSize. The preview button shows it in GalleryActivityV3. Finish compresses each selected image
 * and hands the list back with RESULT_OK.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ImageItem;

import app.album.AlbumFolder;
import app.album.AlbumLoader;
import app.album.ImageGridAdapter;
import app.util.ImageHelper;

import java.util.ArrayList;

public class AlbumActivityV3 extends Activity {
    public ArrayList<ImageItem> selectedImages;
    /**
     * Cap on selected images; onCreate replaces it with the "max_size" extra and falls back to 9
     * when that extra is absent.
     */
    public int maxSize = 9;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code sent by the folder button in setupGrid; the result
                // carries the picked AlbumFolder as a serializable "ImageBucket" extra.
                case 40:
                    AlbumFolder bucket = (AlbumFolder) data.getSerializableExtra("ImageBucket");
                    // setupGrid builds a new adapter and listeners, but it passes the same
                    // selectedImages list, so selections made in one folder carry over to the
                    // next.
                    setupGrid(bucket.images);
                    ((Button) findViewById(R.id.btn_all)).setText(bucket.name);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_camera_album);
        // The caller must supply this list, because setupGrid reads its size right away; it is
        // mutated in place and sent back under the same key on finish.
        selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra("imageItemList");

        maxSize = getIntent().getIntExtra("max_size", 9);

        initTitleBar();
        // Null tells setupGrid to show all images rather than one folder.
        setupGrid(null);
    }

    private void initTitleBar() {
        View button_title_left = findViewById(R.id.btn_back);
        button_title_left.setVisibility(View.VISIBLE);
        button_title_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button button_title_right = findViewById(R.id.btn_right);
        button_title_right.setVisibility(View.VISIBLE);
        button_title_right.setText(R.string.preview);

        button_title_right.setOnClickListener(new AlbumActivityV3.PreviewClickListener());
    }

    public class PreviewClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Preview opens only when at least one image is selected, and the gallery is told not
            // to allow changes ("canModify" false).
            if (selectedImages.size() > 0) {
                Intent i = new Intent();
                i.setClass(AlbumActivityV3.this, GalleryActivityV3.class);
                i.putExtra("imageItemList", selectedImages);
                i.putExtra("canModify", false);
                i.putExtra("max_size", maxSize);
                startActivity(i);
            }
        }
    }

    public class FinishClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Sets the transition animation used when this activity finishes just below.
            overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            Intent intent = new Intent();
            // Replaces each item's imagePath with the path returned by ImageHelper.compressImage,
            // so the caller receives compressed paths inside the same item objects.
            for (ImageItem ii : selectedImages) {
                ii.imagePath = ImageHelper.compressImage(ii.imagePath);
            }

            intent.putExtra("imageItemList", selectedImages);
            // Echoes the caller's "mIsAfter" flag back unchanged (false if it was not given).
            intent.putExtra("mIsAfter", getIntent().getBooleanExtra("mIsAfter", false));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void setupGrid(ArrayList<ImageItem> categoryImages) {
        final ArrayList<ImageItem> allImages;

        AlbumLoader albumLoader = AlbumLoader.getInstance();
        // Re-initialised with the application context on every grid rebuild, not just once.
        albumLoader.init(getApplicationContext());
        allImages = albumLoader.getAllImages();

        GridView gridView = findViewById(R.id.myGrid);
        // gridItems is what positions in the check callback index into, so add and remove always
        // act on the list currently shown.
        final ArrayList<ImageItem> gridItems = categoryImages == null ? allImages : categoryImages;
        final ImageGridAdapter adapter = new ImageGridAdapter(this, gridItems,
                selectedImages);
        gridView.setAdapter(adapter);
        TextView emptyView = findViewById(R.id.tv_empty);
        gridView.setEmptyView(emptyView);

        final Button btnOk = findViewById(R.id.ok_button);
        // Label is the finish string followed by the count; for example, 3 chosen with maxSize 9
        // shows "(3/9)".
        btnOk.setText(getString(R.string.finish) + "(" + selectedImages.size()
                + "/" + maxSize + ")");

        Button btnAll = findViewById(R.id.btn_all);
        btnAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AlbumActivityV3.this, AlbumCategoryActivity.class);
                // Total image count is passed so the category screen can show it on its "all"
                // entry.
                intent.putExtra("totalCount", allImages.size());
                startActivityForResult(intent, 40);
            }
        });

        setItemCheckListener(adapter, btnOk, gridItems);
    }

    private void setItemCheckListener(final ImageGridAdapter adapter, final Button btnOk, final ArrayList<ImageItem> gridItems) {
        adapter.setListener(new ImageGridAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheckChanged(ToggleButton toggleButton,
                                           int position, boolean isChecked, Button chooseBtn) {

                // This cap check runs before isChecked is looked at. At the cap, the toggle is
                // forced off. If the tapped item was already selected it is removed, so
                // deselecting still works; otherwise a toast refuses the pick. With maxSize 9 and
                // 9 chosen, tapping a new image leaves 9 and shows the toast, while tapping a
                // chosen one drops the count to 8.
                if (selectedImages.size() >= maxSize) {
                    toggleButton.setChecked(false);
                    chooseBtn.setVisibility(View.GONE);
                    if (!removeFromSelection(gridItems.get(position), btnOk)) {
                        Toast.makeText(AlbumActivityV3.this, getString(R.string.only_choose_num), 200).show();
                    }
                    return;
                }
                if (isChecked) {
                    chooseBtn.setVisibility(View.VISIBLE);
                    selectedImages.add(gridItems.get(position));
                    btnOk.setText(getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSize + ")");
                } else {
                    // remove(Object) relies on ImageItem equality to find the entry.
                    selectedImages.remove(gridItems.get(position));
                    chooseBtn.setVisibility(View.GONE);
                    btnOk.setText(getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSize + ")");
                }
                updateConfirmState(selectedImages, btnOk);
            }
        });

        // Attached on each grid rebuild, so finish always returns the shared selectedImages list.
        btnOk.setOnClickListener(new AlbumActivityV3.FinishClickListener());

        // Sets the initial enabled or disabled look of the button for any preselected items.
        updateConfirmState(selectedImages, btnOk);
    }

    /**
     * Returns true only when the item was in the selection and was removed, also refreshing the
     * counter and button state; returns false when nothing changed.
     */
    private boolean removeFromSelection(ImageItem item, Button btnOk) {
        if (selectedImages.contains(item)) {
            selectedImages.remove(item);
            btnOk.setText(getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSize + ")");
            updateConfirmState(selectedImages, btnOk);
            return true;
        }
        return false;
    }

    /**
     * The parameter shadows the field but is always passed the field. A non-empty selection makes
     * the finish button clickable and green; an empty one disables it and greys it.
     */
    private void updateConfirmState(ArrayList<ImageItem> selectedImages, Button btnOk) {
        if (selectedImages.size() > 0) {
            btnOk.setPressed(true);
            btnOk.setClickable(true);
            btnOk.setTextColor(getResources().getColor(R.color.green));
            btnOk.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        } else {
            btnOk.setPressed(false);
            btnOk.setClickable(false);
            btnOk.setTextColor(getResources().getColor(R.color.light_gray));
            btnOk.setBackgroundResource(R.drawable.corners_light_gray_stroke_bg);
        }
    }
}
