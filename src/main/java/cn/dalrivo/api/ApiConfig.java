package cn.dalrivo.api;

public class ApiConfig {

    public static String getBaseUrl() {
        return "http://www.news-api.example/api/";
    }

}
