package unnamed;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
  private com.unity3d.scar.adapter.common.nn callback;
  private QueryResultHandler handler;

  public QueryInfoCallback(QueryResultHandler handler, com.unity3d.scar.adapter.common.nn callback) {
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void onFailure(String error) {
    handler.onFailure(error);
    callback.b0F06P();
  }

  @Override
  public void onSuccess(QueryInfo queryInfo) {
    handler.onSuccess(queryInfo);
    callback.b0F06P();
  }
}
