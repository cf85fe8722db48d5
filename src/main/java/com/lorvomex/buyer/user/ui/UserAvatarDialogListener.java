/*
 * Starts the avatar source chosen in a dialog. Item 0 opens the camera and item 1 the gallery
 * picker, and any other index does nothing. The request code passed to startActivityForResult
 * equals the item index. Without a mounted SD card the camera is not started and a toast is shown
 * instead.
 */
package com.lorvomex.buyer.user.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.ImageUtil;

import java.io.File;

class UserAvatarDialogListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    UserAvatarDialogListener(UserInfoActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (DeviceUtil.isSdCardMounted()) {
                // The camera writes to a new timestamped .jpg in the app's temp picture dir. Its
                // URI is kept in tempImageUri because, with EXTRA_OUTPUT, the full image goes to
                // that file rather than into the result.
                File tempDir = App.getInstance().getTempPicDir();
                this.activity.tempImageUri = ImageUtil.getImageUriFromFile(
                        this.activity,
                        new File(tempDir.getAbsoluteFile() + File.separator + ImageUtil.getTimestampFileName() + ".jpg")
                );

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, this.activity.tempImageUri);
                this.activity.startActivityForResult(intent, 0);
            } else {
                this.activity.showToast(R.string.noSdcard);
            }

        } else if (which == 1) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
