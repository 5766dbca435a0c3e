/*
 * Runs one camera round trip and then closes. onCreate sends the capture request, and
 * onActivityResult matches it by CAPTURE_REQ_CODE and writes the returned bitmap to a new file.
 * finish is called in every case.
 */
package com.elberio.bar.back.home.button.navbar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Started by a long press set to "Camera": asks the camera app for a picture, saves the picture it
 * returns as a JPEG file in the app's pictures folder, then closes. A cancelled capture just
 * closes.
 */
public class OpenCamera_and_Save extends Activity {
    private static final int CAPTURE_REQ_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent only on a fresh start. After recreation the request is already out
        // and its result comes to the new instance, so sending it again would open a second
        // camera.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_REQ_CODE);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_REQ_CODE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // With no EXTRA_OUTPUT in the request, the camera app returns a small bitmap under the
            // "data" extra rather than a full-size file.
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            // The millisecond timestamp gives each capture its own file name.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                Log.e("OpenCamera_and_Save", "saving the picture failed", e);
            }
        }
        finish();
    }
}
