/*
 * Drives a camera2 preview into a TextureView and saves still JPEG captures to the app's pictures
 * folder. Control starts from the TextureView surface callbacks. Once the surface is available,
 * initCameraInfo picks a camera with the current facing, sizes the preview and a JPEG ImageReader,
 * and opens the device; the open callback then builds one capture session, whose repeating preview
 * request startPreview restarts. autoFocus, clickFocus and flash each edit the shared request
 * builder mCaptureRequest in place, and an edit only takes effect once startPreview resubmits it.
 * Camera callbacks and the image listener run on a private HandlerThread, file writes run on a new
 * thread, and save listener calls run on the UI thread.
 */
package com.ralnoza.hua.view.camera2

import app.common.file.util.FileNameUtils
import app.window.insets.DimenUtils
import vZLTnMu108vZLTnMub92u108.FjqdKu10cFjqdKua41u10c.UCEINu103UCEINufa1u103.JUVlqBu100JUVlqBu6e2u100

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.widget.Toast

import com.ralnoza.hua.App
import com.doris.media.picker.utils.MediaUtils

import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlin.concurrent.thread

/**
 * The activity serves as the Context for the camera service, toasts, the permission check and
 * UI-thread posting; the TextureView supplies the preview surface, and its surface lifecycle
 * starts and releases the camera.
 */
class Camera2Helper(val mActivity: Activity, private val mTextureView: TextureView) {
    //相机管理器
    private lateinit var mCameraManager: CameraManager

    //相机特征
    private lateinit var mCameraCharacteristics: CameraCharacteristics

    //相机输出宽高大小
    private val mDefaultSize = Size(1920, 1080)
    /**
     * Starts as the screen size only so the field is non-null; initCameraInfo replaces it with the
     * chosen preview output size before sizing the surface buffer, and getFocusRect maps taps
     * against it.
     */
    private var mPreviewSize: Size =
        Size(DimenUtils.getScreenWidth(mActivity), DimenUtils.getScreenHeight(mActivity))

    //打开的相机id
    private var mCameraId: String = "0"
    /**
     * Holds the wanted facing, not a confirmed one: switch_ toggles it before initCameraInfo
     * searches for a matching camera, and flash refuses to act while it is LENS_FACING_FRONT.
     */
    private var mCameraFacing = CameraCharacteristics.LENS_FACING_BACK
    /**
     * Read from SENSOR_ORIENTATION when a camera is chosen and passed unchanged as the JPEG
     * rotation in takePic.
     */
    private var mCameraSensorOrientation: Int = 0
    private var canExchangeCamera: Boolean = false
    /**
     * One of the takePic guards; the preview capture callback sets it to true on every completed
     * frame.
     */
    private var canTakePic = true

    //打开的相机
    private var mCameraDevice: CameraDevice? = null

    //图像捕获会话
    private var mCameraCaptureSession: CameraCaptureSession? = null

    //图像接收器
    private var mImageReader: ImageReader? = null

    //获取拍摄到的图片
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        val img: Image = reader.acquireNextImage()
        val buffer: ByteBuffer = img.planes[0].buffer
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        img.close()
        // Disk I/O runs on a new thread to keep it off the camera thread; any exception from
        // building the path, writing or the media refresh ends in onSavePictureFail, and both
        // listener calls are posted to the UI thread.
        thread {
            try {
                val fileName = App.getInstance().getPicturesPath() + "/" + FileNameUtils.createFileName()
                FileOutputStream(fileName).use { fos ->
                    fos.write(data)
                    fos.flush()
                }
                // Runs after use has closed the stream, so the file is complete when its path is
                // passed on.
                MediaUtils.refreshSystemMedia(mActivity, fileName)
                mActivity.runOnUiThread {
                    mSavePictureListener?.onSavePictureSuccess(fileName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mActivity.runOnUiThread {
                    mSavePictureListener?.onSavePictureFail()
                }
            }
        }
    }

    //相机线程处理器
    private var mCameraHandler: Handler

    //请求创造器
    private var mCaptureRequest: CaptureRequest.Builder? = null

    //预览回调
    private val mCaptureCallBack: CameraCaptureSession.CaptureCallback =
        object : CameraCaptureSession.CaptureCallback() {
            // Every frame of the repeating preview request arrives here, which is how the flags
            // become true once preview is running.
            override fun onCaptureCompleted(
                session: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult
            ) {
                super.onCaptureCompleted(session, request, result)
                canExchangeCamera = true
                canTakePic = true
            }

            // Only logs; a failed frame leaves both flags unchanged.
            override fun onCaptureFailed(
                session: CameraCaptureSession,
                request: CaptureRequest,
                failure: CaptureFailure
            ) {
                super.onCaptureFailed(session, request, failure)
                println("onCaptureFailed: 开启预览失败！")
            }
        }

    private val handlerThread: HandlerThread
    private var mSavePictureListener: SavePictureListener? = null

    /**
     * The camera opens only from onSurfaceTextureAvailable, so nothing happens until the view has
     * a SurfaceTexture to preview into; the HandlerThread created here gives every camera callback
     * and the image listener one background looper.
     */
    init {
        //检测TextureView是否可用
        mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            //可用
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                initCameraInfo()
            }

            //销毁
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets TextureView release the SurfaceTexture itself, so the
                // session, device and reader are closed first.
                releaseCamera()
                return true
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }


            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        //初始化相机线程和相机线程处理器
        handlerThread = HandlerThread("CameraThread")
        // The thread must be started before its looper is read; an unstarted HandlerThread returns
        // a null looper.
        handlerThread.start()
        mCameraHandler = Handler(handlerThread.looper)
    }

    /**
     * 自动对焦
     */
    fun autoFocus() {
        // Resets the one-shot triggers left over from clickFocus, returns to continuous AF and
        // auto-flash exposure, and resubmits the repeating request so the change takes effect.
        mCaptureRequest?.set(
            CaptureRequest.CONTROL_AF_TRIGGER,
            CameraMetadata.CONTROL_AF_TRIGGER_CANCEL
        )
        // The precapture CANCEL value exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL
            )
        }
        mCaptureRequest?.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        )
        mCaptureRequest?.set(
            CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
        )
        startPreview()
    }

    /**
     * 创建预览会话
     *
     * @param device 相机设备
     */
    private fun createCaptureSession(device: CameraDevice) {
        // The preview request targets only the TextureView surface, so repeating frames never push
        // JPEGs into the ImageReader.
        mCaptureRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        val surface = Surface(mTextureView.surfaceTexture)
        mCaptureRequest?.addTarget(surface)
        mCaptureRequest?.set(
            CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
        )
        mCaptureRequest?.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        )
        // Both surfaces are registered with the session up front, so takePic can later target the
        // ImageReader without reconfiguring; initCameraInfo creates mImageReader before it calls
        // openCamera.
        device.createCaptureSession(
            listOf(surface, mImageReader?.surface),
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    println("开启预览会话失败！")
                }

                // startPreview does nothing while mCameraCaptureSession is null, so the session
                // must be stored first.
                override fun onConfigured(session: CameraCaptureSession) {
                    mCameraCaptureSession = session
                    startPreview()
                }
            },
            mCameraHandler
        )
    }

    /**
     * 从候选尺寸中选取与默认尺寸宽高比相同的尺寸
     */
    private fun getBestSize(sizeList: List<Size>): Size {
        // The target ratio is 1920/1080 ≈ 1.778. A candidate matches when its own ratio is within
        // 0.001 of it: for example, 1280x720 (1.778) matches, but 1440x1080 (1.333) does not.
        val rate = mDefaultSize.width.toFloat() / mDefaultSize.height
        var bestSize: Size = mDefaultSize
        for (i in sizeList.indices) {
            val ratio = sizeList[i].width.toFloat() / sizeList[i].height
            if (Math.abs(ratio - rate) < 0.001) {
                // A 1920-wide match ends the search with the default size; an empty list skips the
                // loop and also returns the default.
                if (sizeList[i].width == mDefaultSize.width) {
                    bestSize = mDefaultSize
                    break
                }
                if (sizeList[i].width > mDefaultSize.width && sizeList[i].width < bestSize.width) {
                    bestSize = sizeList[i]
                }
            }
        }
        return bestSize
    }

    /**
     * 计算点击区域
     *
     * @param viewHeight 控件的高度
     * @param viewWidth  控件的宽度
     * @param x          点击的X坐标
     * @param y          点击的Y坐标
     */
    private fun getFocusRect(viewHeight: Int, viewWidth: Int, x: Float, y: Float): Rect {
        // Maps a tap from view pixels to preview pixels across axes: x is scaled by preview height
        // over view height, and y by preview width over view width. For example, with a 1920x1080
        // preview, a 1000-wide, 2000-high view and a tap at x=500, y=400: realX = 1080/2000*500 =
        // 270 and realY = 1920/1000*400 = 768.
        val previewH = mPreviewSize.height
        val previewW = mPreviewSize.width
        val previewRealX = previewH / viewHeight.toFloat() * x
        val previewRealY = previewW / viewWidth.toFloat() * y
        // Both !! operators throw if no request exists yet or the request has no crop region;
        // clickFocus catches that and still completes.
        val sensorMode = mCaptureRequest!![CaptureRequest.SCALER_CROP_REGION]
        // Offsets against the crop region height. With a 3000-high crop region and a 1080 preview
        // height, offHeight = 960, so the example rect has left 768, top 1230, and sides of 10 dp
        // converted to pixels.
        val offHeight = (sensorMode!!.height() - mPreviewSize.height) / 2
        val w = DimenUtils.dp2px(10)
        val focusRect = Rect(
            previewRealY.toInt(),
            previewRealX.toInt() + offHeight,
            (previewRealY + w).toInt(),
            (previewRealX + offHeight + w).toInt()
        )
        return focusRect
    }

    /**
     * 相机信息初始化
     */
    private fun initCameraInfo() {
        //获取相机管理者
        mCameraManager = mActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        //获取所有可用相机ID
        val cameraIdList: Array<String> = mCameraManager.cameraIdList
        // An empty ID list and a list with no camera of the wanted facing both end with a toast
        // and no camera opened, leaving the earlier fields as they were.
        if (cameraIdList.isEmpty()) {
            Toast.makeText(mActivity, "没有可用相机", Toast.LENGTH_SHORT).show()
            return
        }
        var found = false
        for (id in cameraIdList) {
            //获取相机特征
            val characteristics: CameraCharacteristics =
                mCameraManager.getCameraCharacteristics(id)
            val facing =
                characteristics.get(CameraCharacteristics.LENS_FACING)
            //如果是当前选择朝向的摄像头
            if (facing != null && facing == mCameraFacing) {
                //这个就作为打开的相机ID
                mCameraId = id
                mCameraCharacteristics = characteristics
                found = true
                break
            }
        }
        if (!found) {
            Toast.makeText(mActivity, "没有可用相机", Toast.LENGTH_SHORT).show()
            return
        }
        // The !! throws if the characteristics lack SENSOR_ORIENTATION.
        mCameraSensorOrientation =
            mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
        //获取相机配置信息
        val config: StreamConfigurationMap? =
            mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        // A missing stream configuration map yields empty lists, and getBestSize answers those
        // with the default size.
        val jpegList: List<Size> =
            config?.getOutputSizes(ImageFormat.JPEG)?.let {
                it.toList()
            } ?: emptyList()
        val bestJpegSize = getBestSize(jpegList)
        val list: List<Size> =
            config?.getOutputSizes(SurfaceTexture::class.java)?.let {
                it.toList()
            } ?: emptyList()
        mPreviewSize = getBestSize(list)
        // The surface buffer is sized before the session exists, so the camera streams at this
        // size. The reader created next holds one image, so each JPEG must be closed before the
        // next can be acquired, which the listener does.
        mTextureView.surfaceTexture?.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height)
        //按照片尺寸创建图像接收器
        mImageReader = ImageReader.newInstance(
            bestJpegSize.width,
            bestJpegSize.height,
            ImageFormat.JPEG,
            1
        )
        //照片可用的监听
        mImageReader?.setOnImageAvailableListener(onImageAvailableListener, mCameraHandler)
        //打开相机
        openCamera()
    }

    /**
     * 打开相机
     */
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        // The helper's result is compared with PERMISSION_GRANTED; any other value stops here with
        // a toast and no open attempt.
        if (JUVlqBu100JUVlqBu6e2u100.`JUVlqBĀJUVlqBۢĀ`(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mActivity, "没有相机权限！", Toast.LENGTH_SHORT).show()
            return
        }
        // Callbacks arrive on mCameraHandler, and only onOpened continues the chain into a capture
        // session.
        mCameraManager.openCamera(mCameraId, object : CameraDevice.StateCallback() {
            //相机开启状态
            override fun onOpened(camera: CameraDevice) {
                mCameraDevice = camera
                createCaptureSession(camera)
            }

            //相机断开连接
            override fun onDisconnected(camera: CameraDevice) {
                println("onDisconnected")
                camera.close()
            }

            //出现错误
            override fun onError(camera: CameraDevice, error: Int) {
                println("onError $error")
                camera.close()
                Toast.makeText(mActivity, "打开相机失败！$error", Toast.LENGTH_SHORT).show()
            }
        }, mCameraHandler)
    }

    /**
     * Runs a one-shot tap-to-focus. Both AF and AE regions are set to the tap rectangle at maximum
     * weight, AF switches to AUTO, and both triggers start. startPreview puts the triggered
     * request into the repeating stream, and the separate capture gives a callback to wait on. On
     * completion, failure or any exception, onComplete runs first; autoFocus then cancels the
     * triggers and restores continuous focus.
     */
    fun clickFocus(viewHeight: Int, viewWidth: Int, x: Float, y: Float, onComplete: () -> Unit) {
        try {
            val focusRect = getFocusRect(viewHeight, viewWidth, x, y)
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AF_REGIONS,
                arrayOf(MeteringRectangle(focusRect, MeteringRectangle.METERING_WEIGHT_MAX))
            )
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AE_REGIONS,
                arrayOf(MeteringRectangle(focusRect, MeteringRectangle.METERING_WEIGHT_MAX))
            )
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_AUTO
            )
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_START
            )
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            )
            startPreview()
            mCameraCaptureSession?.capture(
                mCaptureRequest!!.build(),
                object : CameraCaptureSession.CaptureCallback() {
                    override fun onCaptureCompleted(
                        session: CameraCaptureSession,
                        request: CaptureRequest,
                        result: TotalCaptureResult
                    ) {
                        super.onCaptureCompleted(session, request, result)
                        onComplete.invoke()
                        autoFocus()
                    }

                    override fun onCaptureFailed(
                        session: CameraCaptureSession,
                        request: CaptureRequest,
                        failure: CaptureFailure
                    ) {
                        super.onCaptureFailed(session, request, failure)
                        onComplete.invoke()
                        autoFocus()
                    }
                },
                mCameraHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
            onComplete.invoke()
            autoFocus()
        }
    }

    /**
     * 闪光灯
     */
    fun flash(enable: Boolean): Boolean {
        // A front-facing camera is refused with false and no change to the request.
        if (mCameraFacing == CameraCharacteristics.LENS_FACING_FRONT) return false
        if (enable) {
            // FLASH_MODE only takes effect while AE mode is ON or OFF, so enabling replaces auto
            // flash with ON and keeps the torch lit through preview; disabling restores auto flash
            // and turns the torch off.
            mCaptureRequest?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            mCaptureRequest?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
        } else {
            mCaptureRequest?.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
            mCaptureRequest?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        }
        mCaptureRequest?.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        )
        startPreview()
        // The return is the new torch state, or false when the front-facing guard applies.
        return enable
    }

    /**
     * 释放相机
     */
    fun releaseCamera() {
        // The session is closed before the device that owns it, and the references are nulled, so
        // startPreview and takePic do nothing until a camera is opened again.
        mCameraCaptureSession?.close()
        mCameraCaptureSession = null
        mCameraDevice?.close()
        mCameraDevice = null
        mImageReader?.close()
        mImageReader = null
        canExchangeCamera = false
    }

    fun setSavePictureListener(listener: SavePictureListener) {
        mSavePictureListener = listener
    }

    /**
     * 开始预览
     */
    fun startPreview() {
        // Does nothing while there is no session. The builder is rebuilt on every call, so all
        // edits since the last call are sent; exceptions, such as from a closed session, are only
        // printed.
        try {
            mCameraCaptureSession?.setRepeatingRequest(
                mCaptureRequest!!.build(),
                mCaptureCallBack,
                mCameraHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 切换摄像头
     */
    fun switch_() {
        // Toggles only between back and front. The release must run first so the old device is
        // closed before initCameraInfo opens the new one on the same surface.
        mCameraFacing =
            if (mCameraFacing == CameraCharacteristics.LENS_FACING_BACK) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        releaseCamera()
        initCameraInfo()
    }

    /**
     * 拍照
     */
    @Throws(CameraAccessException::class)
    fun takePic() {
        // Returns silently while no device is open, the TextureView has no surface, or canTakePic
        // is false.
        if (mCameraDevice == null || !mTextureView.isAvailable || !canTakePic) return
        mCameraDevice?.let {
            // A separate still-capture request targets only the ImageReader, so the JPEG reaches
            // onImageAvailableListener without a capture callback, while the repeating preview
            // keeps running.
            val stillRequest = it.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            //输出目标
            stillRequest.addTarget(mImageReader!!.surface)
            //自动聚焦
            stillRequest.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            stillRequest.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
            stillRequest.set(
                CaptureRequest.JPEG_ORIENTATION,
                mCameraSensorOrientation
            ) //根据摄像头方向对保存的照片进行旋转，使其为"自然方向"
            if (mCameraCaptureSession != null) {
                mCameraCaptureSession!!.capture(stillRequest.build(), null, mCameraHandler)
            } else {
                Toast.makeText(mActivity, "拍照异常！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Receives either the saved file path or a failure notice, in both cases on the UI thread.
     */
    interface SavePictureListener {
        fun onSavePictureSuccess(path: String)
        fun onSavePictureFail()
    }
}
