package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.album.AlbumFolder;
import app.album.AlbumLoader;
import app.ui.adapter.AlbumCategoryAdapter;

import java.util.ArrayList;

/**
 * Lists the device's album folders for picking, putting a synthetic "all images" entry first.
 * Folders come from AlbumLoader. The entry count comes from the "totalCount" extra sent by
 * AlbumActivityV3. The list and the list view are handed to AlbumCategoryAdapter, and no other
 * wiring of the view happens here.
 */
public class AlbumCategoryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_category);
        initBackButton();
        loadAlbumCategories();
    }

    private void initBackButton() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadAlbumCategories() {
        AlbumLoader albumLoader = AlbumLoader.getInstance();
        albumLoader.init(getApplicationContext());
        final ArrayList<AlbumFolder> folders = albumLoader.getFolders();
        AlbumFolder folderAll = new AlbumFolder();
        // Falls back to 0 when the launching intent omits "totalCount".
        folderAll.count = getIntent().getIntExtra("totalCount", 0);
        folderAll.name = getString(R.string.album_all);
        // Inserted at index 0 of the list returned by getFolders, so the "all" entry always heads
        // the list given to the adapter.
        folders.add(0, folderAll);
        PullToRefreshListView lstDefaultList = findViewById(R.id.lst_default_list);
        AlbumCategoryAdapter adapter = new AlbumCategoryAdapter(lstDefaultList, this, folders);
    }
}
