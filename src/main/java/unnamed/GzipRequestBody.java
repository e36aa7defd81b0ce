package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestBody extends RequestBody {

  /**
   * 请求对象
   */
  public final RequestBody body;

  /**
   * 主构造函数
   *
   * @param interceptor 拦截器
   * @param body 请求对象
   */
  public GzipRequestBody(GzipRequestInterceptor interceptor,
      RequestBody body) {
    this.body = body;
  }

  /**
   * 压缩后的内容长度未知
   *
   * @return -1
   */
  @Override
  public long contentLength() {
    return -1;
  }

  /**
   * 获取内容类型
   *
   * @return 内容类型
   */
  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  /**
   * 以 gzip 压缩执行内容写操作
   *
   * @param sink 下流
   * @throws IOException 执行写操作发生IO错误
   */
  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));

    body.writeTo(gzipSink);
    gzipSink.close();
  }
}
