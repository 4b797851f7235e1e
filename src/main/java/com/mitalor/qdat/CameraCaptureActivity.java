package com.mitalor.qdat;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CameraSelector;
import unnamed.ImageCapture;
import unnamed.ImageCaptureException;
import unnamed.ListenableFuture;
import unnamed.Preview;
import unnamed.PreviewBuilder;
import unnamed.ProcessCameraProvider;
import unnamed.WarmCamera;

/**
 * In-app camera that previews and saves a still photo to the cache directory.
 * Returns {@code RESULT_OK} with the photo path, or {@code RESULT_CANCELED}.
 * The shutter can be tapped or a trigger key pressed (see {@link #onKeyDown}).
 */
public class CameraCaptureActivity extends AppCompatActivity {

    public PreviewView previewView;
    public ImageCapture imageCapture;
    public ExecutorService cameraExecutor;
    public RfidService rfidService;
    public volatile boolean capturing = false;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof RfidService.LocalBinder) {
                rfidService = ((RfidService.LocalBinder) service).getService();
            }
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            rfidService = null;
        }
    };
    public boolean serviceBound = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture);

        previewView = findViewById(R.id.camera_preview);
        ImageButton shutter = findViewById(R.id.btn_shutter);
        ImageButton cancel = findViewById(R.id.btn_cancel_capture);
        cameraExecutor = Executors.newSingleThreadExecutor();

        shutter.setOnClickListener(v -> capturePhoto());
        cancel.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        // Taps on the preview itself do nothing.
        previewView.setOnClickListener(v -> { /* swallow */ });

        float density = getResources().getDisplayMetrics().density;
        previewView.setOnApplyWindowInsetsListener((v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            int pad16 = (int) (16 * density);
            ((ViewGroup.MarginLayoutParams) shutter.getLayoutParams()).bottomMargin = pad16 + bars.bottom;
            ((ViewGroup.MarginLayoutParams) cancel.getLayoutParams()).topMargin = (int) (48 * density) + bars.top;
            shutter.requestLayout();
            cancel.requestLayout();
            return insets;
        });

        Intent svc = new Intent(this, RfidService.class);
        serviceBound = bindService(svc, serviceConnection, Context.BIND_AUTO_CREATE);

        if (checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 4011);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detach this activity from the service's warm camera before unbinding.
        try {
            RfidService rs = rfidService;
            if (rs != null) {
                WarmCamera warmCamera = rs.warmCamera;
                if (warmCamera != null) warmCamera.setListener(null);
            }
        } catch (Exception ignored) { }
        if (serviceBound) {
            try { unbindService(serviceConnection); } catch (Exception ignored) { }
            serviceBound = false;
        }
        if (cameraExecutor != null) cameraExecutor.shutdown();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                imageCapture = new ImageCapture();
                Preview preview = new PreviewBuilder(3).build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
            } catch (Exception e) {
                Log.e("CameraCapture", "Camera init failed", e);
                Toast.makeText(this, R.string.camera_init_failed, Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }, getMainExecutor());
    }

    public final void capturePhoto() {
        if (imageCapture == null || capturing) return;
        capturing = true;

        // The raw capture is written to a temp file in the cache directory.
        final File f;
        try {
            File dir = new File(getCacheDir(), "tag_photos");
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            f = File.createTempFile("raw_", ".jpg", dir);
        } catch (Exception e) {
            Log.e("CameraCapture", "Temp file failed", e);
            capturing = false;
            Toast.makeText(this, R.string.camera_init_failed, Toast.LENGTH_LONG).show();
            return;
        }
        ImageCapture.OutputFileOptions out = new ImageCapture.OutputFileOptions.Builder(f).build();
        imageCapture.takePicture(out, cameraExecutor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override public void onImageSaved(ImageCapture.OutputFileResults r) {
                        runOnUiThread(() -> {
                            Toast.makeText(CameraCaptureActivity.this,
                                    R.string.x01_capture_accepted, Toast.LENGTH_LONG).show();
                            Intent data = new Intent();
                            data.putExtra("com.mitalor.qdat.extra.PHOTO_PATH", f.getAbsolutePath());
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        });
                    }
                    @Override public void onError(ImageCaptureException e) {
                        Log.e("CameraCapture", "Capture failed", e);
                        runOnUiThread(() -> {
                            capturing = false;
                            Toast.makeText(CameraCaptureActivity.this,
                                    R.string.camera_init_failed, Toast.LENGTH_LONG).show();
                        });
                    }
                });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, R.string.camera_permission_required, Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Keys in {@code MainActivity.triggerKeyCodes} fire the shutter and are consumed; all other keys
     * fall through.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (MainActivity.triggerKeyCodes.contains(keyCode)) {
            capturePhoto();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
