/*
 * Builds a multipart/form-data request body by hand and returns whatever the server answers. Each
 * upload() call makes a fresh random boundary and connection, writes one text part per field, then
 * the file part streamed from disk, then the closing boundary. It reads the response only after
 * the output stream is closed. An error response comes back as its body bytes rather than as an
 * exception, and the connection is always disconnected.
 */
package upload;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/** Posts form fields and one file as multipart/form-data and returns the response body. */
public class MultipartUpload {
    private static final String LINE_END = "\r\n";

    private final String url;
    private final Map<String, String> fields;
    private final String fileField;
    private final String fileName;
    private final String mimeType;
    private final String filePath;

    public MultipartUpload(String url, Map<String, String> fields, String fileField, String fileName,
                           String mimeType, String filePath) {
        this.url = url;
        this.fields = fields;
        this.fileField = fileField;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.filePath = filePath;
    }

    public byte[] upload() throws IOException {
        // A random UUID as the boundary is unlikely to occur inside a field value or the file's
        // bytes, where it would cut a part short.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                // With null fields only the file part is sent.
                if (fields != null) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        out.write(("--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END + LINE_END
                                + field.getValue() + LINE_END).getBytes(StandardCharsets.UTF_8));
                    }
                }
                out.write(("--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"" + LINE_END
                        + "Content-Type: " + mimeType + LINE_END + LINE_END).getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(filePath)) {
                    copy(in, out);
                }
                // The CRLF ends the file's bytes; the boundary followed by -- marks the end of the
                // whole body.
                out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // For codes of 400 and up getInputStream throws, so the error stream is read instead;
            // it may be null, which leaves the returned array empty.
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (body != null) {
                try (InputStream in = body) {
                    copy(in, response);
                }
            }
            return response.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream and closes neither stream; the callers close both
     * with try-with-resources.
     */
    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
