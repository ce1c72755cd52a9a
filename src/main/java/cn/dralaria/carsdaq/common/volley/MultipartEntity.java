/*
 * Builds a multipart/form-data body: each addPart queues a Part whose header bytes are made at
 * once, while file contents are read from disk only in writeTo. getContentLength sums the same
 * bytes writeTo writes, so the two must change together. Each part is followed by CRLF, and the
 * body ends with the closing boundary.
 */
package cn.dralaria.carsdaq.common.volley;

import cn.dralaria.carsdaq.utils.MimeTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data body: text fields and files, in the order they are added. writeTo reports
 * the running count of file bytes written to the progress listener, if there is one.
 */
public class MultipartEntity extends AbstractHttpEntity {

    /**
     * Random per entity: 16 + 32 hex characters, 48 in all.
     */
    private final String boundary = "----FormBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<Part> parts = new ArrayList<>();
    private final ProgressResponseListener progressListener;

    public MultipartEntity(ProgressResponseListener progressListener) {
        this.progressListener = progressListener;
        // The boundary in the Content-Type is how the receiver splits the body into parts.
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, String value) {
        // Text is stored as UTF-8 bytes now, so its length counts bytes, not characters; a null
        // value throws here.
        parts.add(new Part(head("form-data; name=\"" + name + "\"", null), value.getBytes(StandardCharsets.UTF_8), null));
    }

    /**
     * The closing boundary is always written by writeTo, so isLast changes nothing.
     */
    public void addPart(String name, File file, boolean isLast) {
        String contentType = MimeTypeUtils.getMimeTypeFromFile(file.getPath());
        parts.add(new Part(head("form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"",
                contentType != null ? contentType : "application/octet-stream"), null, file));
    }

    private byte[] head(String disposition, String contentType) {
        return ("--" + boundary + "\r\nContent-Disposition: " + disposition + "\r\n"
                + (contentType != null ? "Content-Type: " + contentType + "\r\n" : "") + "\r\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public long getContentLength() {
        // The closing boundary is 2 + 48 + 4 = 54 bytes.
        long length = tail().length;
        for (Part part : parts) {
            // A text part "abc" adds its header, 3 bytes and the 2 bytes of the CRLF writeTo adds
            // after each part; a file adds its size as read now.
            length += part.head.length + (part.file != null ? part.file.length() : part.text.length) + 2;
        }
        return length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Counts file bytes across all files but never text or headers, so the last report equals
        // the files' total size.
        long transferred = 0;
        for (Part part : parts) {
            out.write(part.head);
            if (part.file != null) {
                try (InputStream in = new FileInputStream(part.file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        transferred += count;
                        if (progressListener != null) {
                            progressListener.transferred(transferred);
                        }
                    }
                }
            } else {
                out.write(part.text);
            }
            // Part separator, counted as the + 2 in getContentLength.
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(tail());
    }

    @Override
    public boolean isRepeatable() {
        // Writing again rereads the files and reuses the stored bytes, so writeTo can be called
        // more than once.
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Use writeTo");
    }

    private static class Part {
        final byte[] head;
        final byte[] text;
        final File file;

        Part(byte[] head, byte[] text, File file) {
            this.head = head;
            this.text = text;
            this.file = file;
        }
    }
}
