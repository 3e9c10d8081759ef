package ads.player;

/**
 * Server hosts per region. buildUrl appends the VAST path to baseUrl, so it must not end in a
 * slash.
 */
public enum Region
{
    EUROPE("https://x.adserver.example", "https://xs.adserver.example"),
    GLOBAL("https://x3.adserver.example", "https://xs3.adserver.example"),
    DEVELOP("http://x.dev.example", "http://xs.dev.example"),
    VOICE("https://voice.adserver.example/x", "https://voice.adserver.example/xs");

    public final String baseUrl;
    public final String altBaseUrl;

    Region(String baseUrl, String altBaseUrl)
    {
        this.baseUrl = baseUrl;
        this.altBaseUrl = altBaseUrl;
    }

    /**
     * Names a system property that, when set (for example to "http://127.0.0.1:8080"), takes the
     * place of the scheme, host and port of both URLs, so that the requests reach a local server.
     * The path part of the URL, if any, is kept.
     */
    public static final String HOST_PROPERTY = "sbh.ad.host";

    /**
     * The VAST server URL, as overridden by HOST_PROPERTY; read at each call.
     */
    public String getBaseUrl()
    {
        return withHost(baseUrl);
    }

    /**
     * The statistics server URL, as overridden by HOST_PROPERTY; read at each call.
     */
    public String getAltBaseUrl()
    {
        return withHost(altBaseUrl);
    }

    public static String withHost(String url)
    {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty())
        {
            return url;
        }
        if (host.endsWith("/"))
        {
            host = host.substring(0, host.length() - 1);
        }
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        return host + (hostEnd < 0 ? "" : url.substring(hostEnd));
    }
}
