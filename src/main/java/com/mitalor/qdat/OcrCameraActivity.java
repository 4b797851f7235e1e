/*
 * Shows a live back-camera preview and feeds its frames to an ML Kit Latin-script text recognizer,
 * with close, torch and capture buttons and tap or scan-key focusing. onCreate finds the views and
 * creates a single-thread executor. It then starts the camera right away if CAMERA permission is
 * held, or asks for it first and starts once it is granted. bindCamera pairs a preview with an
 * analysis stage whose analyzer runs on that executor, and keeps the bound Camera for focus
 * control. onDestroy stops the executor and closes the recognizer.
 */
package com.mitalor.qdat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Size;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.google.android.material.button.MaterialButton;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.mitalor.qdat.base.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityClickListener;
import unnamed.ActivityTouchListener;
import unnamed.AnalyzerCallback;
import unnamed.Camera;
import unnamed.CameraSelector;
import unnamed.FocusMeteringAction;
import unnamed.ImageAnalysis;
import unnamed.ImageAnalysisConfig;
import unnamed.ImageOutputConfig;
import unnamed.ListenableFuture;
import unnamed.ListenerNotifier;
import unnamed.LocaleHelper;
import unnamed.MeteringPoint;
import unnamed.MutableOptionsBundle;
import unnamed.OptionsBundle;
import unnamed.Preview;
import unnamed.PreviewBuilder;
import unnamed.ProcessCameraProvider;

public class OcrCameraActivity extends AppCompatActivity {
    public PreviewView previewView;
    public TextView liveTextView;
    public ImageButton torchButton;
    public ImageButton closeButton;
    public MaterialButton captureButton;
    public ExecutorService executor;

    /**
     * Created in the constructor, so it exists before any frame can arrive, and closed in
     * onDestroy.
     */
    public final TextRecognizer textAnalyzer;
    /**
     * volatile, so a write made on one thread, such as the analysis executor, is seen by reads on
     * another without locking.
     */
    public volatile String recognizedText = "";
    public boolean isCapturing = false;

    public Camera camera;
    
    public static final int DEFAULT_FLAGS = 0;

    public OcrCameraActivity() {
        // Build the text analyzer from its default options
        textAnalyzer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs on newBase before super attaches it, so its effect is in place before any resource
        // of this activity is looked up.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_camera);

        previewView = findViewById(R.id.preview_view);
        liveTextView = findViewById(R.id.ocr_live_text);
        torchButton = findViewById(R.id.btn_torch);
        closeButton = findViewById(R.id.btn_close);
        captureButton = findViewById(R.id.btn_capture);

        // One worker thread, so analysis frames are handled one at a time and off the main thread.
        executor = Executors.newSingleThreadExecutor();

        closeButton.setOnClickListener(new ActivityClickListener(this, 0));
        torchButton.setOnClickListener(new ActivityClickListener(this, 1));
        captureButton.setOnClickListener(new ActivityClickListener(this, 2));

        previewView.setOnTouchListener(new ActivityTouchListener(2, this));

        // Request code 100 has to match the check in onRequestPermissionsResult, which starts the
        // camera on a grant.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdown();
        }
        textAnalyzer.close();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A trigger key is consumed even when no camera is bound yet, so it never reaches the
        // default key handling.
        if (MainActivity.triggerKeyCodes.contains(keyCode)) {
            // Scan keys focus at the centre of the preview
            if (camera != null && previewView != null) {
                // Centre of the view, e.g. (540, 960) for a 1080 x 1920 preview; with auto-cancel
                // disabled the focus stays until another action or a cancel replaces it.
                MeteringPoint point = previewView.getMeteringPointFactory()
                        .createPoint(previewView.getWidth() / 2f, previewView.getHeight() / 2f);
                FocusMeteringAction action = new FocusMeteringAction.Builder(point).disableAutoCancel().build();
                camera.getCameraControl().startFocusAndMetering(action);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial: toast, RESULT_CANCELED and finish.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, R.string.qr_camera_permission_required, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private static final Size OCR_TARGET_RESOLUTION = new Size(1280, 720);

    private void startCamera() {
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor once the provider future completes, so binding
        // happens on the main thread.
        cameraProviderFuture.addListener(new ListenerNotifier(this, 29, cameraProviderFuture), getMainExecutor());
    }

    public final void bindCamera(ProcessCameraProvider cameraProvider) {
        Preview preview = new PreviewBuilder(3)
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        MutableOptionsBundle config = analysisBuilder.getMutableConfig();
        // Options go into the builder's mutable bundle, are frozen into an ImageAnalysisConfig and
        // validated before the ImageAnalysis is built from it.
        config.insertOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, OCR_TARGET_RESOLUTION);
        config.insertOption(ImageAnalysisConfig.OPTION_BACKPRESSURE_STRATEGY, 0);
        ImageAnalysisConfig analysisConfig = new ImageAnalysisConfig(OptionsBundle.from(config));
        ImageOutputConfig.validateConfig(analysisConfig);
        ImageAnalysis imageAnalysis = new ImageAnalysis(analysisConfig);

        imageAnalysis.setAnalyzer(executor, new AnalyzerCallback(this));

        // Unbinding first drops use cases from any earlier bind, so a second call does not leave
        // two sets bound.
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
        // Clears any leftover focus or metering, so the first tap or scan key starts from the
        // camera's default state.
        camera.getCameraControl().cancelFocusAndMetering();
    }
}
