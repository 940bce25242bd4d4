// Stand-in for the Baidu OCR camera screen: without an OCR licence there is nothing to capture for, so it closes at once, cancelled.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's camera screen instead shows a live preview and saves the photo it takes to the
        // file path it was given.
        setResult(RESULT_CANCELED);
        finish();
    }
}
