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
}
