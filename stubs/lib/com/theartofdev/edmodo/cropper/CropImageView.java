/*
 * Stand-in for the Android Image Cropper library class
 * com.theartofdev.edmodo.cropper.CropImageView, written for this project. It holds only the
 * members the app calls, plus setCropShape so that the shape can be chosen.
 */
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image with a crop window over it. The window is dragged by its inside and resized by
 * its corners; it stays within the image. The image is fitted into the view, loaded in the
 * background by {@link #setImageUriAsync(Uri)} (large images are scaled down and turned upright
 * by their EXIF orientation), and can be turned with {@link #rotateImage(int)}.
 * {@link #getCroppedImageAsync()} cuts the part of the image under the window, at the loaded
 * resolution, and hands it to the {@link OnCropImageCompleteListener}. With
 * {@link CropShape#OVAL} the window is drawn as an oval; the cropped bitmap stays rectangular
 * (see {@link CropImage#toOvalBitmap(Bitmap)}).
 */
public class CropImageView extends View {

    private static final String TAG = "CropImageView";

    /** Longest side, in pixels, an image is loaded with. */
    private static final int MAX_LOADED_SIZE = 2048;

    /** Share of each image side left outside the crop window when an image is shown. */
    private static final float INITIAL_INSET = 0.1f;

    /**
     * Shape of the crop window.
     */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    /**
     * Told when an image set with {@link #setImageUriAsync(Uri)} has been loaded, or failed to.
     */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    /**
     * Receives the result of {@link #getCroppedImageAsync()}.
     */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Result of a crop.
     */
    public static class CropResult {

        private final Bitmap bitmap;

        /**
         * Holds only the cropped bitmap, unlike the library's CropResult, which also gives the
         * error, the source and output URIs, the crop rectangle, the crop points and the rotation.
         */
        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The cropped image.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_MOVE = 4;
    // Corner indices 0..3: left-top, right-top, right-bottom, left-bottom.

    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;
    private CropShape cropShape = CropShape.RECTANGLE;

    private Bitmap bitmap;
    /** Crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private LoadTask loadTask;

    /** Where the bitmap is drawn, and its scale, set by layoutImage(). */
    private final RectF imageRect = new RectF();
    private float scale = 1f;

    private int touchMode = TOUCH_NONE;
    private float lastX;
    private float lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF viewCrop = new RectF();
    private float handleSize;
    private float touchRadius;
    private float minWindowSize;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        handleSize = 6f * density;
        touchRadius = 24f * density;
        minWindowSize = 40f * density;
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * density);
        borderPaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1f * density);
        outlinePaint.setColor(Color.argb(120, 255, 255, 255));
        handlePaint.setColor(Color.WHITE);
    }

    // ---- members the app calls ------------------------------------------------------------

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.cropImageCompleteListener = listener;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape == null ? CropShape.RECTANGLE : cropShape;
        invalidate();
    }

    /**
     * Loads the image in the background and shows it with a new crop window; the
     * {@link OnSetImageUriCompleteListener} is told when done. A load still running is dropped.
     */
    public void setImageUriAsync(Uri uri) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask(uri);
        loadTask.execute();
    }

    /**
     * Turns the image clockwise by the given degrees; the crop window turns with it.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        matrix.mapRect(cropRect);
        bitmap = rotated;
        clampCropRect();
        invalidate();
    }

    /**
     * Cuts the image under the crop window in the background and hands it to the
     * {@link OnCropImageCompleteListener}. Does nothing while no image is shown.
     */
    public void getCroppedImageAsync() {
        if (bitmap == null) {
            Log.w(TAG, "no image to crop");
            return;
        }
        new CropTask(bitmap, new RectF(cropRect)).execute();
    }

    // ---- loading and cropping -------------------------------------------------------------

    private void onImageLoaded(Uri uri, Bitmap loaded, Exception error) {
        if (loaded != null) {
            bitmap = loaded;
            float insetX = loaded.getWidth() * INITIAL_INSET;
            float insetY = loaded.getHeight() * INITIAL_INSET;
            cropRect.set(insetX, insetY, loaded.getWidth() - insetX, loaded.getHeight() - insetY);
            invalidate();
        }
        if (setImageUriCompleteListener != null) {
            setImageUriCompleteListener.onSetImageUriComplete(this, uri, error);
        }
    }

    private void onImageCropped(Bitmap cropped) {
        if (cropImageCompleteListener != null) {
            cropImageCompleteListener.onCropImageComplete(this, new CropResult(cropped));
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            CropImage.closeQuietly(in);
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_LOADED_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap decoded;
        in = resolver.openInputStream(uri);
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            CropImage.closeQuietly(in);
        }
        if (decoded == null) {
            throw new IOException("cannot decode image " + uri);
        }
        int degrees = exifRotation(resolver, uri);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees);
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        }
        return decoded;
    }

    /**
     * Clockwise turn, in degrees, that makes the image upright according to its EXIF data; 0
     * when it cannot be read.
     */
    private static int exifRotation(ContentResolver resolver, Uri uri) {
        ExifInterface exif = null;
        InputStream in = null;
        try {
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in = resolver.openInputStream(uri);
                if (in != null) {
                    exif = new ExifInterface(in);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read EXIF of " + uri, e);
        } finally {
            CropImage.closeQuietly(in);
        }
        if (exif == null) {
            return 0;
        }
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {

        private final Uri uri;
        private final ContentResolver resolver;
        private Exception error;

        LoadTask(Uri uri) {
            this.uri = uri;
            this.resolver = getContext().getContentResolver();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                return decode(resolver, uri);
            } catch (Exception e) {
                error = e;
            } catch (OutOfMemoryError e) {
                error = new IOException("image too large: " + uri);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap loaded) {
            if (loadTask == this) {
                loadTask = null;
            }
            if (error != null) {
                Log.e(TAG, "cannot load " + uri, error);
            }
            onImageLoaded(uri, loaded, error);
        }
    }

    private class CropTask extends AsyncTask<Void, Void, Bitmap> {

        private final Bitmap source;
        private final RectF window;

        CropTask(Bitmap source, RectF window) {
            this.source = source;
            this.window = window;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Rect area = new Rect();
            window.round(area);
            if (!area.intersect(0, 0, source.getWidth(), source.getHeight())) {
                area.set(0, 0, source.getWidth(), source.getHeight());
            }
            return Bitmap.createBitmap(source, area.left, area.top,
                    Math.max(1, area.width()), Math.max(1, area.height()));
        }

        @Override
        protected void onPostExecute(Bitmap cropped) {
            onImageCropped(cropped);
        }
    }

    // ---- drawing ----------------------------------------------------------------------------

    /**
     * Fits the bitmap into the content area, centred.
     */
    private void layoutImage() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            imageRect.setEmpty();
            scale = 1f;
            return;
        }
        scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        float shownWidth = bitmap.getWidth() * scale;
        float shownHeight = bitmap.getHeight() * scale;
        imageRect.set(left + (width - shownWidth) / 2f, top + (height - shownHeight) / 2f,
                left + (width + shownWidth) / 2f, top + (height + shownHeight) / 2f);
    }

    private void cropRectInView(RectF out) {
        out.set(imageRect.left + cropRect.left * scale, imageRect.top + cropRect.top * scale,
                imageRect.left + cropRect.right * scale, imageRect.top + cropRect.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutImage();
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        cropRectInView(viewCrop);

        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(imageRect, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            path.addOval(viewCrop, Path.Direction.CW);
        } else {
            path.addRect(viewCrop, Path.Direction.CW);
        }
        canvas.drawPath(path, dimPaint);

        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(viewCrop, borderPaint);
            // Thin outline of the oval's bounds, on which the corner handles sit.
            canvas.drawRect(viewCrop, outlinePaint);
        } else {
            canvas.drawRect(viewCrop, borderPaint);
        }
        float[] corners = corners(viewCrop);
        for (int i = 0; i < 4; i++) {
            canvas.drawRect(corners[2 * i] - handleSize, corners[2 * i + 1] - handleSize,
                    corners[2 * i] + handleSize, corners[2 * i + 1] + handleSize, handlePaint);
        }
    }

    private static float[] corners(RectF rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.top,
                rect.right, rect.bottom, rect.left, rect.bottom};
    }

    // ---- touch ------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layoutImage();
                cropRectInView(viewCrop);
                touchMode = touchModeAt(x, y);
                if (touchMode == TOUCH_NONE) {
                    return false;
                }
                lastX = x;
                lastY = y;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_NONE || scale <= 0f) {
                    return false;
                }
                float dx = (x - lastX) / scale;
                float dy = (y - lastY) / scale;
                lastX = x;
                lastY = y;
                if (touchMode == TOUCH_MOVE) {
                    moveWindow(dx, dy);
                } else {
                    moveCorner(touchMode, dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = touchMode != TOUCH_NONE;
                touchMode = TOUCH_NONE;
                return handled;
            default:
                return touchMode != TOUCH_NONE;
        }
    }

    /**
     * Hits only the four corners and the inside, so the window is resized by its corners alone;
     * the library also lets each edge be dragged on its own, moving just that side.
     */
    private int touchModeAt(float x, float y) {
        float[] corners = corners(viewCrop);
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= touchRadius) {
                return i;
            }
        }
        return viewCrop.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private void moveWindow(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        dx = Math.max(-cropRect.left, Math.min(dx, width - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, height - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void moveCorner(int corner, float dx, float dy) {
        float minSize = Math.min(minWindowSize / scale, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        boolean left = corner == 0 || corner == 3;
        boolean top = corner == 0 || corner == 1;
        if (left) {
            cropRect.left = Math.max(0f, Math.min(cropRect.left + dx, cropRect.right - minSize));
        } else {
            cropRect.right = Math.min(bitmap.getWidth(), Math.max(cropRect.right + dx, cropRect.left + minSize));
        }
        if (top) {
            cropRect.top = Math.max(0f, Math.min(cropRect.top + dy, cropRect.bottom - minSize));
        } else {
            cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(cropRect.bottom + dy, cropRect.top + minSize));
        }
    }

    /**
     * Keeps the crop window inside the image and at least one pixel in size.
     */
    private void clampCropRect() {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        cropRect.left = Math.max(0f, Math.min(cropRect.left, width - 1f));
        cropRect.top = Math.max(0f, Math.min(cropRect.top, height - 1f));
        cropRect.right = Math.max(cropRect.left + 1f, Math.min(cropRect.right, width));
        cropRect.bottom = Math.max(cropRect.top + 1f, Math.min(cropRect.bottom, height));
    }
}
