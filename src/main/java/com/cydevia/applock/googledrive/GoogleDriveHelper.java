/*
 * Provides static helpers over a Drive v3 service: finding or creating a named folder under a
 * parent, uploading a local file into a folder or replacing it there, listing a folder's files
 * across result pages, and deleting a file by id. Folder ids, names and MIME types are escaped
 * before they go into single-quoted Drive query strings. Most failures are logged and turned into
 * a null, false or partial result instead of being thrown, so callers must check what comes back.
 */
package com.cydevia.applock.googledrive;

import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleDriveHelper {
    static String query = "mimeType='*/*' and trashed=false";

    // Drive's root URL: the system property drive.root.url (e.g. a local Drive server), else the real Drive
    public static String rootUrl() {
        return System.getProperty("drive.root.url", Drive.DEFAULT_ROOT_URL);
    }

    // Escapes a value for use inside a single-quoted Drive query string
    private static String escapeQueryValue(String value) {
        // A null passes through unchanged, and string concatenation then puts the text null into
        // the query.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added before quotes are not
        // doubled again; for example a'b becomes a\'b, and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Returns the first non-trashed folder with this exact name under the parent, creating it if
     * none exists. It returns null when parentFolderId is null or when listing or creating fails,
     * since the catch takes any Exception.
     */
    public static File getOrCreateFolder(Drive googleDriveService,
                                         String folderName,
                                         String parentFolderId) throws UserRecoverableAuthIOException {
        File folder = null;
        if (parentFolderId != null) {
            try {
                List<String> parents = new ArrayList<String>();
                if (parentFolderId == null) {
                    parents = Collections.singletonList("root");
                } else {
                    parents = Collections.singletonList(parentFolderId);
                }

                // Name, folder MIME type and parent all have to match, so a folder with the same
                // name elsewhere in Drive is not reused.
                String folderQuery = "mimeType='application/vnd.google-apps.folder' and trashed=false and name='" + escapeQueryValue(folderName) + "'";
                if (parentFolderId != null) {
                    folderQuery += " and '" + escapeQueryValue(parentFolderId) + "' in parents";
                }
                FileList result = googleDriveService.files().list()
                        .setQ(folderQuery)
                        .execute();
                if (result.getFiles().size() == 0) {
                    // No file found, let's create it
                    File fileMetadata = new File();
                    fileMetadata.setParents(parents);
                    fileMetadata.setName(folderName);
                    fileMetadata.setMimeType("application/vnd.google-apps.folder");

                    // Only the id field is requested, so a newly created folder comes back without
                    // its name, and the log line below prints null for it.
                    folder = googleDriveService.files().create(fileMetadata)
                            .setFields("id")
                            .execute();
                    System.out.println("Folder ID: " + folder.getId());

                } else {
                    // When several folders share the name, the first one in Drive's result order
                    // is used.
                    folder = result.getFiles().get(0);
                }
            } catch (Exception e) {
                Log.e("TAG", "Exception while trying to getOrCreateFolder, folderName: " + folderName + " parentId:" + parentFolderId + " exception:" + e.getMessage());
            }
        }
        if (folder != null) {
            Log.e("TAG", "getOrCreateFolder: " + folder.getId() + " >> " + folder.getName());
        }

        return folder;
    }

    /**
     * Finds a non-trashed file in parentId with the local file's base name and the given MIME
     * type, then uploads or replaces it. Returns the created, updated or existing Drive file, or
     * null after any failure.
     */
    public static File createOrUpdateFileFromFile(Drive googleDriveService, String localPath, String parentId, String mimeType) {
        File file = null;
        try {

            java.io.File filePath = new java.io.File(localPath);
            String fileName = filePath.getName();
            Log.e("TAG", "createOrUpdateFileFromFile: " + fileName);
            Log.e("TAG", "createOrUpdateFileFromFile: " + mimeType);
            FileList files = googleDriveService.files()
                    .list()
                    .setQ("mimeType = '" + escapeQueryValue(mimeType) + "' and trashed=false and name='" + escapeQueryValue(fileName) + "' and '" + escapeQueryValue(parentId) + "' in parents")
                    .setFields("files(id, name, size, createdTime)")
                    .execute();

            if (files.getFiles().size() == 0) {
                Log.e("TAG", "createOrUpdateFileFromFile:  files.getItems().size() == 00");
                // No files with that title, then we need to create it

                File fileMetadata = new File();
                fileMetadata.setName(fileName);
                fileMetadata.setMimeType(mimeType);

                fileMetadata.setParents(Collections.singletonList(parentId));
                // The upload content is read from the local path, and its length fixes the size
                // that later calls compare against.
                FileContent mediaContent = new FileContent(mimeType, new java.io.File(localPath));
                file = googleDriveService.files().create(fileMetadata, mediaContent)
                        .setFields("id, parents")
                        .execute();
                System.out.println("File ID: " + file.getId());

            } else {
                Log.e("TAG", "createOrUpdateFileFromFile: " + files.getFiles().toString());
                // A match with no size makes toString throw here, so the catch handles it and the
                // method returns null.
                Log.e("TAG", "createOrUpdateFileFromFile: " + files.getFiles().get(0).getSize().toString());
                // Check if the file size differs only. We consider it to be the same file just because of the name and not hashing
                File existingFile = files.getFiles().get(0);
                // Size alone decides whether the file has changed: a local length of 2048 against
                // a stored 1024 triggers an upload, while two different files of equal length are
                // treated as the same.
                if (filePath.length() != existingFile.getSize()) {

                    Log.e("TAG", "Performing update of file: " + localPath);
                    File fileMetadata = new File();
                    fileMetadata.setName(fileName);
                    fileMetadata.setMimeType(mimeType);

                    fileMetadata.setParents(Collections.singletonList(parentId));
                    FileContent mediaContent = new FileContent(mimeType, new java.io.File(localPath));
                    // Replaces the content of the existing file id, so the Drive id stays the
                    // same.
                    file = googleDriveService.files().update(existingFile.getId(), fileMetadata, mediaContent)
                            .setAddParents(parentId)
                            .setFields("id, parents")
                            .execute();
                } else {
                    Log.e("TAG", "Skipping update of file because size is the same:" + localPath);
                    // Returns the listed metadata (id, name, size, createdTime), whereas the
                    // create and update paths return only id and parents.
                    file = existingFile;
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "createOrUpdateFileFromFile: " + e.getMessage());
            Log.e("TAG", "Exception while trying to createOrUpdateFile, localPath:" + localPath + " parentId:" + parentId + " exception:" + e.getMessage());
        }

        return file;
    }


    /**
     * Collects every file that matches the base query, limited to one parent when folderId is
     * given. The loop follows nextPageToken until it is null or empty. A failed page ends the
     * loop, and the files already gathered are still returned.
     */
    public static List<File> retrieveAllFiles(Drive googleDriveService, String folderId) throws IOException {
        List<File> result = new ArrayList<File>();
        String folderQuery = query;
        if (folderId != null) {
            folderQuery += " and '" + escapeQueryValue(folderId) + "' in parents";
        }
        Drive.Files.List request = googleDriveService.files().list()
                .setQ(folderQuery);
        do {
            try {
                FileList files = request.execute();
                Log.e("TAG", "retrieveAllFiles:--->  FileList" + files.getFiles());
                result.addAll(files.getFiles());

                // The last page has no next token, which ends the loop.
                request.setPageToken(files.getNextPageToken());
            } catch (IOException e) {
                System.out.println("retrieveAllFiles:---> An error occurred: " + e);
                // Clearing the token stops the loop after an error, so one failing request cannot
                // repeat forever.
                request.setPageToken(null);
            }
        } while (request.getPageToken() != null &&
                request.getPageToken().length() > 0);

        return result;
    }

    /**
     * Failures are printed and swallowed; the result tells callers whether the delete happened.
     */
    public static boolean deleteFile(Drive googleDriveService, String fileId) {
        try {
            // files().delete removes the file permanently instead of moving it to the Drive trash.
            googleDriveService.files().delete(fileId).execute();
            return true;
        } catch (IOException e) {
            System.out.println("An error occurred: " + e);
            return false;
        }
    }

}
