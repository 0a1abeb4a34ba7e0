package st.suite.android.comm.util;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import st.suite.android.suitestinstrumentalservice.util.Log;

public class FileUtil {

    public static void storeContentsToNewTempFile(Context context, String filePrefix, String text) {

        FileOutputStream outputStream = null;
        File targetFile;

        try {
            targetFile = new File(context.getCacheDir(), filePrefix);
            if (!targetFile.createNewFile()) {
                Log.error("cannot create: " + targetFile.getAbsolutePath());
            }
            Log.debug("created file: " + targetFile.getAbsolutePath());
            outputStream = new FileOutputStream(targetFile);
            outputStream.write(text.getBytes());
        } catch (IOException e) {
            Log.error("Cannot write file " + filePrefix, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static List<FileReadResult> readTempFileContents(Context context, String fileStartsWith) {
        String head = fileStartsWith;

        File cacheDir = context.getCacheDir();
        File[] files = cacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(head);
            }
        });
        List<FileReadResult> ret = new ArrayList<>();
        if (files == null) {
            return ret;
        }
        for (File file : files) {
            FileReadResult result = new FileReadResult();
            ret.add(result);
            result.fileName = file.getName();

            try (FileInputStream fis = new FileInputStream(file)) {
                // can be problem for large files
                byte[] buffer = new byte[(int) file.length()];
                // read to buffer
                fis.read(buffer);

                // convert buffer to result string
                result.contents = new String(buffer,StandardCharsets.UTF_8);
            } catch (Exception e) {
                Log.error("Cannot read file " + file.getAbsolutePath(), e);
            }
        }
        return ret;
    }

    public static String readTempFileAndDelete(Context context, String targetPrefix) {
        File targetFile = new File(context.getCacheDir(), targetPrefix);
        if (!targetFile.exists() || !targetFile.canRead()) {
            Log.debug("File not found or not readable: " + targetFile.getAbsolutePath());
            return null;
        }
        try (FileInputStream fis = new FileInputStream(targetFile)) {
            // can be problem for large files
            byte[] buffer = new byte[(int) targetFile.length()];
            // read to buffer
            fis.read(buffer);

            // convert buffer to result string
            return new String(buffer,StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.error("Cannot read file " + targetFile.getAbsolutePath(), e);
            return null;
        } finally {
            // dispose file
            if (!targetFile.delete()) {
                Log.error("Could not delete tmp file.");
            }
        }
    }

    public static boolean removeTempFile(Context context, String targetPrefix) {
        File targetFile = new File(context.getCacheDir(), targetPrefix);

        // dispose file
        if (targetFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static void storeContent(File baseDirectory, String filename, String content) throws IOException {
        FileOutputStream outputStream = null;

        File targetFile;
        try {
            targetFile = new File(baseDirectory, filename);
            if (!targetFile.createNewFile()) {
                throw new IOException("Cannot create new file at: " + targetFile.getAbsolutePath());
            }
            outputStream = new FileOutputStream(targetFile);
            outputStream.write(content.getBytes());
        } catch (IOException e) {
            Log.error("Cannot write file " + filename, e);
            throw e;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static String readContent(File baseDirectory, String filename) throws IOException {
        File targetFile = new File(baseDirectory, filename);

        if (!targetFile.exists() || !targetFile.canRead()) {
            throw new IOException("File not readable at: " + targetFile.getAbsolutePath());
        }
        try (FileInputStream fileInputStream = new FileInputStream(targetFile)) {
            // can be problem for large files
            byte[] buffer = new byte[(int) targetFile.length()];
            // read to buffer
            fileInputStream.read(buffer);

            // convert buffer to result string
            return new String(buffer,StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.error("Cannot read file " + targetFile.getAbsolutePath(), e);
            throw e;
        }
    }

    public static class FileReadResult {
        public String fileName;
        public String contents;
    }
}
