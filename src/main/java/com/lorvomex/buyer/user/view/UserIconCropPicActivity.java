/*
 * Lets the user drag and pinch-zoom a picture behind a fixed square frame, then saves the framed
 * part as a new image file. start launches it with the image path under "obj" and request code 16.
 * onCreate attaches a touch listener and an overlay view to the image, then loads, rotates and
 * fits the bitmap. The touch listener and the confirm handler share imageMatrix and currentScale.
 * The overlay's onDraw sets viewWidth, viewHeight and cropSize, so cropping relies on the overlay
 * having been drawn at least once. On confirm, the frame is mapped back into bitmap pixels, the
 * result is written to the image cache directory, and its path is returned as "filePath".
 */
package com.lorvomex.buyer.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.util.StringUtils;
import com.draroro.util.BitmapUtils;
import com.draroro.util.DensityUtils;
import com.draroro.util.FileUtils;
import com.draroro.view.base.MessageView;

import java.io.File;

public class UserIconCropPicActivity extends MessageView {
    /**
     * Set in the overlay's onDraw to two thirds of the overlay width; it stays 0 until the first
     * draw.
     */
    private static int cropSize;
    private ImageView imageView;
    /**
     * The matrix shown on imageView: loadImage gives it a centring translation, and every drag or
     * pinch move replaces it with a changed copy of the gesture's starting matrix.
     */
    private Matrix imageMatrix = new Matrix();
    private float cropX, cropY;
    private String imagePath;
    private LinearLayout cropLayout;
    private View overlayView;
    private int viewWidth;
    private int viewHeight;

    /**
     * Zoom factor read back from imageMatrix when a second finger lifts; it stays 1 until then and
     * converts frame pixels into bitmap pixels on confirm.
     */
    private float currentScale = 1f;

    protected Resources resources;
    private int screenWidth;
    private int screenHeight;

    /**
     * Mode 0 is idle, 1 is a one-finger drag and 2 is a pinch; savedMatrix holds the matrix at
     * gesture start so each move is applied to that copy instead of piling up per event.
     */
    private class CropTouchListener implements View.OnTouchListener {
        private PointF lastPoint = new PointF();
        private Matrix savedMatrix = new Matrix();
        private int mode = 0;
        private float oldDist = 0f;
        private PointF midPoint;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Masking strips the pointer index from the action, so a second finger's down and up
            // events match the POINTER cases.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    savedMatrix.set(imageView.getImageMatrix());
                    lastPoint.set(motionEvent.getX(), motionEvent.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    mode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(motionEvent);
                    // Pinching, with its pivot and starting matrix, starts only when the fingers
                    // start more than 10 px apart; otherwise the mode is left as it was.
                    if (oldDist > 10f) {
                        mode = 2;
                        midPoint = midPoint(motionEvent);
                        savedMatrix.set(imageView.getImageMatrix());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 1) {
                        float dx = motionEvent.getX() - lastPoint.x;
                        float dy = motionEvent.getY() - lastPoint.y;

                        int[] currentCoords = new int[2];
                        imageView.getLocationInWindow(currentCoords);

                        // The offset is the total since ACTION_DOWN, e.g. a finger moving from
                        // (100,200) to (130,180) translates the saved matrix by (30,-20).
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(dx, dy);
                    } else if (mode == 2) {
                        float newDist = spacing(motionEvent);
                        if (newDist > 10f) {
                            // The ratio is taken against the starting distance, e.g. fingers going
                            // from 200 px to 300 px apart give 1.5, applied around the overlay
                            // centre.
                            float scale = (newDist / oldDist);
                            imageMatrix.set(savedMatrix);
                            float scaleX = scale;
                            float scaleY = scale;
                            imageMatrix.postScale(scaleX, scaleY, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    float[] matrixValues = new float[9];
                    imageMatrix.getValues(matrixValues);
                    // Index 0 is the x-scale entry, which equals the zoom here because only
                    // uniform scaling and translation are applied; a plain drag never updates it.
                    currentScale = matrixValues[0];
                    mode = 0;
                    break;
            }
            // Reapplied after every event, including down and up where the matrix did not change.
            imageView.setImageMatrix(imageMatrix);
            return true;
        }
    }

    /**
     * Euclidean distance between the first two pointers, so it is only meaningful for events with
     * at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Request code 16 is the one UserInfoActivity.onActivityResult matches to read "filePath".
     */
    public static void start(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, UserIconCropPicActivity.class);
        intent.putExtra("obj", imagePath);
        activity.startActivityForResult(intent, 16);
    }

    // Zooming always centres on the middle of the crop overlay.
    private PointF midPoint(MotionEvent event) {
        // Integer halves of the overlay size recorded in onDraw; both are 0 before the first draw.
        return new PointF(viewWidth / 2, viewHeight / 2);
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.croppicImage);
        cropLayout = (LinearLayout) findViewById(R.id.cropLayout);
        imageView.setOnTouchListener(new CropTouchListener());
        overlayView = new CropOverlayView(this);
        cropLayout.addView(overlayView);
    }

    /**
     * An empty path closes the screen; a bitmap that fails to load only shows a message and leaves
     * the image view empty.
     */
    private void loadImage() {
        imagePath = getIntent().getStringExtra("obj");
        if (StringUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        Bitmap bitmap = BitmapUtils.loadBitmap(imagePath);
        if (bitmap == null) {
            showMessage("图片过大，请选择稍微小一些的图片");
            return;
        }
        int degree = BitmapUtils.readPictureDegree(imagePath);
        // Rotates by the picture's stored orientation; the original is recycled only when
        // createBitmap produced a separate bitmap.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap TmpCache = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != TmpCache) {
                TmpCache.recycle();
            }
        }
        int srcHeight = bitmap.getHeight();
        int srcWidth = bitmap.getWidth();

        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The display height minus 46 dp is the area the image is fitted and centred in.
        screenHeight = dm.heightPixels - DensityUtils.dp2px(46f);


        float scaleH = (float) screenHeight / (float) srcHeight;
        float scaleW = (float) screenWidth / (float) srcWidth;

        // The image shrinks only when it is larger than the area in both directions, and the
        // larger ratio is kept so it still covers the area, e.g. 2000x4000 into 1000x1800 gives
        // scaleW 0.5 and scaleH 0.45, picks 0.5 and yields 1000x2000.
        if (scaleH < 1 && scaleW < 1) {
            Matrix matrix = new Matrix();
            float scale;
            if (scaleH > scaleW) {
                scale = scaleH;
            } else {
                scale = scaleW;
            }
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        }
        imageView.setImageBitmap(bitmap);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Centres the bitmap, e.g. 1000x2000 in a 1000x1800 area gives tx 0 and ty -100.
        float tx = (float) screenWidth / 2f - bmpWidth / 2f;
        float ty = (float) screenHeight / 2f - bmpHeight / 2f;
        imageMatrix.postTranslate(tx, ty);
        imageView.setImageMatrix(imageMatrix);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resources = getResources();
        setContentView(R.layout.activity_user_icon_crop_pic);
        initToolbar();
        initViews();
        loadImage();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_icon_crop_pic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_confirm) {
            imageView.setDrawingCacheEnabled(false);
            float[] matrixValues = new float[9];
            imageMatrix.getValues(matrixValues);
            // Undoes translation and zoom to get the frame's top-left in bitmap pixels, e.g. tx
            // -50, scale 2, viewWidth 900 and cropSize 600 give 25 + 75 = 100.
            cropX = -matrixValues[2] / currentScale + ((viewWidth - cropSize) / 2f / currentScale);
            cropY = -matrixValues[5] / currentScale + ((viewHeight - cropSize) / 2f / currentScale);
            try {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    Bitmap source = BitmapUtils.drawableToBitmap(drawable);
                    // The side is cropSize/currentScale bitmap pixels, and passing imageMatrix
                    // reapplies the zoom. createBitmap throws IllegalArgumentException when the
                    // rectangle runs outside the source, which the catch below reports.
                    Bitmap bitmap = Bitmap.createBitmap(source, (int) cropX, (int) cropY, (int) (cropSize / currentScale), (int) (cropSize / currentScale), imageMatrix, true);
                    // The name joins "headIcon", a generated name and the source file's extension
                    // inside the app's image cache directory.
                    String savePath = App.getInstance().getImageCacheDir().getAbsolutePath() + File.separator + "headIcon" + BitmapUtils.generateFileName() + FileUtils.getExtension(imagePath);
                    BitmapUtils.saveBitmap(bitmap, savePath);
                    Intent intent = new Intent();
                    intent.putExtra("filePath", savePath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showMessage("no bitmap");
                }
            } catch (IllegalArgumentException e) {
                // Raised when the frame extends past the picture; the message asks the user to
                // move the picture so it covers the red guide frame.
                showMessage("请调整图片覆盖红色指导线");
            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    class CropOverlayView extends View {
        public CropOverlayView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Records the overlay size that midPoint and the confirm handler read; cropX and cropY
            // here are overlay coordinates and are recomputed on confirm.
            viewHeight = getHeight();
            viewWidth = getWidth();
            // A centred square, e.g. a 1080-wide overlay gives a 720 px frame.
            cropSize = viewWidth * 2 / 3;
            cropX = viewWidth / 2 - cropSize / 2;
            cropY = viewHeight / 2 - cropSize / 2;
            Paint rectPaint = new Paint();
            rectPaint.setColor(0xffff0000);
            rectPaint.setStyle(Paint.Style.STROKE);
            rectPaint.setStrokeWidth(2.0f);
            canvas.drawRect(viewWidth / 2 - cropSize / 2, viewHeight / 2 - cropSize / 2, viewWidth / 2 + cropSize / 2, viewHeight / 2 + cropSize / 2, rectPaint);
            Paint rectCoverPaint = new Paint();
            rectCoverPaint.setColor(0xff000000);
            rectCoverPaint.setAlpha(100);

            // Four translucent rectangles dim everything outside the frame: full-height strips
            // left and right, then bottom and top strips between them.
            canvas.drawRect(0, 0, viewWidth / 2 - cropSize / 2, viewHeight, rectCoverPaint);
            canvas.drawRect(viewWidth / 2 + cropSize / 2, 0, viewWidth, viewHeight, rectCoverPaint);
            canvas.drawRect(viewWidth / 2 - cropSize / 2, viewHeight / 2 + cropSize / 2, viewWidth / 2 + cropSize / 2, viewHeight, rectCoverPaint);
            canvas.drawRect(viewWidth / 2 - cropSize / 2, 0, viewWidth / 2 + cropSize / 2, viewHeight / 2 - cropSize / 2, rectCoverPaint);
        }
    }
}
