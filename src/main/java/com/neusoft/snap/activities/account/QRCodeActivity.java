/*
 * Shows the current user's avatar, nickname and an add-friend QR code. The code image is cached on
 * external storage per user id: onCreate displays the cached JPEG when it exists, and otherwise
 * shows progress and starts QRCodeGenerateRunnable on a background thread. generateQrCode renders
 * the code, tints its dark modules with a background picture, optionally overlays a centered logo
 * and writes the JPEG. It sends message 1 to the handler whenever it ends.
 */
package com.neusoft.snap.activities.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.UserInfoExt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class QRCodeActivity extends NmafFragmentActivity {

    /**
     * 处理二维码
     */
    private Handler handler = new QRCodeHandler(this);

    /**
     * 二维码图片
     */
    ImageView qrCodeImageView;

    /**
     * 二维码文件路径
     */
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new QRCodeCloseListener(this));

        CircleImageView circleImageView = (CircleImageView) findViewById(R.id.iv_avatar);
        qrCodeImageView = (ImageView) findViewById(R.id.iv_my_QR_code);
        TextView nickName = (TextView) findViewById(R.id.tv_a_yaming);

        UserInfoExt userInfoExt = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();
        nickName.setText(userInfoExt.getA_yaming());
        // A gender value of "F" adds the woman icon to the left of the nickname. setBounds is
        // required because setCompoundDrawables draws with the drawable's existing bounds.
        if (userInfoExt.getA_xingbie().equals("F")) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            nickName.setCompoundDrawables(drawable, null, null, null);
        }
        String avatarUrl = ApiUrls.getLargeUserAvatarUrl(userInfoExt.getUserid());
        ImageLoader.getInstance().displayImage(avatarUrl, circleImageView);

        // The payload is "ADDFRIEND: " followed by the user id. The same id names the cache file,
        // so each user gets one stored code.
        String codeStr = "ADDFRIEND: " + userInfoExt.getUserid();
        filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/snap_im/images/qrcode/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            // Creates the whole directory chain on first use so the JPEG can be written there.
            dir.mkdirs();
        }
        filePath = filePath + userInfoExt.getUserid() + "_qrcode.jpg";
        File file = new File(filePath);
        // The JPEG is generated only when it is absent. An existing file is reused as is, so a
        // changed payload does not show until the file is removed.
        if (!file.exists()) {
            showProgress();
            new Thread(new QRCodeGenerateRunnable(this, codeStr)).start();
        } else {
            // The absolute path is turned into a file URI for ImageLoader.
            String uri = "file:///" + filePath;
            ImageLoader.getInstance().displayImage(uri, qrCodeImageView);
        }

    }

    /**
     * 生成二维码，带logo的二维码
     *
     * @param content   二维码内容
     * @param width     二维码宽度
     * @param height    二维码高度
     * @param logoBm    logo中心图片
     * @param savedPath 保存的文件路径
     * @return true 创建成功，false创建失败
     */
    public boolean generateQrCode(String content, int width, int height,
                                  Bitmap logoBm, String savedPath) {
        try {
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 is the text encoding. H is ZXing's highest error-correction level, and the
            // margin of 0 removes the quiet zone around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);
            // 边框大小
            hints.put(EncodeHintType.MARGIN, 0);

            // 制作二维码背景图

            Bitmap qrcode_bg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.qrcode_bg);
            int bgWidth = qrcode_bg.getWidth();
            int bgHigth = qrcode_bg.getHeight();
            Matrix matrix = new Matrix();
            // Scales the background picture to the code's size so that getPixel(x, y) below
            // matches each code pixel. For example, a 200x200 resource and a 400x400 code give a
            // scale of 2.0 on both axes.
            matrix.postScale((float) width / bgWidth, (float) height / bgHigth);
            Bitmap qrcode_bg_s = Bitmap.createBitmap(qrcode_bg, 0, 0, bgWidth,
                    bgHigth, matrix, true);

            //  制作黑块
            BitMatrix matrix2 = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // The array is row-major with index y * width + x. For example, with a width of 300,
            // pixel (2, 1) lands at 302.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // 黑块取背景图中对应位置的像素
                    if (matrix2.get(x, y)) {
                        pixels[y * width + x] = qrcode_bg_s.getPixel(x, y);
                    } else {
                        // 非黑块，使该处为白色
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logoBm != null) {
                // overlayLogo returns null on a zero-size code or a drawing failure, and the next
                // check turns that into false.
                bitmap = overlayLogo(bitmap, logoBm);
            }

            if (bitmap == null) {
                return false;
            }
            // Written as a JPEG at quality 100. The finally block closes the stream even when
            // compress throws.
            FileOutputStream out = new FileOutputStream(savedPath);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This finally runs on every exit, including a successful return and the null-bitmap
            // return, so the handler gets message 1 once per call. Exceptions other than
            // WriterException and IOException still propagate after it.
            handler.sendEmptyMessage(1);
        }

        return false;
    }

    /**
     * logo在生成的二维码图片中心
     *
     * @param codeBitmap 图片
     * @param logoBitmap logo图片
     * @return logo放入图片后的结果
     */
    private Bitmap overlayLogo(Bitmap codeBitmap, Bitmap logoBitmap) {
        Bitmap bmp = null;
        // A null code gives null. A null or zero-size logo returns the code unchanged, and a
        // zero-size code gives null.
        if (codeBitmap == null) {
            return bmp;
        }
        if (logoBitmap == null) {
            return codeBitmap;
        }
        int srcWidth = codeBitmap.getWidth();
        int srcHeight = codeBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return bmp;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return codeBitmap;
        }

        // The scale makes the logo span one fifth of the code width. For example, a 400-wide code
        // and a 200-wide logo give 0.4. The logo is drawn centered in unscaled coordinates, from
        // (100,100) to (300,300), and scaling about the center (200,200) shrinks it to
        // (160,160)-(240,240), which is 80 pixels wide.
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        bmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(codeBitmap, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logoBitmap, (srcWidth - logoWidth) / 2,
                    (srcHeight - logoHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure discards the partial bitmap and returns null.
            bmp = null;
            e.getStackTrace();
        }

        return bmp;
    }
}
