package com.galvovex.pgcm.share;

/**
 * Address of the site whose pages are shared (news_detail, detailsvd, topicColumn ...); callers
 * append the page path to it.
 */
public class ServerConfig {

    private static ServerConfig instance;

    private final String baseUrl;

    private ServerConfig() {
        // With the server setting (system property pgcm.server) the site is served as ${pgcm.server}/HOST.
        String server = System.getProperty("pgcm.server");
        baseUrl = server == null || server.isEmpty() ? "https://h5.portal.example"
                : server.replaceAll("/+$", "") + "/h5.portal.example";
    }

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getServerUrl() {
        return baseUrl;
    }
}
