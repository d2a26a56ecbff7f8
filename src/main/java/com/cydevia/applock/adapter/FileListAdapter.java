/*
 * Maps a file extension to a drawable resource id for the file list, matching without regard to
 * case and falling back to a generic icon for anything unlisted.
 */
package com.cydevia.applock.adapter;

import com.cydevia.applock.R;

/**
 * Icon for a file by its extension.
 */
public class FileListAdapter {

    /**
     * The extension is lower-cased before matching, so "PDF" and "pdf" both give the PDF icon, and
     * any extension not listed reaches the default branch. ext must not be null, because
     * toLowerCase is called on it.
     */
    public static int getFileIcon(String ext) {
        switch (ext.toLowerCase()) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
            case "docx":
                return R.drawable.ic_file_doc;
            case "xls":
            case "xlsx":
            case "csv":
                return R.drawable.ic_file_xls;
            case "ppt":
            case "pptx":
                return R.drawable.ic_file_ppt;
            case "txt":
                return R.drawable.ic_file_txt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.ic_file_zip;
            case "apk":
                return R.drawable.ic_file_apk;
            case "mp3":
            case "wav":
            case "m4a":
            case "aac":
            case "ogg":
            case "amr":
                return R.drawable.ic_file_audio;
            default:
                return R.drawable.ic_file_other;
        }
    }
}
