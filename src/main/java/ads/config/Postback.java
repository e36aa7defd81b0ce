/*
 * Marker interface with no methods; PostbackSender implements it.
 */
package ads.config;

public interface Postback {
    /**
     * 用于向服务器回传相应的信息
     */
}
