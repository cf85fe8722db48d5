/*
 * Writes a computed image cache size into the settings screen's label; because it touches a view,
 * it must run on the UI thread.
 */
package com.lorvomex.buyer.profile.ui;

class ImageCacheSizeUpdater implements Runnable {

	final CacheSizeTask owner;
	final long size;
	final String sizeText;
	
	ImageCacheSizeUpdater(CacheSizeTask owner, long size, String sizeText) {
		this.owner = owner;
		this.size = size;
		this.sizeText = sizeText;
	}
	
	@Override
	public void run() {
		// A size of zero ignores sizeText and shows the fixed zero-byte label.
		if (size == 0)
			owner.activity.imageCacheSizeText.setText("共0B");
		else
			owner.activity.imageCacheSizeText.setText("共" + sizeText);
	}
}
