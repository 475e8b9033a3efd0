/*
 * Image and avatar helpers: saving bitmaps as JPEG files and into the system gallery, downscaling
 * a picture by an integer sample size before re-encoding it, and posting avatars or image batches
 * to the avatar server through ApiClient.postRaw. Upload results come back asynchronously through
 * handler objects. These are the avatar callback classes in this package, and ImageIdCollector
 * instances that share one id list per batch.
 */
package com.neusoft.nmaf.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.config.FileDirs;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ImageUploader
{
    /**
     * Writes bmp as a quality-100 JPEG into the image directory and reports onSuccess. It then
     * inserts the file into the system gallery and asks the media scanner to scan it; gallery
     * insert errors are only printed. callback must not be null.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, ImSendCallback callback)
    {
        File imageDir = new File(FileDirs.getImageDir().getAbsolutePath());
        if (!imageDir.exists())
        {
            imageDir.mkdirs();
        }
        String file_name = System.currentTimeMillis() + ".jpg";
        File file = new File(imageDir,file_name);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 向缓冲区之中压缩图片
            fos.flush();
            fos.close();
            callback.onSuccess(null);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            callback.onFailure(-1,"");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                fos.close();
            } catch (IOException closeException)
            {
                closeException.printStackTrace();
            }
            callback.onFailure(-1, "");
            return;
        }
        // 其次把文件插入到系统图库
        try
        {
            // On the normal path this runs after onSuccess, so the callback fires before the image
            // reaches the gallery.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file_name, null);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }

    /**
     * Encodes a quality-80 JPEG under a millisecond-timestamp name and returns its path. Returns
     * "" only when the file cannot be opened; flush or close errors still return the path.
     */
    public static String saveBitmapToFile(Bitmap bitmap,String saveDir)
    {
        File file = new File(saveDir);
        if (!file.exists())
        {
            file.mkdirs();
        }
        file = new File(file,String.valueOf(System.currentTimeMillis())+".jpg");
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        try
        {
            out.flush();
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * The bounds-only decode returns no bitmap and its result is not checked, so any existing file
     * over 300 bytes counts as valid unless decoding throws.
     */
    public static boolean isValidImageFile(String imgFilePath)
    {
        boolean isImageFile = false;
        File imgFile = new File(imgFilePath);
        try
        {
            if (imgFile.exists() && imgFile.length()>300)
            {
                Options options = new Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgFilePath,options);
                isImageFile = true;
            }
            else
            {
                isImageFile = false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            isImageFile = false;
        }
         return isImageFile;
    }

    public static String compressImage(String srcFilePath,String saveDir)
    {
        Options options;
        Bitmap bitmap;
        String resultfilePath = "";
        String filePath = srcFilePath;
        if (srcFilePath!=null && StringUtils.startsWith(srcFilePath,ContentResolver.SCHEME_FILE+"://"))
        {
            filePath = srcFilePath.substring((ContentResolver.SCHEME_FILE+"://").length());
        }
        Log.d("snap_im_test","compressImageFromFile:" + filePath + " outDirPath:" + saveDir);
        if (StringUtils.isEmpty(filePath))
        {
            Log.d("snap_im_test","srcFilePath is null");
            return "";
        }
        options = new Options();
        options.inJustDecodeBounds = true;

        bitmap = BitmapFactory.decodeFile(filePath, options); // 此时返回bm为空

        // Must be reset so the second decode returns pixels rather than only dimensions.
        options.inJustDecodeBounds = false;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个就行了
        float width = options.outWidth;
        float height = options.outHeight;
        int be = 1;
        // Example: 1920x1080 gives 1920/480 = 4, so about 480x270; 1080x1920 gives 1920/800 = 2.4,
        // truncated to 2. A square image, or one within the limits, keeps 1. The decoder rounds
        // other values down to a power of two, so 3 acts as 2.
        if (width > height && width > 480f)
        {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / 480f);
        } else if (width < height && height > 800f)
        {// 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / 800f);
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;// 设置缩放比例

        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        bitmap = BitmapFactory.decodeFile(filePath, options);

        if (bitmap != null)
        {
            resultfilePath = saveBitmapToFile(bitmap, saveDir);
        }
        else
        {
            resultfilePath = filePath;
        }

        return resultfilePath;
    }

    public static boolean isImageFileName(String filePath)
    {
        return StringUtils.isFileExtension(filePath, "png") || StringUtils.isFileExtension(filePath, "jpg")
                || StringUtils.isFileExtension(filePath, "jpeg") || StringUtils.isFileExtension(filePath, "gif")
                || StringUtils.isFileExtension(filePath, "bmp");
    }

    /**
     * onStart and onFinish come from the HTTP handler. With no network, onFailure is called at
     * once on the caller's thread, and neither of them is called.
     */
    public interface AvatarUploadCallback
    {
        public void onStart();

        public void onSuccess(String baseId);

        public void onFinish();

        public void onFailure(String errorInfo);
    }

    /**
     * Uploads file as the avatar for the given id; on a code-0 reply, onSuccess receives that same
     * id.
     */
    public static void uploadAvatarForUser(File file, String id,final AvatarUploadCallback callback)
    {
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (callback != null)
            {
                callback.onFailure(SnapApplication.getInstance().getString(R.string.loginnonet));
            }
            return;
        }

        final String url = ApiUrls.getAvatarBaseUrl() + "mobile/avatar/upload";
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("avatarType", "user");
        params.put("name", "image");
        try
        {
            params.put("image", file);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        ApiClient.postRaw(url, params, new AvatarUploadWithIdCallback(
                callback, id));
    }

    /**
     * Same request as uploadAvatarForUser, but the id is a new random UUID, which onSuccess
     * returns so the caller learns it.
     */
    public static void uploadAvatar(File file,final AvatarUploadCallback callback)
    {
        if (!NetworkUtils.isNetworkAvailable())
        {
            if (callback != null)
            {
                callback.onFailure(SnapApplication.getInstance().getString(R.string.loginnonet));
            }
            return;
        }

        // Both avatar methods post to the same endpoint with avatarType user; only the source of
        // the id differs.
        final String url = ApiUrls.getAvatarBaseUrl() + "mobile/avatar/upload";
        RequestParams params = new RequestParams();
        final String id = UUID.randomUUID().toString();
        params.put("id", id);
        params.put("avatarType", "user");
        params.put("name", "image");
        try
        {
            params.put("image", file);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        ApiClient.postRaw(url, params, new AvatarUploadRandomIdCallback(callback, id));
    }

    /**
     * Static, so one pair of counters serves all batches; uploadImages zeroes them at the start of
     * each call.
     */
    static int failedCount;
    static int uploadedCount;

    public interface ImageUploadCallback
    {
        public void onStart();
        public void onItemUploaded(String id);
        public void onAllUploaded(ArrayList<String> strs);
    }

    /**
     * Does nothing, not even onStart, for a null or empty list. Every path is compressed into the
     * image directory on the calling thread before any request is sent. Then one POST per file is
     * issued, each with its own ImageIdCollector sharing imageIds and the full file list.
     */
    public static void uploadImages(ArrayList<String> filePathList,final ImageUploadCallback callback)
    {
        if (filePathList == null || filePathList.isEmpty())
        {
            return;
        }

        if (callback != null)
        {
            callback.onStart();
        }

        uploadedCount = 0;
        failedCount = 0;

        final ArrayList<String> imageIds = new ArrayList<String>();
        ArrayList<File> files = new ArrayList<File>();
        for (String filePath : filePathList)
        {
            files.add(new File(compressImage(filePath,FileDirs.getImageDir().getAbsolutePath())));
        }
        int totalSize = files.size();
        for (int i = 0; i < totalSize; i++)
        {
            RequestParams imageUploadParams = new RequestParams();
            imageUploadParams.put("name", "image");
            try
            {
                imageUploadParams.put("image", files.get(i));
                String url = ApiUrls.getAvatarBaseUrl() + "image/upload";
                ApiClient.postRaw(url, imageUploadParams, new ImageIdCollector(imageIds,files,callback));
            } catch (IOException ex)
            {
                ex.printStackTrace();
                // A missing file counts as a failed upload, so the batch still reports its outcome.
                new ImageIdCollector(imageIds,files,callback).onFailure(ex, ex.getMessage());
            }
        }
    }
}
