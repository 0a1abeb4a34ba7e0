package st.suite.android.comm.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {


    public static byte[] stream2Bytes(InputStream is) throws IOException {
        if (is == null) return null;
        try (ByteArrayOutputStream output = new ByteArrayOutputStream();) {
            byte[] buffer = new byte[1024];
            int n;
            while (-1 != (n = is.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        }
    }

    public static byte[] readFile(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] buffer = new byte[(int) file.length()];
        try (BufferedInputStream f = new BufferedInputStream(new FileInputStream(file));
            DataInputStream dis = new DataInputStream(f)) {
            dis.readFully(buffer);
        }
        return buffer;
    }

}
