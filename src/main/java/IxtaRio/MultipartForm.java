package IxtaRio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/** A multipart/form-data body of values and files, which a request sends as its upload. */
public class MultipartForm {
    private final String boundary = "----WordPressForm" + UUID.randomUUID().toString().replace("-", "");
    private final ArrayList<Part> parts = new ArrayList<Part>();

    /** One part: its headers and its content (a value, a file's path or a stream). */
    public static class Part {
        private final ArrayList<String> headers = new ArrayList<String>();
        private final Object content;

        Part(Object content) { this.content = content; }

        public Part withHeader(String header) { headers.add(header); return this; }
        public Part withName(String name) { return withHeader("Content-Disposition: form-data; name=" + quote(name)); }
    }

    public Part addValue(String value) { return add(new Part(value)); }
    public Part addFile(String path) { return add(new Part(new File(path))); }
    public Part addStream(InputStream stream) { return add(new Part(stream)); }

    private Part add(Part part) {
        parts.add(part);
        return part;
    }

    /** A header's quoted-string. */
    public static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    /** Writes the body to a temporary file that the request uploads, with the form's content type. */
    public void writeTo(PropertyBag request) throws DriverException {
        try {
            File body = File.createTempFile("form", ".multipart");
            body.deleteOnExit();
            try (OutputStream out = new FileOutputStream(body)) {
                for (Part p : parts) {
                    StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
                    for (String h : p.headers) head.append(h).append("\r\n");
                    out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                    if (p.content instanceof String) out.write(((String) p.content).getBytes(StandardCharsets.UTF_8));
                    else try (InputStream in = p.content instanceof File ? new FileInputStream((File) p.content) : (InputStream) p.content) {
                        in.transferTo(out);
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            request.set("AddMediaFile", "true");
            request.set("medialocation", body.getPath());
            request.set("filename", body.getName());
            request.set("content-type", "multipart/form-data; boundary=" + boundary);
        } catch (java.io.IOException e) {
            throw Errors.wrap(e);
        }
    }
}
