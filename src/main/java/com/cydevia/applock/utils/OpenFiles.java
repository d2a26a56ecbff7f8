/*
 * Builds a content URI for a path, takes the MIME type from the file extension, and starts a view
 * intent with read access granted. It shows a toast when no app can handle the intent.
 */
package com.cydevia.applock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a file with another app through this app's FileProvider.
 */
public class OpenFiles {
    private final Activity activity;

    public OpenFiles(Activity activity) {
        this.activity = activity;
    }

    public void open(String path) {
        File file = new File(path);
        // The authority is the package name plus ".provider". A matching FileProvider must be
        // declared with a path that covers the file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Util.getFileExtension(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Without this flag, the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
