package unnamed;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Receives the result of a signal generation.
 */
public interface QueryResultHandler {
  /**
   * onFailure gets the error text; onSuccess gets the generated query info.
   */
  void onFailure(String error);

  void onSuccess(QueryInfo queryInfo);
}
