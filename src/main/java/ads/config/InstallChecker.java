/*
 * Marker interface with no methods; InstallTracker implements it.
 */
package ads.config;

public interface InstallChecker {
    /**
     * 用于检查安装包是否安装完成
     */

}
