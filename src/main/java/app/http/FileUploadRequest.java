/*
 * Builds a multipart/form-data body by hand. Each non-null param becomes a text part, the file set
 * by setFileInfo (if any) becomes a file part, and a closing boundary ends the body. The boundary
 * is fixed per request and also goes into the Content-Type set in the constructor. setFileInfo
 * must be called before the body is built, or no file part is sent.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import api.ApiRequest;

/** A multipart POST of the params as form fields plus one file; the reply is handled as an ApiRequest's, under tag. */
public class FileUploadRequest<T> extends ApiRequest<T> {
    /**
     * A fresh random boundary per request: "----" followed by the UUID's 32 hex digits with the
     * dashes removed.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final Map<String, ?> params;
    private String fieldName;
    private String fileName;
    private String filePath;
    private String mimeType;

    public FileUploadRequest(String url, Map<String, ?> params, Class<T> resultClass, String tag, Object cancelTag) {
        super(url, params, resultClass, tag);
        this.params = params;
        setTag(cancelTag);
        // Field initializers run after super returns and before this line, so boundary is already
        // set here.
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void setFileInfo(String fieldName, String fileName, String filePath, String mimeType) {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    // Values are written as their toString(), so a param 7 gives the text "7"
                    // followed by CRLF.
                    write(out, entry.getValue() + "\r\n");
                }
            }
            if (filePath != null) {
                write(out, "--" + boundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n");
                write(out, "Content-Type: " + mimeType + "\r\n\r\n");
                // The whole file is copied into memory in 8 KB chunks.
                try (InputStream in = new FileInputStream(new File(filePath))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                write(out, "\r\n");
            }
            // The closing delimiter is written even when there are no parts.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, because getBody declares none.
            throw new IllegalStateException("cannot read upload file " + filePath, e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
