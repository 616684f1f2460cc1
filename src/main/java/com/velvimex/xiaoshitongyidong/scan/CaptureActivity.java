/*
 * Scans QR codes from the camera preview, one frame at a time. startPreview asks for one frame
 * through a one-shot callback, and onPreviewFrame passes it to a decode HandlerThread. decode
 * tries a QR-only, UTF-8 reader on the frame's luminance bytes and posts the outcome to the
 * main-thread handler. A success shows the text and stops the preview; a failure asks for the next
 * frame, so the loop runs until a code is read or scanning stops. The flags mHasSurface,
 * mPreviewing and mScanning decide when the preview may start and when frames may be asked for.
 */
package com.velvimex.xiaoshitongyidong.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫
 * Shows the camera preview, reads QR codes from its frames and shows what the code holds.
 * One frame at a time is asked for; it is decoded on a worker thread and, when no code is found,
 * the next frame is asked for.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener
{
    private static final String TAG = "CaptureActivity";

    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Only the decode thread's handler receives MSG_DECODE; only the main-thread handler receives
     * the other two.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCESS = 2;
    private static final int MSG_DECODE_FAIL = 3;

    private SurfaceView mPreviewView;
    private TextView mTipText;
    private View mResultLayout;
    private TextView mResultText;
    private Button mAgainBtn;
    private ImageButton mBackBtn;

    private Camera mCamera;
    /**
     * Set by the surface callbacks. Together with mCamera it decides whether openCamera or
     * surfaceCreated, whichever runs second, starts the preview.
     */
    private boolean mHasSurface = false;
    /**
     * Tells closeCamera and showResult whether stopPreview is due, and lets requestFrame ask for
     * frames only while the preview runs.
     */
    private boolean mPreviewing = false;
    /**
     * True from onCreate until a code is read; while false, requestFrame asks for nothing and
     * onPreviewFrame drops frames that still arrive.
     */
    private boolean mScanning = false;
    /**
     * Once the user refuses, onResume, which runs again after the permission dialog closes, stops
     * asking.
     */
    private boolean mPermissionDenied = false;

    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private Handler mUiHandler;
    private MultiFormatReader mReader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        mPreviewView = (SurfaceView) findViewById(R.id.capture_preview);
        mTipText = (TextView) findViewById(R.id.capture_tip_text);
        mResultLayout = findViewById(R.id.capture_result_layout);
        mResultText = (TextView) findViewById(R.id.capture_result_text);
        mAgainBtn = (Button) findViewById(R.id.capture_again_btn);
        mBackBtn = (ImageButton) findViewById(R.id.capture_back_btn);
        mAgainBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mPreviewView.getHolder().addCallback(this);

        // One reader is kept for all frames, limited to QR codes, and reads their bytes as UTF-8.
        mReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        // Decode outcomes come back to the main thread because showResult touches views and
        // requestFrame touches the camera.
        mUiHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_DECODE_SUCCESS:
                        showResult((String) msg.obj);
                        break;
                    case MSG_DECODE_FAIL:
                        // No code in that frame: ask for the next one.
                        requestFrame();
                        break;
                    default:
                        break;
                }
            }
        };
        // Decoding runs off the main thread. Only one frame is asked for at a time, so at most one
        // decode is normally pending.
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == MSG_DECODE)
                {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Set before onResume so that the first startPreview already asks for a frame.
        mScanning = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // From API 23 the camera needs a runtime grant; without it nothing opens here, and
        // onRequestPermissionsResult opens the camera once the grant arrives.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            if (!mPermissionDenied)
            {
                requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_CAMERA)
        {
            return;
        }
        // An empty result, as when the request is cancelled, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            openCamera();
        }
        else
        {
            mPermissionDenied = true;
            mTipText.setText(R.string.scan_no_permission);
        }
    }

    @Override
    protected void onPause()
    {
        // The camera is released on every pause and opened again by onResume.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if (null != mDecodeThread)
        {
            // Quitting the looper drops any frame still waiting to be decoded; removing the UI
            // handler's messages drops pending outcomes.
            mDecodeThread.quit();
        }
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openCamera()
    {
        if (null != mCamera)
        {
            return;
        }
        try
        {
            // Camera.open() gives the first back-facing camera or null when there is none; a
            // camera held elsewhere throws, which the catch turns into the no-camera tip.
            mCamera = Camera.open();
            if (null == mCamera && Camera.getNumberOfCameras() > 0)
            {
                // No back camera: use the first one there is.
                mCamera = Camera.open(0);
            }
        }
        catch (RuntimeException e)
        {
            CLog.e(TAG, "openCamera," + e.getMessage());
            mCamera = null;
        }
        if (null == mCamera)
        {
            mTipText.setText(R.string.scan_no_camera);
            return;
        }
        mTipText.setText(R.string.scan_tip);
        // Only the shown preview is turned for portrait; the frame bytes given to decode keep the
        // sensor's orientation.
        mCamera.setDisplayOrientation(90);
        // Without a surface yet, surfaceCreated starts the preview later.
        if (mHasSurface)
        {
            startPreview();
        }
    }

    private void closeCamera()
    {
        if (null == mCamera)
        {
            return;
        }
        // Clearing the callback first keeps a pending one-shot frame from being delivered for a
        // camera that is being released.
        mCamera.setPreviewCallback(null);
        if (mPreviewing)
        {
            mCamera.stopPreview();
            mPreviewing = false;
        }
        mCamera.release();
        mCamera = null;
    }

    private void startPreview()
    {
        // The guard makes repeated calls from openCamera, surfaceCreated and scanAgain harmless.
        if (null == mCamera || mPreviewing)
        {
            return;
        }
        try
        {
            mCamera.setPreviewDisplay(mPreviewView.getHolder());
        }
        catch (IOException e)
        {
            CLog.e(TAG, "startPreview," + e.getMessage());
            mTipText.setText(R.string.scan_no_camera);
            return;
        }
        mCamera.startPreview();
        mPreviewing = true;
        // Comes after mPreviewing is set, because requestFrame checks that flag.
        requestFrame();
    }

    /**
     * Asks the camera for one preview frame while scanning.
     */
    private void requestFrame()
    {
        // All three must hold: no camera, a stopped preview or a shown result each end the frame
        // loop.
        if (null != mCamera && mPreviewing && mScanning)
        {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        if (null == data || null == camera || !mScanning)
        {
            return;
        }
        // The frame size travels in arg1 (width) and arg2 (height) together with the bytes, since
        // decode runs on another thread and reads no camera state.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Message msg = mDecodeHandler.obtainMessage(MSG_DECODE, size.width, size.height, data);
        msg.sendToTarget();
    }

    /**
     * Runs on the decode thread. Preview frames are NV21: their first width*height bytes are the
     * luminance plane, which is all the reader needs.
     */
    private void decode(byte[] data, int width, int height)
    {
        String text = null;
        // A 640x480 frame needs at least 307200 bytes (its full NV21 buffer holds 460800). A
        // shorter buffer is treated as a frame without a code, so the next frame is asked for.
        if (data.length >= width * height)
        {
            // The crop is the whole frame, starting at 0,0, and is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try
            {
                Result result = mReader.decodeWithState(bitmap);
                text = result.getText();
            }
            catch (ReaderException e)
            {
                text = null;
            }
            finally
            {
                // Reset after every attempt, found or not, so that no state carries over into the
                // next frame.
                mReader.reset();
            }
        }
        if (null != text)
        {
            mUiHandler.obtainMessage(MSG_DECODE_SUCCESS, text).sendToTarget();
        }
        else
        {
            // The main thread answers with requestFrame, which closes the loop.
            mUiHandler.sendEmptyMessage(MSG_DECODE_FAIL);
        }
    }

    private void showResult(String text)
    {
        // Cleared first, so a frame still on its way is dropped in onPreviewFrame and a late
        // failure asks for nothing.
        mScanning = false;
        if (null != mCamera && mPreviewing)
        {
            mCamera.stopPreview();
            mPreviewing = false;
        }
        mTipText.setVisibility(View.GONE);
        mResultText.setText(text);
        mResultLayout.setVisibility(View.VISIBLE);
    }

    private void scanAgain()
    {
        mResultLayout.setVisibility(View.GONE);
        mResultText.setText("");
        mTipText.setVisibility(View.VISIBLE);
        // Set before startPreview so that its requestFrame call proceeds. The camera was only
        // stopped, not released, so startPreview can reuse it.
        mScanning = true;
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // startPreview returns at once if the camera is not open yet; openCamera then starts the
        // preview itself.
        if (!mHasSurface)
        {
            mHasSurface = true;
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Only the flag is cleared here; the preview itself is stopped by closeCamera or
        // showResult.
        mHasSurface = false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.capture_again_btn:
                scanAgain();
                break;
            case R.id.capture_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
