/*
 * Scans QR codes frame by frame. Each requestFrame grabs one frame from the camera and decodes it
 * on a new thread, then posts the text back to the main handler. An empty result asks for another
 * frame after FRAME_INTERVAL, and a hit stops the loop and goes to the subclass's onScanResult.
 * session numbers each scanning run: onPause clears scanning and releases the camera, and onResume
 * opens it and starts a new run, so results from an older run are dropped. initViews must run
 * before onResume because the camera error path writes to hintText.
 */
package com.lorvomex.buyer.zxing;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;

/**
 * 扫码界面：相机逐帧解码二维码，识别到结果后停止扫描并交给 onScanResult；onResume 重新开始扫描
 */
public abstract class CaptureActivity extends BaseActivity {

	/**
	 * Milliseconds to wait after a frame with no code before the next frame is requested.
	 */
	static final long FRAME_INTERVAL = 500;

	final Handler handler = new Handler(Looper.getMainLooper());
	SurfaceView previewView;
	TextView hintText;
	ScanCamera camera;
	boolean scanning;
	/**
	 * Raised each time a scanning run starts; every frame callback carries the number of the run
	 * that asked for it.
	 */
	int session;

	/** 扫描结果 */
	public abstract void onScanResult(String result);

	protected void initViews() {
		previewView = (SurfaceView) findViewById(R.id.capturePreview);
		hintText = (TextView) findViewById(R.id.captureHint);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera == null) {
			camera = ScanCamera.open();
		}
		if (camera == null) {
			hintText.setText("无法打开相机");
			return;
		}
		// The flag keeps a second resume from starting a parallel loop while one is still running.
		if (!scanning) {
			scanning = true;
			session++;
			requestFrame(session);
		}
	}

	@Override
	protected void onPause() {
		scanning = false;
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	/** 取一帧在工作线程解码 */
	void requestFrame(final int frameSession) {
		// The worker thread reads the camera object captured when the frame was requested, not the
		// field.
		final ScanCamera source = camera;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = decode(source.nextFrame(), source.width, source.height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onFrameDecoded(frameSession, text);
					}
				});
			}
		}).start();
	}

	void onFrameDecoded(final int frameSession, String text) {
		// Drops results that arrive for an older run: a frame requested in run 1 whose answer
		// lands after a pause and resume have made session 2 is ignored.
		if (!scanning || frameSession != session) {
			return;
		}
		if (text == null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (scanning && frameSession == session) {
						requestFrame(frameSession);
					}
				}
			}, FRAME_INTERVAL);
			return;
		}
		// Scanning is cleared before the result is delivered, so no further frames are requested
		// until a later onResume starts a new run.
		scanning = false;
		onScanResult(text);
	}

	static String decode(byte[] data, int width, int height) {
		// The whole frame is used as the crop, unmirrored; a ReaderException, such as a frame
		// without a QR code, becomes null, which the loop treats as "try again".
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
