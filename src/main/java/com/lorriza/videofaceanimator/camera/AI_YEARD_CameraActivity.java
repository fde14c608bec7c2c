package com.lorriza.videofaceanimator.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lorriza.videofaceanimator.AI_YEARD_Help;
import com.lorriza.videofaceanimator.AI_YEARD_PreviewActivity;
import com.lorriza.videofaceanimator.croper.AI_YEARD_CropActivity;

import java.io.File;

/**
 * Shoots a face photo with the system camera into a file of ours and hands it to the crop screen.
 * Cancelled, it goes back to the preview (which finished itself when it opened this screen).
 */
public class AI_YEARD_CameraActivity extends Activity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = new File(AI_YEARD_Help.createDirs(getApplicationContext(), AI_YEARD_Help.ROOT_DIR, AI_YEARD_Help.Temp_Dir), "camera.jpg");
        // Recreated while the camera is open: its result is still to come, so no second shot.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.lorriza.videofaceanimator.provider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            AI_YEARD_Help.path = photo.getAbsolutePath();
            startActivity(new Intent(getApplicationContext(), AI_YEARD_CropActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), AI_YEARD_PreviewActivity.class));
        }
        finish();
    }
}
