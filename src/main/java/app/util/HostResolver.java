/*
 * Pulls the host out of a URL string and looks up every address for a host name, returning them as
 * textual IP addresses.
 */
package app.util;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class HostResolver {

    // 获取域名
    public static String extractHost(String url) throws MalformedURLException {
        URL host = new URL(url);
        String domain = host.getHost();
        return domain;
    }


    /**
     * Blocks while the DNS lookup runs. Returns null when the host cannot be resolved or no
     * addresses come back.
     */
    public static String[] resolveAddresses(String domain) {
        String[] ips = null;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            if (addresses != null && addresses.length > 0) {
                ips = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = addresses[i].getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ips;
    }
}
