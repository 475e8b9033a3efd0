package com.neusoft.snap.qrcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.io.IOException;

/**
 * Gives the scanner its frames. They come from a FrameSource: the device camera's preview by
 * default, or any other source set with setFrameSource (for example a still QR code image).
 */
public final class CameraManager {

    /**
     * A source of frames for the decoder.
     */
    public interface FrameSource {
        void open(SurfaceHolder holder) throws IOException;

        /** Sends one frame to handler as message what, its obj a LuminanceSource. */
        void requestFrame(Handler handler, int what);

        void close();
    }

    private static CameraManager cameraManager;
    private static FrameSource frameSource;
    private FrameSource openSource;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * The source the next openDriver opens; null goes back to the device camera.
     */
    public static void setFrameSource(FrameSource source) {
        frameSource = source;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (openSource == null) {
            FrameSource source = frameSource != null ? frameSource : new CameraSource();
            source.open(holder);
            openSource = source;
        }
    }

    public void closeDriver() {
        if (openSource != null) {
            openSource.close();
            openSource = null;
        }
    }

    public void requestPreviewFrame(Handler handler, int what) {
        if (openSource != null) {
            openSource.requestFrame(handler, what);
        }
    }

    /**
     * A still picture: its one frame is sent once per open, since it never changes.
     */
    public static class ImageSource implements FrameSource {
        private final LuminanceSource frame;
        private boolean sent;

        public ImageSource(Bitmap image) {
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            frame = new RGBLuminanceSource(width, height, pixels);
        }

        @Override
        public void open(SurfaceHolder holder) {
            sent = false;
        }

        @Override
        public void requestFrame(Handler handler, int what) {
            if (!sent) {
                sent = true;
                handler.obtainMessage(what, frame).sendToTarget();
            }
        }

        @Override
        public void close() {
        }
    }

    /**
     * The device camera's preview shown on the holder; each request takes the next preview frame.
     */
    static class CameraSource implements FrameSource {
        private Camera camera;

        @Override
        public void open(SurfaceHolder holder) throws IOException {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("没有可用的摄像头");
            }
            boolean started = false;
            try {
                camera.setPreviewDisplay(holder);
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes() != null
                        && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
                camera.setDisplayOrientation(90);
                camera.startPreview();
                started = true;
            } finally {
                if (!started) {
                    camera.release();
                    camera = null;
                }
            }
        }

        @Override
        public void requestFrame(final Handler handler, final int what) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    Camera.Size size = c.getParameters().getPreviewSize();
                    handler.obtainMessage(what, new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false)).sendToTarget();
                }
            });
        }

        @Override
        public void close() {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
