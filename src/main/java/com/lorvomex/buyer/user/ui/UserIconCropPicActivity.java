/*
 * Loads the image whose path arrives in the "obj" extra and shows it under a square crop overlay.
 * When the user confirms, it cuts out the region under the overlay, saves it to a temporary file
 * and uploads it as the user icon. loadImage decodes the image, rotates it by its EXIF angle,
 * scales it down when it is larger than the view, and centres it through imageMatrix; initViews
 * must run first because loadImage uses cropImageView. The touch listener and the overlay are
 * built with this activity, and the non-private fields imageMatrix, scale, imageWidth, imageHeight
 * and cropSize are the state the crop step reads.
 */
package com.lorvomex.buyer.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.network.request.UpdateUserIconRequest;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.FileUtil;
import com.draroro.lib.util.ImageUtil;
import com.draroro.lib.util.StringUtil;

import java.io.File;

public class UserIconCropPicActivity extends BaseActivity {

  private String imagePath;
  private LinearLayout cropLayout;

  public static void launch(Activity from, String imagePath) {
    Intent iUserPerfile = new Intent(from, UserIconCropPicActivity.class);
    iUserPerfile.putExtra("obj", imagePath);
    from.startActivity(iUserPerfile);
  }

  /**
   * The event is ignored; the point is always the centre of imageWidth by imageHeight, divided as
   * ints before widening, so a width of 301 gives 150.0.
   */
  PointF midPoint(MotionEvent event) {
    float x = imageWidth / 2;
    float y = imageHeight / 2;
    return new PointF(x, y);
  }

  private void uploadIcon(String iconPath) {
    UpdateUserIconRequest request = new UpdateUserIconRequest();
    request.username = App.getInstance().getLoginAccount();
    // The upload sends the saved file together with the login account.
    request.action(new File(iconPath), new UserIconUploadCallback(this));
  }

  private void initViews() {

    cropImageView = (ImageView) findViewById(R.id.croppicImage);
    cropLayout = (LinearLayout) findViewById(R.id.cropLayout);

    cropImageView.setOnTouchListener(new CropTouchListener(this));

    // The overlay is added to cropLayout on top of the image and is given this activity twice, as
    // context and as owner.
    cropOverlay = new CropOverlayView(this, this);
    cropLayout.addView(cropOverlay);
  }

  private void loadImage() {
    // An empty path closes the screen, while a failed decode shows a toast but leaves the screen
    // open with no image.
    imagePath = getIntent().getStringExtra("obj");
    if (StringUtil.isEmpty(imagePath)) {
      finish();
      return;
    } else {
      Bitmap bitmap = ImageUtil.decodeFilePath(imagePath);
      if (bitmap == null) {
        showToast("图片过大，请选择稍微小一些的图片");
        return;
      } else {
        int rotate = ImageUtil.getExifRotation(imagePath);
        if (rotate != 0) {
          // 旋转图片
          Matrix m = new Matrix();
          m.postRotate(rotate);
          // createBitmap may return the same instance, so the source is recycled only when a new
          // bitmap was made.
          Bitmap rotatedBitmap =
              Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
          if (rotatedBitmap != bitmap) {
            bitmap.recycle();
            bitmap = rotatedBitmap;
          }
        }

        // Width and height are read after rotation, so a 90-degree rotation swaps them.
        int bm_height_ori = bitmap.getHeight();
        int bm_width_ori = bitmap.getWidth();
        viewWidth = resources.getDisplayMetrics().widthPixels;
        // The usable height is the screen height minus 46dp.
        viewHeight =
            resources.getDisplayMetrics().heightPixels - DeviceUtil.dp2px(46.0F);

        float scale_h = (float) viewHeight / (float) bm_height_ori;
        float scale_w = (float) viewWidth / (float) bm_width_ori;

        // 等比例缩放
        if (scale_h < 1.0 && scale_w < 1.0) {
          Matrix matrix = new Matrix();
          float max = (scale_h > scale_w ? scale_h : scale_w);

          matrix.setScale(max, max);
          bitmap = Bitmap.createBitmap(bitmap, 0, 0, bm_width_ori, bm_height_ori, matrix, true);
        }

        cropImageView.setImageBitmap(bitmap);
        int bm_height = bitmap.getHeight();
        int bm_width = bitmap.getWidth();
        // The offsets centre the bitmap in the view; in the example above, left is 540 - 810 =
        // -270 and top is 0.
        float left = viewWidth / 2.0f - bm_width / 2.0f;
        float top = viewHeight / 2.0f - bm_height / 2.0f;

        // imageMatrix starts as identity, so this translation is its first transform, and later
        // moves build on it.
        imageMatrix.postTranslate(left, top);
        cropImageView.setImageMatrix(imageMatrix);
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_user_icon_crop_pic);
    initToolbar();
    initViews();
    loadImage();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_user_icon_crop_pic, menu);
    return true;
  }

  ImageView cropImageView;
  private View cropOverlay;
  Matrix imageMatrix = new Matrix();
  float scale = 1.0f;
  int imageWidth;
  int imageHeight;
  private int viewWidth, viewHeight;
  float cropX, cropY;
  static int cropSize;// 裁剪区域大小

  float spacing(MotionEvent event) {
    float x = event.getX(1) - event.getX(0);
    float y = event.getY(1) - event.getY(0);
    return FloatMath.sqrt(x * x + y * y);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    boolean handled;
    if (id == R.id.action_confirm) {

      cropImageView.setDrawingCacheEnabled(false);
      float[] values = new float[9];
      imageMatrix.getValues(values);

      // values[2] and values[5] are the matrix's x and y translation. The crop origin is the
      // negated translation plus half the gap between the image size and cropSize, both divided by
      // scale. For example, with scale 1, a translation x of -270, imageWidth 1080 and cropSize
      // 600, cropX is 270 + 240 = 510.
      cropX = -values[2] / scale + (imageWidth - cropSize) / 2.f / scale;
      cropY = -values[5] / scale + (imageHeight - cropSize) / 2.f / scale;
      try {
        Drawable d = cropImageView.getDrawable();
        if (d != null) {
          Bitmap bm = ImageUtil.drawableToBitmap(d);
          // The source rectangle is cropSize/scale square starting at cropX and cropY, and
          // imageMatrix is applied to it. createBitmap throws IllegalArgumentException when that
          // rectangle falls outside the bitmap, which the catch below turns into a toast asking
          // the user to drag the image into the frame.
          Bitmap cropped =
              Bitmap.createBitmap(bm, (int) cropX, (int) cropY, (int) (cropSize / scale),
                  (int) (cropSize / scale), imageMatrix, true);
          String tempPath = App.getInstance().getTempDir().getAbsolutePath();
          // The file name joins the temp directory, "headIcon", a timestamp name and the original
          // file's extension.
          final String saved =
              tempPath
                  + File.separator
                  + "headIcon"
                  + ImageUtil.getTimestampFileName()
                  + FileUtil.getFileExtension(imagePath);
          ImageUtil.saveBitmap(cropped, saved);
          uploadIcon(saved);
        } else {
          showToast("no bitmap");
        }
      } catch (IllegalArgumentException e) {
        showToast("把图片拖动到框框里呐~");
      }

      // Confirm returns true whether or not the crop succeeded.
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
}
