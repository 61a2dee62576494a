/* Stand-in for IDCardCamera's camera screen: there is no camera here, so the "taken" picture is a copy (in the
   app's cache) of the file named by the setting lt.camera.image; without it the screen returns cancelled (not the library's code). */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = System.getProperty("lt.camera.image");
        if (source != null && new File(source).isFile()) {
            File copy = new File(getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
            try {
                Files.copy(new File(source).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.IMAGE_PATH, copy.getAbsolutePath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
