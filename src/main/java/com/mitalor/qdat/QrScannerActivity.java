/*
 * Scans barcodes from the back camera: frames go to an analyzer on a single-thread executor, and
 * decodeFrame turns a luminance plane into a ZXing Result or null. onCreate sets up one
 * MultiFormatReader with TRY_HARDER and thirteen accepted formats. It also wires the close and
 * torch buttons, the zoom slider and preview touches. It then starts the camera once CAMERA
 * permission is held or granted. bindCamera binds a preview and an analysis stage to the activity
 * lifecycle and keeps the Camera for focus control. The one reader and its hints are shared by
 * every decodeFrame call.
 */
package com.mitalor.qdat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Size;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.google.android.material.slider.Slider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mitalor.qdat.base.R;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityTouchListener;
import unnamed.Camera;
import unnamed.CameraSelector;
import unnamed.DelayedRetry;
import unnamed.FocusMeteringAction;
import unnamed.ImageAnalysis;
import unnamed.ImageAnalysisConfig;
import unnamed.ImageOutputConfig;
import unnamed.IndexedCallback;
import unnamed.ListenableFuture;
import unnamed.LocaleHelper;
import unnamed.MeteringPoint;
import unnamed.MutableOptionsBundle;
import unnamed.OptionsBundle;
import unnamed.Preview;
import unnamed.PreviewBuilder;
import unnamed.ProcessCameraProvider;
import unnamed.ScanClickListener;
import unnamed.ZoomChangeListener;

public class QrScannerActivity extends AppCompatActivity {
    
    public PreviewView previewView;
    public Slider zoomSlider;
    public ImageButton torchButton;
    public ImageButton closeButton;
    public ExecutorService executor;
    
    /**
     * Hints are set once in onCreate; decodeFrame uses decodeWithState, which keeps them, and
     * plain decode would replace them.
     */
    public final MultiFormatReader qrReader = new MultiFormatReader();
    /**
     * Being atomic, the flag can be tested and set in one step from more than one thread.
     */
    public final AtomicBoolean isDecoding = new AtomicBoolean(false);
    public boolean isFlashing = false;
    public Camera camera;

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        previewView = findViewById(R.id.preview_view);
        zoomSlider = findViewById(R.id.zoom_slider);
        torchButton = findViewById(R.id.btn_torch);
        closeButton = findViewById(R.id.btn_close);

        executor = Executors.newSingleThreadExecutor();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing spend more time on each frame, in return for finding codes that a
        // faster pass would miss.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<BarcodeFormat> formats = Arrays.asList(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.PDF_417,
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODABAR,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
                BarcodeFormat.ITF
        );
        // With POSSIBLE_FORMATS set, only readers for these thirteen formats are tried on a frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        qrReader.setHints(hints);

        closeButton.setOnClickListener(new ScanClickListener(this, 0));
        
        torchButton.setOnClickListener(new ScanClickListener(this, 1));

        zoomSlider.addOnChangeListener(new ZoomChangeListener(this));

        previewView.setOnTouchListener(new ActivityTouchListener(4, this));

        // Request code 100 has to match the check in onRequestPermissionsResult.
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
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed even without a bound camera, so it never reaches the default
        // handling; the focus point is the preview centre, e.g. (540, 960) for 1080 x 1920.
        if (MainActivity.triggerKeyCodes.contains(keyCode)) {
            // Scan keys focus at the centre of the preview
            if (camera != null && previewView != null) {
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
            // An empty grantResults array counts as a denial, ending the activity with
            // RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, R.string.qr_camera_permission_required, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void startCamera() {
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor once the provider future completes.
        cameraProviderFuture.addListener(new DelayedRetry(this, 12, cameraProviderFuture), getMainExecutor());
    }

    private static final Size TARGET_RESOLUTION = new Size(1280, 720);

    public final void bindCamera(ProcessCameraProvider cameraProvider) {
        Preview preview = new PreviewBuilder(3)
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        MutableOptionsBundle config = analysisBuilder.getMutableConfig();
        config.insertOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, TARGET_RESOLUTION);
        config.insertOption(ImageAnalysisConfig.OPTION_BACKPRESSURE_STRATEGY, 0);
        ImageAnalysisConfig analysisConfig = new ImageAnalysisConfig(OptionsBundle.from(config));
        ImageOutputConfig.validateConfig(analysisConfig);
        ImageAnalysis imageAnalysis = new ImageAnalysis(analysisConfig);

        // The analyzer runs on the single-thread executor, so frames are decoded one at a time and
        // the shared reader is never used by two frames at once.
        imageAnalysis.setAnalyzer(executor, new IndexedCallback(20, this));

        // Unbinding first drops use cases from an earlier bind before the preview and analysis are
        // bound to this lifecycle.
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
        // Clears leftover focus or metering so later focus requests start from the default state.
        camera.getCameraControl().cancelFocusAndMetering();
    }

    /**
     * Decodes one 8-bit luminance plane, with rowStride passed as the data width so padding at row
     * ends is skipped. For example, with width 1280 and rowStride 1344, row r starts at offset r x
     * 1344 and only its first 1280 bytes are read. width must not exceed rowStride, or the source
     * constructor throws IllegalArgumentException, which reaches the caller.
     */
    public final Result decodeFrame(int width, int height, int rowStride, byte[] data) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, rowStride, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            return qrReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // No code found in this frame
        } finally {
            // Runs on every path, whether a code was found, none was found or an exception
            // occurred, so each frame starts from a fresh reader state.
            qrReader.reset();
        }
        return null;
    }
}
