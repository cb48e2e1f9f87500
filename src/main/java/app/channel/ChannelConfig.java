package app.channel;

public class ChannelConfig {
    // The manifest meta-data that names the distribution channel
    public static final String CHANNEL = "APP_CHANNEL";
}
