/* Stand-in for the EasyPhotos library (not served): only the members this app calls. */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Opens the system image picker and returns the chosen image as the album's result extras
 * (with the read grant passed on). Declare it with a translucent, no-title theme.
 */
public class EasyPhotosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && uri != null) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(uri));
            setResult(RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putParcelableArrayListExtra("keyOfEasyPhotosResult", photos)
                    .putExtra("keyOfEasyPhotosResultSelectedOriginal", false));
        }
        finish();
    }
}
