// Stand-in for the device camera: every preview frame shows the picture in the file named by the system property "camera.image" (default: /camera/qr.png on the class path), as NV21 bytes.
package com.lorvomex.buyer.zxing;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ScanCamera {

	public int width;
	public int height;
	private byte[] frame;

	/** Opens the camera; null when it cannot be opened (no picture to show). */
	public static ScanCamera open() {
		try {
			String path = System.getProperty("camera.image");
			BufferedImage image = path != null ? ImageIO.read(new File(path))
					: ImageIO.read(ScanCamera.class.getResource("/camera/qr.png"));
			ScanCamera camera = new ScanCamera();
			camera.width = image.getWidth();
			camera.height = image.getHeight();
			camera.frame = new byte[camera.width * camera.height * 3 / 2];
			java.util.Arrays.fill(camera.frame, (byte) 128);
			for (int y = 0; y < camera.height; y++) {
				for (int x = 0; x < camera.width; x++) {
					int rgb = image.getRGB(x, y);
					int lum = (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
					camera.frame[y * camera.width + x] = (byte) lum;
				}
			}
			return camera;
		} catch (Exception e) {
			return null;
		}
	}

	/** The next preview frame: luminance plane, then the chroma plane. */
	public byte[] nextFrame() {
		return frame.clone();
	}

	public void release() {
	}
}
