/*
 * Builds an SSLSocketFactory from an "SSL" SSLContext set up with default key and trust managers
 * and a new SecureRandom.
 */
package magnet.search;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SslUtils {

    public static SSLSocketFactory getSocketFactory() {
        try {
            // 创建 SSLContext 并使用系统默认的信任管理器初始化它
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
            // 获取 SSLSocketFactory
            return sslContext.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            // 这里忽略异常
        }
        // Reached when the protocol is unavailable or init fails; callers get null instead of an
        // exception.
        return null;
    }
}
