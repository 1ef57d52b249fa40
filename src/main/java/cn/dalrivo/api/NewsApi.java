/*
 * Static entry points, one per server endpoint. Each method builds SignedParams for a path, adds
 * its own query fields and wraps them in a GET ApiRequest typed to the expected payload. It then
 * enqueues the request on the shared VolleyManager and returns at once. The callback later
 * receives the parsed payload or the error. The common fields and the signature are added by
 * SignedParams when the query is built.
 */
package cn.dalrivo.api;

import com.android.volley.Request;

import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.model.AppUpgrade;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.model.ListCategory;
import cn.dalrivo.model.ListNews;

public class NewsApi {

    /**
     * This is the paged nearby list on path "news"; page and pageSize are sent as pageno and
     * pagesize.
     */
    public static void fetchNearbyNewsPage(double lat, double lng, int page, int pageSize,
            ApiCallback<ListNews> callback) {
        SignedParams params = SignedParams.forPath("news");
        params.putNumber("lat", lat);
        params.putNumber("lng", lng);
        params.putNumber("pageno", page);
        params.putNumber("pagesize", pageSize);
        ApiRequest<ListNews> request = new ApiRequest<ListNews>(
                Request.Method.GET, params, ListNews.class, callback);
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Same location fields as the paged call, but on "news/nearby" and without paging fields.
     */
    public static void fetchNearbyNews(double lat, double lng, ApiCallback<ListNews> callback) {
        SignedParams params = SignedParams.forPath("news/nearby");
        params.putNumber("lat", lat);
        params.putNumber("lng", lng);
        ApiRequest<ListNews> request = new ApiRequest<ListNews>(
                Request.Method.GET, params, ListNews.class, callback);
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * No fields of its own; only what SignedParams adds is sent.
     */
    public static void fetchCategories(ApiCallback<ListCategory> callback) {
        SignedParams params = SignedParams.forPath("news/get/category");
        ApiRequest<ListCategory> request = new ApiRequest<ListCategory>(
                Request.Method.GET, params, ListCategory.class, callback);
        VolleyManager.getInstance().addRequest(request);
    }

    public static void fetchNewsList(String category, int page, int pageSize,
            ApiCallback<ListNews> callback) {
        SignedParams params = SignedParams.forPath("news/list");
        // The category id is sent as a string field, not as a number.
        params.putString("category_id", category);
        params.putNumber("pageno", page);
        params.putNumber("pagesize", pageSize);
        ApiRequest<ListNews> request = new ApiRequest<ListNews>(
                Request.Method.GET, params, ListNews.class, callback);
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * The news id is sent as news_id; the payload is parsed as a single BaseNews.
     */
    public static void fetchNewsDetail(String id, ApiCallback<BaseNews> callback) {
        SignedParams params = SignedParams.forPath("news/get");
        params.putString("news_id", id);
        ApiRequest<BaseNews> request = new ApiRequest<BaseNews>(
                Request.Method.GET, params, BaseNews.class, callback);
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Like fetchCategories, this call adds no fields of its own.
     */
    public static void fetchAppUpgrade(ApiCallback<AppUpgrade> callback) {
        SignedParams params = SignedParams.forPath("sys/appupdate");
        ApiRequest<AppUpgrade> request = new ApiRequest<AppUpgrade>(
                Request.Method.GET, params, AppUpgrade.class, callback);
        VolleyManager.getInstance().addRequest(request);
    }

}
