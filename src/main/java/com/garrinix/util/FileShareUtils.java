/*
 * Builds an Intent that exposes a file as a content URI through the app's FileProvider authority
 * and grants the receiving app read permission on it.
 */
package com.garrinix.util;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.garrinix.common.service.BaseActivity;

import java.io.File;

public abstract class FileShareUtils {

  public static Intent createFileIntent(BaseActivity baseActivity, Intent intent, File file) {
    Uri uri = FileProvider.getUriForFile(
        baseActivity,
        "com.garrinix.sec.provider",
        file);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setData(uri);
    return intent;
  }

}
