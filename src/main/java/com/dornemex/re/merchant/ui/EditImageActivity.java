/*
 * Lets the user draw over a local image in red, green or blue, then saves what the drawing frame
 * shows as a JPEG and returns that file's path to the caller. onCreate sets up the title bar,
 * reads the ImageItem from the "pic" extra, and then builds the views. loadImageItem has to run
 * before initViews, because initViews decodes imageItem.imagePath. The decoded bitmap is kept in a
 * field so that onDestroy can recycle it. Saving takes the container's drawing cache rather than
 * the source bitmap, and hands the saved path back under "filePath" with RESULT_OK.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ImageItem;
import com.dornemex.re.merchant.widget.CustomPaintView;

import app.util.ImageHelper;

/**
 * 编辑图片
 */
public class EditImageActivity extends Activity {
    /**
     * The frame whose drawing cache becomes the saved JPEG, so whatever this view draws is what
     * the caller receives.
     */
    public FrameLayout container;
    public ImageView editSource;
    /**
     * Decoded from imageItem.imagePath in initViews and recycled in onDestroy, so no other code
     * should keep using it after the activity ends.
     */
    public Bitmap bitmap;
    /**
     * 画笔
     */
    public CustomPaintView paintView;
    /**
     * 清除按钮
     */
    public Button clearButton;
    /**
     * 保存按钮
     */
    public Button saveButton;
    /**
     * Selection markers for the three colours; each colour click hides all three, then shows one.
     */
    public ImageView redBackground;
    public ImageView greenBackground;
    public ImageView blueBackground;
    /**
     * Tappable areas that each pick one pen colour for paintView.
     */
    public FrameLayout redLayout;
    public FrameLayout greenLayout;
    public FrameLayout blueLayout;
    /**
     * 待编辑的图片
     */
    public ImageItem imageItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every init method below looks up views with
        // findViewById.
        setContentView(R.layout.activity_edit_image);
        initTitleBar();
        // Must come before initViews, which dereferences imageItem; if the "pic" extra is missing,
        // imageItem stays null.
        loadImageItem();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling the same bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 从意图中拿到值
     */
    private void loadImageItem() {
        Intent intent = getIntent();
        imageItem = (ImageItem) intent.getSerializableExtra("pic");
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.all);
        editSource = (ImageView) findViewById(R.id.edit_src);

        // decodeFile returns null if the file cannot be decoded, and the ImageView then shows
        // nothing.
        bitmap = BitmapFactory.decodeFile(imageItem.imagePath);

        // 显示在EditSource控件上
        editSource.setImageBitmap(bitmap);
        paintView = (CustomPaintView) findViewById(R.id.custom_paint_view);
        paintView.setWidth(8.0F);
        clearButton = (Button) findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the strokes in the paint view are cleared; this handler leaves the bitmap
                // in editSource untouched.
                paintView.clear();
            }
        });
        // 保存
        saveButton = (Button) findViewById(R.id.pic_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap from starting another save; it is never re-enabled, because
                // the handler ends by finishing the activity.
                v.setClickable(false);

                findViewById(R.id.pb_save).setVisibility(View.VISIBLE);

                // getDrawingCache builds a bitmap only while caching is enabled, so this has to
                // precede the next line.
                container.setDrawingCacheEnabled(true);
                Bitmap b = container.getDrawingCache();
                // 保存图片
                ImageHelper imageUtils = new ImageHelper();
                // The path returned here is passed back unchanged; the toast and the result follow
                // whatever value it has.
                String localPath = imageUtils.saveBitmapAsJpeg(b);

                Toast.makeText(EditImageActivity.this, "保存成功", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.putExtra("filePath", localPath);
                // GalleryActivityV3 reads "filePath" from this result in its onActivityResult for
                // request code 35.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        redBackground = (ImageView) findViewById(R.id.red_background);
        greenBackground = (ImageView) findViewById(R.id.green_background);
        blueBackground = (ImageView) findViewById(R.id.blue_background);

        redLayout = (FrameLayout) findViewById(R.id.red);
        greenLayout = (FrameLayout) findViewById(R.id.green);
        blueLayout = (FrameLayout) findViewById(R.id.blue);

        // Red is marked as the selected colour when the screen opens.
        redBackground.setVisibility(View.VISIBLE);
        redLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding all three markers first keeps only the tapped colour marked.
                hideBackgrounds();
                redBackground.setVisibility(View.VISIBLE);
                paintView.setColor(Color.RED);
            }
        });
        greenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBackgrounds();
                greenBackground.setVisibility(View.VISIBLE);
                paintView.setColor(Color.GREEN);
            }
        });
        blueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBackgrounds();
                blueBackground.setVisibility(View.VISIBLE);
                paintView.setColor(Color.BLUE);
            }
        });
    }

    /**
     * 自定义标题栏
     */
    private void initTitleBar() {

        // The back button finishes without setResult, so the caller receives RESULT_CANCELED and
        // ignores the edit.
        View v = findViewById(R.id.btn_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView t = findViewById(R.id.tv_title);
        t.setText("编辑图片");
    }

    /**
     * 隐藏背景图
     */
    private void hideBackgrounds() {
        redBackground.setVisibility(View.INVISIBLE);
        greenBackground.setVisibility(View.INVISIBLE);
        blueBackground.setVisibility(View.INVISIBLE);
    }
}
