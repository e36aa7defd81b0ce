/*
 * Empty interface that declares no methods or constants.
 */
package ads.config;

public interface ReportSink {

}
