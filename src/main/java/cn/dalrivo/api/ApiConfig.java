/*
 * Reads the API base URL from the "news.api.url" system property, with a fixed default.
 */
package cn.dalrivo.api;

public class ApiConfig {

    public static String getBaseUrl() {
        return System.getProperty("news.api.url", "http://www.news-api.example/api/");
    }

}
