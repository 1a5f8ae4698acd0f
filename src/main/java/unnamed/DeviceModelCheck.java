/*
 * Returns true when the lowercased platform string contains any of three fixed model codes
 * anywhere in it; a null platform throws NullPointerException.
 */
package unnamed;

final class DeviceModelCheck extends PlatformHelper {
    public final boolean supports(String platform) {
        if (platform.toLowerCase().indexOf("p990") > -1) {
            return true;
        }
        if (platform.toLowerCase().indexOf("m600") > -1) {
            return true;
        }
        if (platform.toLowerCase().indexOf("w950") > -1) {
            return true;
        }
        return false;
    }
}
