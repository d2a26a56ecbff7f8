/*
 * Runs one capture per start: it picks a camera id by facing, opens it, previews into an offscreen
 * SurfaceTexture, takes a picture, writes the JPEG bytes to a timestamped file, then releases the
 * camera and stops. A non-null camera field marks a capture in progress, so starts that arrive
 * meanwhile are ignored.
 */
package com.cydevia.applock.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;
import android.util.Log;

import com.cydevia.applock.activity.UnlockPasswordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one intruder photo with the camera the extras choose (front when "Front_Request", else the
 * facing in "Quality_Mode") into getFilesDir()/UnlockPasswordActivity.dirName, then stops.
 */
public class CamerSelfiService extends Service {
    private Camera camera;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (camera != null) {
            return START_NOT_STICKY;
        }
        // Front_Request wins when it is true; otherwise the Quality_Mode int is used as the
        // facing, defaulting to back.
        int facing = intent.getBooleanExtra("Front_Request", false) ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : intent.getIntExtra("Quality_Mode", Camera.CameraInfo.CAMERA_FACING_BACK);
        // If no camera has the wanted facing, id 0 is opened. For example, asking for the front
        // camera on a device with a single back camera gives 0.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            try {
                // Gives the preview an offscreen target, so no visible view is needed before
                // startPreview and takePicture.
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    SavePicture(data);
                    // Runs after the file is written. It frees the camera and clears the field, so
                    // the next start can capture again.
                    ReleaseAndStop();
                }
            });
        } catch (RuntimeException e) {
            // Any runtime failure while opening, previewing or taking the picture also releases
            // the camera and stops the service.
            Log.e("CamerSelfiService", "" + e.getMessage());
            ReleaseAndStop();
        }
        return START_NOT_STICKY;
    }

    private void SavePicture(byte[] data) {
        File dir = new File(getFilesDir(), UnlockPasswordActivity.dirName);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even when the write fails; such a failure is only
        // printed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ReleaseAndStop() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
