package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class BufferedRequestBody extends RequestBody {

  /**
   * 压缩后的请求对象
   */
  public final RequestBody body;

  /**
   * 压缩后的内容
   */
  public final Buffer buffer;

  /**
   * 主构造函数
   *
   * @param interceptor 拦截器
   * @param body 压缩后的请求对象
   * @param buffer 压缩后的内容
   */
  public BufferedRequestBody(GzipRequestInterceptor interceptor, RequestBody body, Buffer buffer) {
    // interceptor is not kept.
    this.body = body;
    this.buffer = buffer;
  }

  /**
   * 压缩后的内容长度
   *
   * @return 缓冲区大小
   */
  @Override
  public long contentLength() {
    return buffer.size();
  }

  @Override
  public MediaType contentType() {
    // The media type comes from the wrapped body; only the bytes come from buffer.
    return body.contentType();
  }

  /**
   * 写出缓冲区内容（可重复写出）
   *
   * @param sink 下流
   * @throws IOException 执行写操作发生IO错误
   */
  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    // snapshot() copies without draining the buffer, so contentLength stays true after each write.
    sink.write(buffer.snapshot());
  }
}
