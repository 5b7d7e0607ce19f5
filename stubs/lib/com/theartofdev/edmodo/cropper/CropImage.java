/*
 * Stand-in for the Android Image Cropper library class com.theartofdev.edmodo.cropper.CropImage,
 * written for this project. It holds only the members the app calls.
 */
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for picking an image to crop: the picker chooser, its result, the permissions it may
 * need, and an oval mask for cropped bitmaps.
 */
public final class CropImage {

    private static final String TAG = "CropImage";

    /** Request code of the chooser started by {@link #startPickImageActivity(Activity)}. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /** Request code the app uses when asking for the storage permission for a picked image. */
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;

    /** Request code the app uses when asking for the camera permission before picking. */
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 2011;

    /** File, in the cache directory, holding a photo returned by the camera. */
    private static final String CAMERA_RESULT_FILE = "pick_image_camera_result.jpg";

    private CropImage() {
    }

    /**
     * Starts a chooser between the gallery (and other image sources) and the camera apps, with
     * request code {@link #PICK_IMAGE_CHOOSER_REQUEST_CODE}. Read the picked image with
     * {@link #getPickImageResultUri(Context, Intent)}.
     */
    public static void startPickImageActivity(Activity activity) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // The camera is asked for its small in-memory result, which getPickImageResultUri
        // stores in the cache; no file has to be shared with the camera app.
        List<Intent> cameraIntents = new ArrayList<Intent>();
        PackageManager packageManager = activity.getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> cameraApps = packageManager.queryIntentActivities(captureIntent, 0);
        if (cameraApps != null) {
            for (ResolveInfo info : cameraApps) {
                Intent intent = new Intent(captureIntent);
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                cameraIntents.add(intent);
            }
        }

        Intent chooser = Intent.createChooser(galleryIntent, "Select source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Intent[cameraIntents.size()]));
        activity.startActivityForResult(chooser, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Returns the image picked through {@link #startPickImageActivity(Activity)}: the content
     * address chosen in a gallery, or, for a camera photo, a file in the cache directory holding
     * it. Returns null when the result holds no image.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return null;
        }
        File file = new File(context.getCacheDir(), CAMERA_RESULT_FILE);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot store the camera photo", e);
            return null;
        } finally {
            closeQuietly(out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Tells whether the camera permission must be asked for before the camera can be offered:
     * from Android 6 on, an app that declares the camera permission in its manifest may only
     * start the camera once the permission is granted.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && declaresPermission(context, Manifest.permission.CAMERA)
                && !isGranted(context, Manifest.permission.CAMERA);
    }

    /**
     * Tells whether the storage permission must be asked for before the image can be read: from
     * Android 6 on, when the permission is not granted and the image cannot be opened without it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && !canOpen(context, uri);
    }

    /**
     * Returns a copy of the bitmap keeping only the oval inscribed in it; outside the oval the
     * copy is transparent.
     */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return output;
    }

    private static boolean declaresPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read own package", e);
        }
        return false;
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean canOpen(Context context, Uri uri) {
        if (uri == null) {
            return true;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in != null;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
