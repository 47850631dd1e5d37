/*
 * Drives the store-photo gallery under Robolectric, from the new-store form's photo grid through
 * GalleryActivityV3. Robolectric does not pass results between activities, so each test builds the
 * gallery from the intent the form started and then feeds the gallery's result intent back to its
 * caller by hand. One test deletes photos and checks that the grid shrinks, and that deleting the
 * last photo finishes with an empty list. The other opens the image editor from the gallery, draws
 * one stroke, saves it and checks that the gallery swaps in the new file path.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Preview and delete the store photos, draw on one of them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityV3Test {

    /** The new-store form with two store photos picked, and the gallery its first photo opens. */
    private static ShadowActivity.IntentForResult openFromStoreGrid(CreateTheStoreActivity form) throws Exception {
        // Photos are picked as a.jpg then b.jpg, so adapter row 0 is expected to hold a.jpg.
        GridView grid = form.findViewById(R.id.gv_desc_before);
        CreateTheStoreActivityTest.pickPhotos(grid, CreateTheStoreActivityTest.photo("a.jpg"), CreateTheStoreActivityTest.photo("b.jpg"));
        // getView builds a fresh view for row 0, and clicking its image runs that row's listener,
        // which the test expects to start the gallery.
        TestApp.click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img));
        // This is null if the click started nothing for a result, and callers would then fail on
        // opened.intent.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    @Test
    public void deletedPhotoLeavesTheStoreGrid() throws Exception {
        CreateTheStoreActivity form = Robolectric.buildActivity(CreateTheStoreActivity.class).setup().get();
        ShadowActivity.IntentForResult opened = openFromStoreGrid(form);
        assertEquals(GalleryActivityV3.class.getName(), opened.intent.getComponent().getClassName());
        GalleryActivityV3 gallery = Robolectric.buildActivity(GalleryActivityV3.class, opened.intent).setup().get();
        // The title reads position/count, so the first of two photos shows 1/2.
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());

        // btn_right removes the shown photo; b.jpg is left, so the title becomes 1/1.
        TestApp.click(gallery.findViewById(R.id.btn_right));
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
        TestApp.click(gallery.findViewById(R.id.send_button));
        assertTrue(gallery.isFinishing());
        // The gallery's result intent is handed to the form by hand, after the gallery has
        // finished.
        shadowOf(form).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(1, form.beforeImageGrid.getItems().size());
        assertTrue(form.beforeImageGrid.getItems().get(0).imagePath.endsWith("b.jpg"));

        // Copying the launch intent keeps its component and other extras and replaces only
        // imageItemList with the one-photo list, so the gallery opens on a single photo.
        Intent single = new Intent(opened.intent).putExtra("imageItemList", form.beforeImageGrid.getItems());
        GalleryActivityV3 last = Robolectric.buildActivity(GalleryActivityV3.class, single).setup().get();
        // Deleting the only photo finishes the gallery at once, without send_button. The result
        // still carries an empty list, and the cast would fail if the extra were absent.
        TestApp.click(last.findViewById(R.id.btn_right));
        assertTrue(last.isFinishing());
        assertTrue(((ArrayList<?>) shadowOf(last).getResultIntent().getSerializableExtra("imageItemList")).isEmpty());
    }

    @Test
    public void drawingIsSavedAndShownInTheGallery() throws Exception {
        CreateTheStoreActivity form = Robolectric.buildActivity(CreateTheStoreActivity.class).setup().get();
        GalleryActivityV3 gallery = Robolectric.buildActivity(GalleryActivityV3.class, openFromStoreGrid(form).intent).setup().get();
        TestApp.click(gallery.findViewById(R.id.edit_button));
        ShadowActivity.IntentForResult edit = shadowOf(gallery).getNextStartedActivityForResult();
        // The edit screen is started for a result with request code 35. receiveResult below finds
        // that request by this same intent.
        assertEquals(35, edit.requestCode);
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        assertEquals("编辑图片", ((TextView) editor.findViewById(R.id.tv_title)).getText().toString());

        // Picking blue shows only blue's highlight. Red's is INVISIBLE, not GONE, so it keeps its
        // space.
        TestApp.click(editor.findViewById(R.id.blue));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.blue_background).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.red_background).getVisibility());
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one downTime, so they form one stroke from (5,5) through (60,40)
        // to (90,80).
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        editor.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 90, 80, 0));
        TestApp.click(editor.findViewById(R.id.pic_save_btn));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The editor returns the saved path in the filePath extra, and a non-empty file shows that
        // something was written there.
        String saved = shadowOf(editor).getResultIntent().getStringExtra("filePath");
        assertTrue(new File(saved).length() > 0);

        // The old path is kept so the check below can tell that the first item now points to a
        // different file.
        String before = gallery.imageItems.get(0).imagePath;
        shadowOf(gallery).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ImageItem edited = gallery.imageItems.get(0);
        assertNotEquals(before, edited.imagePath);
        assertTrue(new File(edited.imagePath).exists());
    }
}
