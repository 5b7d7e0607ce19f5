/*
 * Builds a multipart/form-data body in memory on every getBody() call: text parts from getParams()
 * first, then file parts from getByteData(), then the closing delimiter. One boundary string is
 * fixed per instance, and getBodyContentType() reports that same value so the server can split the
 * parts. deliverResponse() and cancel() share mLock, so a cancelled request clears its listener
 * and a later delivery finds null and calls nothing.
 */
package com.cylero.android.app.viewer.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends a multipart/form-data body. Subclasses supply the text parts through
 * getParams() and the file parts through getByteData(); map entries with a null value are
 * skipped. The raw NetworkResponse is handed to the listener; errors go to the error listener
 * through Request.deliverError.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Each part opens with "--", the boundary and CRLF; the body closes with "--", the boundary
     * and "--".
     */
    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";
    /**
     * Uploads can be slow, so the timeout is longer than Volley's default. The request is not
     * retried, so a slow server does not receive the same upload twice.
     */
    private static final int UPLOAD_TIMEOUT_MS = 30 * 1000;

    private final Object mLock = new Object();
    /**
     * Built from the creation time in milliseconds; the multipart format needs this text not to
     * appear inside any part's bytes.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        // Zero retries; the backoff multiplier only scales timeouts between retries, so it has no
        // effect here.
        setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * File parts, keyed by part name. Null by default, meaning no file part.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's Request.getParams() returns null unless a subclass overrides it, hence the
            // null check.
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                // getParamsEncoding() is UTF-8 unless overridden and encodes both the part headers
                // and values.
                writeTextParts(bos, params, getParamsEncoding());
            }
            Map<String, DataPart> data = getByteData();
            if (data != null && data.size() > 0) {
                writeDataParts(bos, data);
            }
            // Written even with no parts, in which case the body is this delimiter line alone.
            bos.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
            return bos.toByteArray();
        } catch (IOException e) {
            // getBody() may only throw AuthFailureError, so IOExceptions are rethrown unchecked.
            throw new RuntimeException("Cannot build multipart body", e);
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The response is passed on unparsed; only cache headers are read, and an exception
            // there becomes a ParseError for the error listener.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        Response.Listener<NetworkResponse> listener;
        // The listener is copied under the lock and called outside it, so a slow listener does not
        // block cancel().
        synchronized (mLock) {
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            mListener = null;
        }
    }

    private void writeTextParts(ByteArrayOutputStream bos, Map<String, String> params, String encoding) throws IOException {
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                StringBuilder header = new StringBuilder();
                header.append(TWO_HYPHENS).append(boundary).append(LINE_END);
                header.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                header.append("Content-Type: text/plain; charset=").append(encoding).append(LINE_END);
                header.append(LINE_END);
                bos.write(header.toString().getBytes(encoding));
                // For {"id"="7"} in UTF-8 this part is the boundary line, the two headers, a blank
                // line, then "7" and CRLF.
                bos.write(entry.getValue().getBytes(encoding));
                bos.write(LINE_END.getBytes(encoding));
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

    private void writeDataParts(ByteArrayOutputStream bos, Map<String, DataPart> data) throws IOException {
        for (Map.Entry<String, DataPart> entry : data.entrySet()) {
            DataPart part = entry.getValue();
            // A part without bytes is skipped whole, its header included.
            if (entry.getKey() == null || part == null || part.getContent() == null) {
                continue;
            }
            // Fallbacks: key "photo" with a null file name sends filename="photo", and a null type
            // sends application/octet-stream.
            String fileName = part.getFileName() != null ? part.getFileName() : entry.getKey();
            String type = part.getType() != null ? part.getType() : "application/octet-stream";
            StringBuilder header = new StringBuilder();
            header.append(TWO_HYPHENS).append(boundary).append(LINE_END);
            header.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                    .append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
            header.append("Content-Type: ").append(type).append(LINE_END);
            header.append(LINE_END);
            bos.write(header.toString().getBytes("UTF-8"));
            // Bytes go in raw with no transfer encoding; only the headers are turned into UTF-8.
            bos.write(part.getContent());
            bos.write(LINE_END.getBytes("UTF-8"));
        }
    }

    /**
     * One file part: the file name sent to the server, its bytes and its MIME type.
     */
    public static class DataPart {

        private String fileName;
        private byte[] content;
        private String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            // The array is kept as passed, so changes the caller makes before getBody() show in
            // the body.
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
