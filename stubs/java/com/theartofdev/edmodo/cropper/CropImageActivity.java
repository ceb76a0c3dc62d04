// Stand-in for Android-Image-Cropper's crop screen (com.theartofdev.edmodo.cropper, not served
// here): it copies the given picture into the cache folder unchanged and returns that copy as the
// cropped picture (RESULT_OK), or RESULT_CANCELED when the picture cannot be read.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        Uri result = null;
        if (source != null) {
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(source);
                 OutputStream os = new FileOutputStream(out)) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                    result = Uri.fromFile(out);
                }
            } catch (Exception e) {
                result = null;
            }
        }
        if (result != null) {
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT_URI, result);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
