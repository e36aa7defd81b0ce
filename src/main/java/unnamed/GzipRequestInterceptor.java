/*
 * OkHttp interceptor that gzip-compresses outgoing request bodies and marks them with a gzip
 * Content-Encoding header. The body is compressed once into an in-memory buffer, and the request
 * is rebuilt with a buffer-backed body that keeps the original method.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests with no body, or with an encoding already declared, pass through untouched, so
        // a body is never compressed twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request.Builder builder = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip");
        GzipRequestBody gzipBody = new GzipRequestBody(this, originalRequest.body());
        // 先压缩到缓冲区，以便得知压缩后的长度
        Buffer buffer = new Buffer();
        gzipBody.writeTo(buffer);
        Request compressedRequest = builder
                .method(originalRequest.method(), new BufferedRequestBody(this, gzipBody, buffer))
                .build();
        return chain.proceed(compressedRequest);
    }

}
