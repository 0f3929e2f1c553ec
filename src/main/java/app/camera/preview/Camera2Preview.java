/*
 * Drives an Android Camera2 preview into a caller's SurfaceTexture and captures still frames into
 * a YUV ImageReader, with tap-to-focus and torch control layered on one shared preview request
 * builder. The calls must run in order: startPreview (or switchCamera) resolves the camera and
 * output sizes and creates the reader, then openCamera opens the device, whose onOpened builds the
 * preview request and session, and onConfigured starts the repeating request. focusAt,
 * cancelFocusTrigger and setFlash each edit captureRequestBuilder and re-issue it as the repeating
 * request. cameraAvailable and captureReady are flags that callbacks and the public methods share,
 * and camera callbacks are posted to backgroundHandler.
 */
package app.camera.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.camera.common.App;

public class Camera2Preview {

    public static final String TAG = "JUVlqB\u0100JUVlqB\u06e2\u0100";

    /**
     * Holds the chosen sizes, sensor orientation, requested aspect ratio and fallback size;
     * chooseSize reads it and setUpCameraOutputs writes it.
     */
    public final CameraConfig cameraConfig = new CameraConfig();

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }


    /**
     * Cleared when no camera is listed, setup throws, or session configuration fails; openCamera,
     * switchCamera, takePicture, focusAt and setFlash all return early while it is false.
     */
    public boolean cameraAvailable = true;

    /**
     * Tracks the outcome of the latest repeating preview frame; takePicture only captures while it
     * is true.
     */
    public boolean captureReady = true;

    public CameraManager cameraManager;
    public String cameraId;
    public CameraCharacteristics cameraCharacteristics;
    /**
     * Starts as the back lens; switchCamera flips it, and startPreview only ever moves it to the
     * front.
     */
    public int lensFacing = CameraMetadata.LENS_FACING_BACK;
    public CameraDevice cameraDevice;
    /**
     * The single preview builder that focus, flash and cancel requests all mutate; it is null
     * until onOpened builds it and again after releaseCamera.
     */
    public CaptureRequest.Builder captureRequestBuilder;
    public CameraCaptureSession captureSession;
    /**
     * Created in setUpCameraOutputs and added to every session, so it must exist before
     * openCamera's callback reaches createSession.
     */
    public ImageReader imageReader;
    public ImageReader.OnImageAvailableListener imageListener;

    public SurfaceTexture surfaceTexture;

    /**
     * Replaced by startPreview once it has been quit, because a HandlerThread cannot be started
     * twice.
     */
    public HandlerThread cameraThread = new HandlerThread("CameraThread");
    public Handler backgroundHandler;

    /**
     * Attached to the repeating preview request, so it fires for every preview frame and keeps
     * captureReady in step with the last one.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback(){
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            captureReady = true;
        }
        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            captureReady = false;
            Log.i(TAG, "开启预览失败-onCaptureFailed");
        }
    };

    /**
     * Starts at 1 and is only incremented, so the switch-lens-and-retry path in onError runs at
     * most once per instance.
     */
    public int openAttempts = 1;

    /**
     * Runs inside onOpened; builds the preview request with auto-exposure plus auto-flash, flash
     * off and continuous autofocus, then asks for a session that also includes the reader surface.
     * Exceptions are only printed, which leaves the preview unstarted.
     */
    @SuppressLint("Recycle")
    public final void createPreviewRequest(CameraDevice device){
        try {
            captureRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The Surface wraps the caller's texture, whose buffer size setUpCameraOutputs has
            // already set to the chosen preview size.
            final Surface surface = new Surface(surfaceTexture);
            captureRequestBuilder.addTarget(surface);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            createSession(device, surface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The session needs both the preview surface and the reader surface, because later still
     * captures target the reader and a request can only use surfaces the session was configured
     * with.
     */
    public final void createSession(CameraDevice device, Surface surface) throws Exception {
         CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback(){

            @Override
            public void onConfigured(CameraCaptureSession session) {
                // The session is stored before the repeating request starts, since
                // applyRepeatingRequest reads captureSession.
                captureSession = session;
                applyRepeatingRequest();
            }
            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                // No retry is made, and the flag blocks later openCamera, takePicture and focus
                // calls.
                cameraAvailable = false;
                Log.i(TAG, "开启预览失败-onConfigureFailed");
            }
        };
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Log.i(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.P");
            java.util.List<OutputConfiguration> list = new ArrayList<>();
            list.add(new OutputConfiguration(surface));
            list.add(new OutputConfiguration(imageReader.getSurface()));
            // This executor runs each command inline on the thread that submits it, not on
            // backgroundHandler.
            final SessionConfiguration sessionConfig = new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, list, new Executor(){
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            }, stateCallback);
            device.createCaptureSession(sessionConfig);
        }else{
            Log.i(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.P");
            List<Surface> surfaceList = new ArrayList<>();
            surfaceList.add(surface);
            surfaceList.add(imageReader.getSurface());
            // Before API 28 the state callbacks are posted to backgroundHandler.
            device.createCaptureSession(surfaceList, stateCallback, backgroundHandler);
        }

    }

    /**
     * Picks the first listed camera whose lens facing matches lensFacing, records its orientation,
     * picks picture and preview sizes, sizes the texture buffer and creates the reader. Any
     * exception, including having no matching camera when no earlier characteristics exist, clears
     * cameraAvailable.
     */
    public void setUpCameraOutputs() {
        try {
            String[] cameraList = cameraManager.getCameraIdList();
            if (cameraList == null || cameraList.length == 0) {
                Toast.makeText(App.context, "没有可用相机", Toast.LENGTH_SHORT).show();
                cameraAvailable = false;
                return;
            }
            // When no camera matches, cameraId and cameraCharacteristics keep whatever values they
            // held before.
            for (String tmpCameraId : cameraList) {
                final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(tmpCameraId);
                final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != lensFacing)
                    continue;
                cameraId = tmpCameraId;
                cameraCharacteristics =characteristics;
                break;
            }
            Log.i(TAG, "mCameraId: " + cameraId);
            // The orientation is stored in degrees, and calculateFocusArea checks it for 90 or 270
            // to swap preview width and height.
            cameraConfig.sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Log.i(TAG, "图片大小: ");
            // Picture and preview sizes are chosen on their own from two different lists (YUV
            // output and SurfaceTexture output), so they can differ.
            Size size = chooseSize(map.getOutputSizes(ImageFormat.YUV_420_888));
            cameraConfig.pictureWidth = size.getWidth();
            cameraConfig.pictureHeight = size.getHeight();
            Log.i(TAG, "预览大小: ");
            size = chooseSize(map.getOutputSizes(SurfaceTexture.class));
            cameraConfig.previewWidth = size.getWidth();
            cameraConfig.previewHeight = size.getHeight();

            // The buffer takes the output size as listed, in either orientation.
            surfaceTexture.setDefaultBufferSize(cameraConfig.previewWidth, cameraConfig.previewHeight);
            final float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

            // The reader holds at most two images at a time, so the listener has to close each
            // image it acquires or later frames cannot be acquired.
            imageReader = ImageReader.newInstance(cameraConfig.pictureWidth, cameraConfig.pictureHeight, ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);

        } catch (Exception e) {
            e.printStackTrace();
            cameraAvailable = false;
        }
    }

    /**
     * Tears down any open camera, records the texture and image listener, and prepares outputs,
     * but does not open the device; the caller must call openCamera afterwards.
     */
    public void startPreview(SurfaceTexture texture, int screenWidth, int screenHeight, float aspectRatio, boolean useBack, ImageReader.OnImageAvailableListener listener) {
        releaseCamera();
        surfaceTexture = texture;
        imageListener = listener;
        // Height is passed before width here.
        cameraConfig.setViewSize(screenHeight, screenWidth, aspectRatio);
        // When useBack is true, lensFacing keeps its current value rather than being reset to the
        // back lens.
        if (!useBack)
            lensFacing = CameraMetadata.LENS_FACING_FRONT;
        if (cameraManager == null) {
            cameraManager = (CameraManager) App.context.getSystemService(Context.CAMERA_SERVICE);
        }
        // A thread that has quit is replaced, and backgroundHandler is created on each start.
        if (!cameraThread.isAlive()){
            if (cameraThread.getState() != Thread.State.NEW)
                cameraThread = new HandlerThread("CameraThread");
            cameraThread.start();
            backgroundHandler = new Handler(cameraThread.getLooper());
        }
        // Runs after the handler exists, because the reader's listener is registered on
        // backgroundHandler.
        setUpCameraOutputs();
    }

    public interface FocusCallback{
        void onComplete();
    }

    /**
     * After quit the thread's state is no longer NEW, so the next startPreview builds a fresh
     * HandlerThread.
     */
    public void stopCameraThread(){
        try{
            cameraThread.interrupt();
            cameraThread.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps sizes whose width/height ratio is within 0.1 of the configured aspect ratio. The first
     * match is taken, and a later match replaces it only if it is narrower yet at least
     * fallbackWidth wide. With ratio 1.333, fallbackWidth 1280 and the list 4000x3000, 1920x1440,
     * 1280x960, 640x480, the pick goes 4000 to 1920 to 1280, skips 640, and returns 1280x960. If
     * 640x480 came first it would stay, since no later width is smaller. With no match, a size
     * built from the fallback width and height is returned.
     */
    public final Size chooseSize(Size[] sizeList) {
        List<Size> filteredList = new ArrayList<>();
        Size chosenList = null;
        for (Size size : sizeList) {
            // Multiplying by 1F forces float division, so 1920x1080 gives 1.777 rather than 1.
            float ratio = 1F * size.getWidth() / (float) size.getHeight();
            Log.i(TAG, "Size: " + size.getWidth() + ", " + size.getHeight() + ", " + ratio);
            if (Math.abs(ratio - cameraConfig.aspectRatio) < 0.1) {
                filteredList.add(size);
                if (chosenList == null || (size.getWidth() >= cameraConfig.fallbackWidth && chosenList.getWidth() > size.getWidth()))
                    chosenList = size;
            }
        }
        if (chosenList == null) {
            if (filteredList.isEmpty()) {
                chosenList = new Size(cameraConfig.fallbackWidth, cameraConfig.fallbackHeight);
            }else {
                //选择消去前第一个size
                chosenList = filteredList.get(0);
            }
        }

        return chosenList;
    }

    /**
     * Re-sends the current state of the shared builder as the repeating preview request, so each
     * edit to captureRequestBuilder takes effect only after this call.
     */
    public final void applyRepeatingRequest() {
        try {
            captureSession.setRepeatingRequest(captureRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Queues one still-capture request into the ImageReader; the frame is delivered through
     * imageListener on backgroundHandler.
     */
    public void takePicture() {
        if (!cameraAvailable)
            return;
        if (cameraDevice != null && captureReady) {
            try {
                // This uses its own builder, which targets only the image reader. The shared
                // preview builder is left as it is.
                final CaptureRequest.Builder stillBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                stillBuilder.addTarget(imageReader.getSurface());
                stillBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                stillBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                stillBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                stillBuilder.set(CaptureRequest.JPEG_ORIENTATION, cameraConfig.sensorOrientation);
                // The callback is null, so this capture does not change captureReady.
                captureSession.capture(stillBuilder.build(), null, backgroundHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes the session first, then the device, then the reader whose surface the session used.
     * Clearing the builder turns focusAt, setFlash and cancelFocusTrigger into no-ops until the
     * camera is opened again. The camera thread is left running.
     */
    public void releaseCamera() {
        try {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            captureRequestBuilder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after each focus attempt: it cancels the autofocus and precapture triggers and
     * restores continuous autofocus with auto-flash exposure on the repeating request.
     */
    public final void cancelFocusTrigger() {
        try {
            if (cameraAvailable && captureRequestBuilder != null) {
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                // The precapture CANCEL value exists only from API 23; older levels fall back to
                // IDLE.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                } else {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                }
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                applyRepeatingRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps a touch point on the view to a small metering rectangle in preview coordinates.
    public final Rect calculateFocusArea(int width, int height, float x, float y) {
        try {
            DisplayMetrics displayMetrics = App.context.getResources().getDisplayMetrics();
            // With a sensor turned 90 or 270 degrees, the buffer's width runs along the view's
            // height. For a 1920x1080 preview at 90 degrees, cw is 1080 and ch is 1920.
            final int cw = (cameraConfig.sensorOrientation == 90 || cameraConfig.sensorOrientation == 270) ? cameraConfig.previewHeight : cameraConfig.previewWidth;
            final int ch = (cameraConfig.sensorOrientation == 90 || cameraConfig.sensorOrientation == 270) ? cameraConfig.previewWidth : cameraConfig.previewHeight;
            // Touch y maps to the output x axis and touch x to the output y axis. With a 1080x2340
            // view and a tap at (540, 1170), newX = 1920/2340*1170 = 960 and newY = 1080/1080*540
            // = 540.
            float newX = ch * 1F / height * y;
            float newY = cw * 1F / width * x;
            // Shifts y by half the gap between the crop region height and ch; a crop height of
            // 3000 adds 540, giving newY = 1080.
            newY += (captureRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION).height() - ch) / 2F;
            // The square's side is 10dp rounded to pixels, 30 at density 3, giving Rect(960, 1080,
            // 990, 1110). Any exception leads to null, which focusAt treats as nothing to focus.
            return new Rect((int) newX, (int) newY, (int)(newX + (int) (10 * displayMetrics.density + 0.5f)),(int)(newY +  (int) (10 * displayMetrics.density + 0.5f)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every exit path in this method calls onComplete once when it is non-null, whether the camera
     * is not ready, no area was found, the capture finished or failed, or an exception was thrown.
     */
    public void focusAt(int viewWidth, int viewHeight, float x, float y, FocusCallback onComplete){
        if (captureRequestBuilder == null){
            if (onComplete != null)
                onComplete.onComplete();
            return;
        }
        if (!cameraAvailable){
            if (onComplete != null)
                onComplete.onComplete();
            return;
        }
        final Rect focusAreaTouch = calculateFocusArea(viewWidth, viewHeight, x, y);
        if (focusAreaTouch == null) {
            if (onComplete != null)
                onComplete.onComplete();
            return;
        }
        try {
            // AUTO mode is needed so the START trigger runs a single focus scan.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            // A weight of 1000 is the largest metering weight, and the same rectangle drives both
            // focus and exposure.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(focusAreaTouch, 1000)});
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{new MeteringRectangle(focusAreaTouch, 1000)});
            applyRepeatingRequest();

            // Set after the repeating request is applied, so the focus and precapture starts reach
            // the camera only through this single capture.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // The capture callbacks run on backgroundHandler, so onComplete is called from the
            // camera thread.
            captureSession.capture(captureRequestBuilder.build(), new CameraCaptureSession.CaptureCallback(){
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    super.onCaptureCompleted(session, request, result);
                    if (onComplete != null)
                        onComplete.onComplete();
                    cancelFocusTrigger();
                }
                @Override
                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                    super.onCaptureFailed(session, request, failure);
                    if (onComplete != null)
                        onComplete.onComplete();
                    cancelFocusTrigger();
                }
            }, backgroundHandler);

        } catch (Exception e) {
            e.printStackTrace();
            if (onComplete != null)
                onComplete.onComplete();
            cancelFocusTrigger();
        }
    }

    /**
     * Needs cameraId set by setUpCameraOutputs. Once the device opens, the chain runs
     * createPreviewRequest, then createSession, then applyRepeatingRequest.
     */
    @SuppressLint("MissingPermission")
    public void openCamera() {
        if (!cameraAvailable)
            return;
        try {
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    cameraDevice = device;
                    createPreviewRequest(device);
                }

                @Override
                public void onDisconnected(CameraDevice device) {

                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                    // On the first error the lens is flipped through switchCamera, which releases
                    // and re-prepares outputs for the other facing, and the open is retried; later
                    // errors only show a toast.
                    if (openAttempts == 1) {
                        Log.i(TAG, "切换摄像头尝试重新打开");
                        openAttempts++;
                        switchCamera();
                        openCamera();
                    } else {
                        openAttempts++;
                        Toast.makeText(App.context, "打开相机失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips between the back and front lens, keeps cameraConfig.frontCamera in step, then releases
     * and re-prepares outputs; like startPreview, it leaves the reopen to openCamera.
     */
    public void switchCamera() {
        if (!cameraAvailable)
            return;
        if (lensFacing == CameraMetadata.LENS_FACING_BACK) {
            lensFacing = CameraMetadata.LENS_FACING_FRONT;
            cameraConfig.frontCamera = true;
        } else {
            lensFacing = CameraMetadata.LENS_FACING_BACK;
            cameraConfig.frontCamera = false;
        }
        releaseCamera();
        setUpCameraOutputs();
    }

    /**
     * True only after onOpened has built the builder and onConfigured has stored the session.
     */
    public boolean isCameraReady(){
        return cameraDevice != null && captureRequestBuilder != null && captureSession != null;
    }
    /**
     * Returns the resulting torch state: false when the camera is not ready, is unavailable, or
     * uses the front lens.
     */
    public boolean setFlash(boolean isFlashOpen){
        if (captureRequestBuilder == null)
            return false;
        if (!cameraAvailable)
            return false;
        if (lensFacing == CameraMetadata.LENS_FACING_FRONT)
            return false;
        if (isFlashOpen) {
            // FLASH_MODE only takes effect when the auto-exposure mode is plain ON or OFF, so the
            // torch needs the auto-flash exposure mode dropped.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        } else {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }
        applyRepeatingRequest();
        return isFlashOpen;
    }

}
