/*
 * Wraps a response body so each read reports the running byte count to a listener, keeping type
 * and length from the wrapped body.
 */
package pyj.fangdu.com.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody body;
    private BufferedSource bufferedSource;
    private ProgressListener listener;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one byte
        // count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }

    // 包装源
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing and sets done; reads of 8192, 8192
                // and 1000 bytes, then -1, report 8192, 16384, 17384 and 17384 with done true.
                // Total is contentLength(), which is -1 when unknown.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                if (listener != null) {
                    listener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                }

                return bytesRead;
            }
        };
    }
}
