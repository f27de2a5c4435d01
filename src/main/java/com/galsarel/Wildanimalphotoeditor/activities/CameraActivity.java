/*
 * Runs a full-screen camera screen that shows a live preview, takes a JPEG, turns it into a
 * rotated (and, for the front camera, mirrored) bitmap, and hands that bitmap back through the
 * static Const.cambitmap when next is pressed. The camera's life follows the SurfaceHolder
 * callbacks: surfaceCreated opens a camera and sets its picture size, surfaceChanged sets display
 * orientation and preview size and starts the preview, and surfaceDestroyed stops and releases it.
 * Button handlers and the picture callbacks share the flags mCaptured, mShootAfterFlip,
 * mCaptureReady and camclick, which decide whether a capture press shoots or resumes the preview.
 * The two matrices are shared between surfaceChanged, which may preset a rotation, and the JPEG
 * callback, which adds to it and resets it after each capture.
 */
package com.galsarel.Wildanimalphotoeditor.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private Camera mCamera = null;
    /**
     * True only when the device reports at least two cameras; it makes surfaceCreated alternate
     * between back and front instead of calling the no-argument Camera.open().
     */
    private boolean canSwitchCamera;
    /**
     * The decoded, still unrotated JPEG from the last capture; mCapturedBitmap is derived from it.
     */
    private Bitmap mCameraBitmap;
    private LayoutInflater mInflater = null;
    private View mControls = null;
    private ImageView mainView;
    /**
     * Display height in pixels, read once in onCreate; together with w it drives the picture-size
     * and front-camera orientation choices in surfaceCreated.
     */
    private int h;

    private SurfaceHolder mHolder = null;
    /**
     * Transform for front-camera captures; surfaceChanged may preset a rotation into it, and the
     * JPEG callback appends to it and then resets it, so rotations never pile up across captures.
     */
    private Matrix mFrontMatrix;
    private DisplayMetrics mDisplayMetrics;
    private int w;
    /**
     * 0 for the back camera or the single-camera fallback, 1 for the front camera; set in
     * surfaceCreated and read by the picture callbacks to pick a matrix.
     */
    private int cameraId;
    private LinearLayout next;
    private Matrix mBackMatrix;
    /**
     * Starts false, so on a two-camera device the first surfaceCreated takes the else branch and
     * opens the front camera with cameraId 1.
     */
    private boolean mOpenBack;
    private int mCameraCount;
    private ImageView mImgVal;
    private RelativeLayout bottomlayer;
    private ImageView mainView1;
    /**
     * The rotated bitmap shown in mCapturedView and passed on as Const.cambitmap by the next
     * button.
     */
    private Bitmap mCapturedBitmap;
    /**
     * Static, so it is shared by every instance of this activity; it is set to true by both
     * picture callbacks and by the flip handler.
     */
    static boolean mCaptureReady;
    private boolean mCaptured = false;
    private boolean mFlipRestartsPreview = false;
    /**
     * Static; set by the flip handler and cleared after the one capture press that uses it.
     */
    static boolean mShootAfterFlip;


    /**
     * Passed to setResult as the result code, not as a request code.
     */
    private static final int REQUEST_CAMERA = 1111;
    private ActionBar.LayoutParams mControlsParams = null;
    private LinearLayout captureCamera, back, flipCamera;
    private final String TAG = "android";
    /**
     * Boxed Boolean, set to false in onCreate before any click can unbox it; it blocks a second
     * capture press until a callback, the flip handler or the retake branch clears it.
     */
    private Boolean camclick;
    Camera.PictureCallback cameraPictureCallbackJpeg;

    /**
     * Runs before onCreate, so the callback built here may only touch views when it fires, by
     * which time onCreate has looked them up.
     */
    public CameraActivity() {
        mCamera = null;
        mCameraSurface = null;
        mHolder = null;
        mPreviewRunning = false;
        mCapturedView = null;
        setfocus = false;
        change = false;


        // Captures

        this.cameraPictureCallbackJpeg = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                camclick = false;
                if (mCapturedBitmap != null) {
                    mCapturedBitmap = null;
                }
                // An empty JPEG restarts the activity, and nothing is decoded.
                if (data.length == 0) {
                    finish();
                    startActivity(new Intent(CameraActivity.this, CameraActivity.class));
                    return;
                }
                // Drops any old image from the view and shows it together with the next button
                // before the new bitmap is set.
                mCapturedView.setImageResource(0);
                mCapturedView.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);

                final BitmapFactory.Options options = new BitmapFactory.Options();

                mCameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inJustDecodeBounds = false;

                camclick = false;

                mOpenBack = !mOpenBack;

                // Freeing the Memory

                if (mCapturedBitmap != null) {
                    mCapturedBitmap.recycle();
                    mCapturedBitmap = null;
                    System.gc();
                }
                // Example for the front camera in ROTATION_0: surfaceChanged left the matrix at
                // identity, this adds 270 degrees, then the scale below mirrors the result; in
                // ROTATION_180 surfaceChanged already added 270, so only the mirror is added here.
                if (cameraId == 1) {
                    int rotationMode = getWindowManager().getDefaultDisplay().getRotation();
                    System.out.println("rotationMode" + rotationMode);
                    // Other rotations leave the matrix as set by surfaceChanged.
                    if (rotationMode == Surface.ROTATION_0) {
                        mFrontMatrix.postRotate(270);
                    } else if (rotationMode == Surface.ROTATION_270) {
                        mFrontMatrix.postRotate(180);
                    }
                    // postScale with -1 on x mirrors the rotated image horizontally, and
                    // createBitmap with filtering true sizes the output to fit the rotated bounds.
                    mFrontMatrix.postScale(-1f, 1);
                    mCapturedBitmap = Bitmap.createBitmap(mCameraBitmap, 0, 0, mCameraBitmap.getWidth(),
                            mCameraBitmap.getHeight(), mFrontMatrix, true);
                } else {
                    // The back matrix never gets a preset from surfaceChanged, so in ROTATION_0
                    // the capture turns 90 degrees, in ROTATION_270 it turns 180, and in the other
                    // rotations it is copied unturned.
                    int rotationMode = getWindowManager().getDefaultDisplay().getRotation();
                    System.out.println("rotationMode" + rotationMode);
                    if (rotationMode == Surface.ROTATION_0) {
                        mBackMatrix.postRotate(90);
                    } else if (rotationMode == Surface.ROTATION_270) {
                        mBackMatrix.postRotate(180);
                    }
                    mCapturedBitmap = Bitmap.createBitmap(mCameraBitmap, 0, 0, mCameraBitmap.getWidth(),
                            mCameraBitmap.getHeight(), mBackMatrix, true);

                }

                // Hiding the preview surface lets the captured still show in its place.
                mCameraSurface.setVisibility(View.INVISIBLE);
                mCapturedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCapturedView.setAdjustViewBounds(true);
                mCapturedView.setImageBitmap(mCapturedBitmap);

                Log.d("Check_for_cameraone", String.valueOf(mCapturedBitmap.getWidth()) + "  /n bitmap" + String.valueOf(mCapturedBitmap.getHeight()));

                // postRotate composes with what is already in a matrix, so both are reset here;
                // otherwise the next capture would add its rotation on top of this one.
                mFrontMatrix.reset();
                mBackMatrix.reset();
                // Marks a capture as shown, so the next press of the capture button resumes the
                // preview instead of shooting, unless mShootAfterFlip is set.
                mCaptured = true;
                // The static flag lets the next button hand mCapturedBitmap back as the result.
                mCaptureReady = true;
            }
        };
    }

    private SurfaceView mCameraSurface = null;
    private boolean mPreviewRunning = false;
    private ImageView mCapturedView = null;
    private boolean setfocus;
    private boolean change;

    /**
     * Does not decode data; it only hides the preview, clears the captured view and next, sets the
     * capture flags and leaves both matrices reset.
     */
    Camera.PictureCallback cameraPictureCallbackJpeg1 = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (mCapturedBitmap != null) {
                mCapturedBitmap = null;
            }
            if (data.length == 0) {
                finish();
                startActivity(new Intent(CameraActivity.this, CameraActivity.class));
                return;
            }


            mCameraSurface.setVisibility(View.INVISIBLE);
            if (cameraId == 0) {
                mFrontMatrix.postRotate(90);
            } else {
                mFrontMatrix.preScale(1.0f, -1.0f);
                mFrontMatrix.postRotate(90);
            }
            mCapturedView.setVisibility(View.GONE);
            mFrontMatrix.reset();
            mBackMatrix.reset();
            mCaptured = true;
            mCaptureReady = true;
            next.setVisibility(View.INVISIBLE);


        }

        // Returns a new bitmap turned by angle degrees, sized by createBitmap to hold the turned
        // image; the input bitmap is left as it is.
        public Bitmap rotate(Bitmap input, int angle) {
            int w = input.getWidth();
            int h = input.getHeight();

            Matrix mt = new Matrix();
            mt.postRotate(angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(input, 0, 0, w, h, mt, true);
            return rotatedBitmap;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.display);
        // Pads the root layout by the system bar insets, as edge-to-edge drawing would otherwise
        // put content under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        camclick = false;
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        setfocus = false;
        change = false;
        // setfocus turns true 500 ms after creation; until then surfaceChanged skips continuous
        // focus.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setfocus = true;
            }
        }, 500);

        mCameraSurface = findViewById(R.id.cameSurface);
        mHolder = mCameraSurface.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mFrontMatrix = new Matrix();
        mBackMatrix = new Matrix();

        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Read once, so h and w keep the orientation the activity was created in.
        h = mDisplayMetrics.heightPixels;
        w = mDisplayMetrics.widthPixels;

        mInflater = LayoutInflater.from(this);
        mControlsParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The control layer is laid over the preview with addContentView, so later findViewById
        // calls find the buttons in it; its root_layout gets its own inset padding.
        mControls = mInflater.inflate(R.layout.second, null);
        addContentView(mControls, mControlsParams);
        ViewCompat.setOnApplyWindowInsetsListener(mControls.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mImgVal = findViewById(R.id.image3);
        next = findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);
        back = findViewById(R.id.imgback);
        flipCamera = findViewById(R.id.cameracng);
        bottomlayer = findViewById(R.id.bottomlayer);
        mCameraCount = Camera.getNumberOfCameras();

        // Capture Button
        captureCamera = findViewById(R.id.btnCapture);
        mCapturedView = findViewById(R.id.image2);

        mCaptured = false;
        camclick = false;
        // Leaves without calling setResult, so the caller gets no result from this screen.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // hand the captured image back and finish

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before any capture is ready the press does nothing; the bitmap travels in the
                // static Const.cambitmap, and the result intent carries no extras.
                if (mCaptureReady) {
                    Intent intent = new Intent();
                    Const.cambitmap = mCapturedBitmap;
                    setResult(REQUEST_CAMERA, intent);
                    finish();
                }
            }
        });


        // Flip camera button

        flipCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Only the first flip schedules continuous focus, 250 ms later; change also turns
                // true once surfaceChanged has applied focus, which stops this from scheduling it
                // again.
                if (!change) {
                    change = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        }
                    }, 250);
                }
                mCameraSurface.setVisibility(View.VISIBLE);
                mShootAfterFlip = true;
                camclick = false;
                captureCamera.setClickable(true);
                mCapturedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The callback field is always non-null and mFlipRestartsPreview is never set to
                // true, so this first branch is the one that runs.
                if (!mFlipRestartsPreview && cameraPictureCallbackJpeg1 != null) {
                    mCameraSurface.setVisibility(View.VISIBLE);
                    mShootAfterFlip = true;
                    captureCamera.setClickable(true);
                    if (!mFlipRestartsPreview) {
                        mCameraSurface.setVisibility(View.INVISIBLE);
                        if (cameraId == 0) {
                            mFrontMatrix.postRotate(90);
                        } else {
                            mFrontMatrix.preScale(1.0f, -1.0f);
                            mFrontMatrix.postRotate(90);
                        }
                        mCameraSurface.setVisibility(View.VISIBLE);
                        mCapturedView.setVisibility(View.GONE);
                        mFrontMatrix.reset();
                        mBackMatrix.reset();
                        mCaptured = true;
                        mCaptureReady = true;
                        next.setVisibility(View.INVISIBLE);

                    } else {
                        mCameraSurface.setVisibility(View.VISIBLE);
                        mCamera.startPreview();
                        mCapturedView.setVisibility(View.GONE);
                        next.setVisibility(View.INVISIBLE);
                        mFlipRestartsPreview = false;
                        mCaptured = true;

                    }
                } else {
                    mCameraSurface.setVisibility(View.VISIBLE);
                    mCamera.startPreview();
                    mCapturedView.setVisibility(View.GONE);
                    next.setVisibility(View.INVISIBLE);
                    mFlipRestartsPreview = false;
                    mCaptured = true;
                }


            }

        });

        // With fewer than two cameras surfaceCreated always opens the default camera.
        if (mCameraCount < 2) {
            canSwitchCamera = false;
        } else {
            canSwitchCamera = true;
        }

        captureCamera.setClickable(true);

        // Setting Y rotation to 0 keeps both image views unmirrored, whatever they were before.
        this.mainView = mCapturedView;
        this.mainView.setRotationY(0);
        this.mainView1 = mImgVal;
        this.mainView1.setRotationY(0);


        // The static mCaptureReady survives recreation of the activity, so a previous capture
        // can show next immediately.
        if (mCaptureReady && mCameraSurface.getVisibility() != View.VISIBLE) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.INVISIBLE);
        }
        // Each press swaps mCapturedView for a new ImageView in bottomlayer, so the old view and
        // its bitmap leave the layout and later code works on the new view.
        captureCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mCapturedView.setImageResource(0);
                bottomlayer.removeView(mCapturedView);
                FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mCapturedView = new ImageView(CameraActivity.this);
                mCapturedView.setLayoutParams(Params);
                mCapturedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                bottomlayer.addView(mCapturedView);
                /* Captures when clicked on */

                if (v.getId() == R.id.btnCapture) {
                    // camclick stays true until the JPEG callback or the retake branch clears it,
                    // so taps made while a picture is being taken are ignored.
                    if (cameraPictureCallbackJpeg != null && !camclick) {
                        camclick = true;
                        // Three states: no capture yet, so shoot; after a flip, so shoot once and
                        // clear mShootAfterFlip; otherwise, retake by resuming the preview.
                        if (!mCaptured) {
                            mCamera.takePicture(null, null, cameraPictureCallbackJpeg);
                        } else if (mShootAfterFlip) {
                            mCamera.takePicture(null, null, cameraPictureCallbackJpeg);
                            mShootAfterFlip = false;
                        } else {
                            mCameraSurface.setVisibility(View.VISIBLE);
                            // takePicture stops the camera preview, so a retake must start it
                            // again before the surface is shown.
                            mCamera.startPreview();
                            mCapturedView.setVisibility(View.GONE);
                            next.setVisibility(View.INVISIBLE);
                            mFrontMatrix.reset();
                            mBackMatrix.reset();
                            camclick = false;
                            mCaptured = false;
                            Log.d("Check_for_cameraone", String.valueOf(mCameraSurface.getWidth()) + "  " + String.valueOf(mCameraSurface.getHeight()));
                        }
                    }
                }
            }
        });
    }

    // clear memory options
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /*
     * Deletes the app's cache directory via deleteDir()
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /*
     * Deletes the given file, or the given directory with everything in it.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // A null path, or one that is neither a file nor a directory, such as one that does
            // not exist, returns false without deleting anything.
            return false;
        }
    }


    /**
     * The format, width and height arguments are not used; the preview is stopped before it is
     * reconfigured, then display, orientation and size are set and the preview is started again.
     */
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Log.d(TAG, "surfaceChanged");
        if (mPreviewRunning) {
            mCamera.stopPreview();
            mPreviewRunning = false;
        }

        // If no camera was opened, nothing is configured and mPreviewRunning stays false.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
                mFrontMatrix.reset();
                mBackMatrix.reset();
                int rotationMode = getWindowManager().getDefaultDisplay().getRotation();
                System.out.println("rotationrotation" + rotationMode);
                // The camera's display orientation for each display rotation.
                if (rotationMode == Surface.ROTATION_0) {
                    mCamera.setDisplayOrientation(90);
                } else if (rotationMode == Surface.ROTATION_90) {
                    mCamera.setDisplayOrientation(0);
                    mFrontMatrix.postRotate(0);
                } else if (rotationMode == Surface.ROTATION_270) {
                    mCamera.setDisplayOrientation(180);
                } else {
                    mCamera.setDisplayOrientation(270);
                    mFrontMatrix.postRotate(270);
                }

                Camera.Parameters params = mCamera.getParameters();
                Camera.Size bestSize = CameraActivity.determineBestPreviewSize(params);

                if (bestSize != null) {
                    params.setPreviewSize(bestSize.width, bestSize.height);
                    mCamera.setParameters(params);
                    mCamera.startPreview();
                }
                mCamera.startPreview();

                // Applies continuous focus only when the 500 ms delay from onCreate has passed,
                // and sets change so the flip handler does not schedule it again.
                if (setfocus) {
                    change = true;
                    setFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // Set only after a successful setup, so the next surfaceChanged knows it must stop
                // the preview; an IOException from setPreviewDisplay leaves it false.
                mPreviewRunning = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void surfaceCreated(SurfaceHolder holder) {

        Log.d(TAG, "surfaceCreated");
        // mOpenBack alternates the cameras: true opens the back camera, and false opens the
        // front one. Each successful open inverts the flag.
        if (canSwitchCamera) {
            if (mOpenBack) {
                cameraId = 0;

                try {
                    // A failed open is caught, which leaves mCamera as it was and mOpenBack
                    // unchanged, so the null check below handles it.
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    mOpenBack = false;
                } catch (Exception e) {
                }
            } else {
                cameraId = 1;
                try {
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    mOpenBack = true;
                } catch (Exception e) {
                }
            }
        } else {
            mCamera = Camera.open();
            cameraId = 0;

        }
        // A camera that is busy, refused or missing closes the screen with a message, as nothing
        // here works without it.
        if (mCamera == null) {
            Toast.makeText(this, "Error: Can not open camera", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int isLargeDevice = (getBaseContext().getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ? 1
                : 0;

        int isxLargeDevice = (getBaseContext().getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ? 1
                : 0;

        // getOrientation is the deprecated form of getRotation.
        Boolean portrait = this.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_0;
        // In landscape the best picture size is always applied, and the display orientation is 0.
        if (!portrait) {

            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size pictureSize = determineBestPictureSize(parameters);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            mCamera.setDisplayOrientation(0);

            parameters.setJpegQuality(100);
            mCamera.setParameters(parameters);
        } else {

            try {
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.Size pictureSize = determineBestPictureSize(parameters);
                parameters.setJpegQuality(100);
                // Example: a current picture height of 3000 against a screen width of 1080 is
                // larger, so the best 16:9 size is applied; a smaller current height keeps the
                // camera's current size.
                int h1 = parameters.getPictureSize().height;
                int w1 = parameters.getPictureSize().width;


                if (h1 > w) {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                }
                // Example: on a 720x1280 screen neither size test matches, so the front camera
                // uses 90 degrees; on a 768x1184 screen the second test matches, so it uses 270.
                if (cameraId == 1) {
                    if (w > 720 && h > 1280) {
                        mCamera.setDisplayOrientation(90);
                    } else if (w > 600 && h < 1280 && w < 800) {
                        mCamera.setDisplayOrientation(270);
                    } else {
                        mCamera.setDisplayOrientation(90);
                    }
                } else if (cameraId == 0) {
                    mCamera.setDisplayOrientation(90);
                }
                mCamera.setParameters(parameters);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Any exception here is swallowed, for example when the camera failed to open and
        // mCamera is null.
        try {
            // Releasing lets the next surfaceCreated open a camera again; clearing mCamera also
            // makes surfaceCreated's null check meaningful after a failed reopen.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mPreviewRunning = false;
        } catch (Exception e) {
        }

    }

    // Focus using camera

    private void setFocus(String mode) {
        // Needs an open camera; the best picture size is computed again on each call from the
        // current free heap.
        Camera.Parameters parameters = mCamera.getParameters();

        Camera.Size pictureSize = determineBestPictureSize(parameters);
        // The parameters are applied twice, so the picture size is set apart from the focus mode,
        // which is set only where the camera supports it, as the device refuses any other.
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        mCamera.setParameters(parameters);
        if (parameters.getSupportedFocusModes().contains(mode)) {
            parameters.setFocusMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap itself, and the compressed bytes are not used. A null path,
        // from a failed insert, gives no uri.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "CameraImage", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Uses the same widest-16:9-within-heap rule as pictures, applied to the supported preview
     * sizes.
     */
    public static Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes());
    }


    public static Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes());
    }

    /**
     * Returns the widest supported size that is roughly 16:9 and passes the heap test, or the
     * first listed size if none does; an empty list makes sizes.get(0) throw
     * IndexOutOfBoundsException.
     */
    protected static Camera.Size determineBestSize(List<Camera.Size> sizes) {
        Camera.Size bestSize = null;
        long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // Heap the app can still use: the room the heap may still grow into plus the free part of
        // the heap it already holds.
        long available = Runtime.getRuntime().maxMemory() - used;


        // Find the widest roughly 16:9 size that still fits in the free heap

        for (Camera.Size currentSize : sizes) {
            // Integer division makes this a loose test: 1920x1080 gives 120 and 120, 1280x720
            // gives 80 and 80, and 1280x960 gives 80 and 106, so only the first two count as 16:9.
            boolean isDesiredRatio = (currentSize.width / 16) == (currentSize.height / 9);
            // Only width is compared, and a tie keeps the size found first.
            boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);
            // The 256-bytes-per-pixel budget is a heuristic compared against the free heap. The
            // product is computed in long, so large sizes cannot overflow.
            boolean isSafe = (long) currentSize.width * currentSize.height * 256 < available;

            if (isDesiredRatio && isBetterSize && isSafe) {
                bestSize = currentSize;
            }
        }

        // No matching size: fall back to the first supported one
        if (bestSize == null) {
            // Example: with 300,000,000 bytes available, 1920x1080 needs 530,841,600 and fails,
            // while 1280x720 needs 235,929,600 and wins; with nothing passing, the first listed
            // size is used whatever its shape.
            bestSize = sizes.get(0);
        } else
            Log.d("CHECK_FOR-camerasizes", String.valueOf(bestSize.height) + "..." + String.valueOf(bestSize.width));
        return bestSize;
    }
}
