/*
 * Opens a local file in another app chosen by the file's type. The MIME type is looked up from the
 * lowercased extension, and the file is shared as a content URI from the FileProvider whose
 * authority is the package name plus ".fileProvider". An ACTION_VIEW intent carries that URI with
 * read permission. When no app can take the intent, a short toast is shown instead of an
 * exception.
 */
package com.common.lib.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file (e.g. an exported spreadsheet or a downloaded template) in an app that can
 * show its type, through the app's FileProvider.
 */
public class FileOpener {

    private static final FileOpener INSTANCE = new FileOpener();

    public static FileOpener getInstance() {
        return INSTANCE;
    }

    public void openFile(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // Read permission lets the receiving app open the URI. NEW_TASK lets a non-Activity
        // context start the activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
