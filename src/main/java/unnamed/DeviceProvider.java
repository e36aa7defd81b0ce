package unnamed;

/**
 * The type of AppConfig.getDeviceHelper(); callers cast to DeviceHelper.
 */
public interface DeviceProvider {
}
