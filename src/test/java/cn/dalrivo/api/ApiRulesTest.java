/*
 * Checks the API layer's rules against the real classes: how SignedParams signs and builds URLs,
 * how a multipart upload builds its body and parses the answer, how ApiCallback routes server and
 * HTTP errors and when it toasts, plus preference and news-model edge cases. Private members are
 * reached by reflection. The base URL property and the VolleyManager setup are put back after each
 * test, because several tests change them.
 */
package cn.dalrivo.api;

import static org.junit.Assert.*;

import android.net.Uri;

import cn.dalrivo.AppStart;
import cn.dalrivo.common.net.ResponseListener;
import cn.dalrivo.common.net.request.MultipartRequest;
import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.model.ListNews;
import cn.dalrivo.model.SearchHistoryList;
import cn.dalrivo.settings.AppPrefs;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    /**
     * Read when each test instance is made, so the After hook can restore whatever base URL was
     * set before, such as one from AppStart.startServer.
     */
    private final String baseUrl = System.getProperty("news.api.url");

    @After
    public void restore() {
        if (baseUrl == null) {
            System.clearProperty("news.api.url");
        } else {
            System.setProperty("news.api.url", baseUrl);
        }
        // Re-initialising with false undoes the true flag set in
        // urlHasSortedQueryForGetOrDebugOnly, under which POST URLs also carry the query.
        VolleyManager.init(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void signatureIsMd5OfSortedPairsAndKey() throws Exception {
        // Fresh preferences and a zero position make the automatically added pairs start from a
        // known state.
        AppStart.resetApp();
        SignedParams params = SignedParams.forPath("news/list");
        params.putString("category_id", "1");
        // The TreeMap sorts the keys, as the signature needs, and sig is taken out because it is
        // not part of what is signed.
        TreeMap<String, String> pairs = new TreeMap<>(params.getQueryParams());
        String sig = pairs.remove("sig");
        // These common pairs are added without the caller putting them, next to the one the test
        // put.
        assertTrue(pairs.keySet().containsAll(Arrays.asList(
                "version", "source", "os_version", "model", "timestamp", "g_lat", "g_lng", "category_id")));
        StringBuilder message = new StringBuilder();
        // Pairs are joined with no separator, e.g. a=1b=2, and the secret key is appended at the
        // end before hashing.
        pairs.forEach((k, v) -> message.append(k).append('=').append(v));
        Field key = SignedParams.class.getDeclaredField("signKey");
        key.setAccessible(true);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((message + (String) key.get(null)).getBytes(StandardCharsets.UTF_8));
        // Formatting the unsigned BigInteger with %032x keeps leading zeros, so it matches a
        // 32-digit hex signature.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sig);

        // computeSignature is called directly on altered copies: appending 0 to any single value
        // must change the signature, so every pair is covered.
        Method sign = SignedParams.class.getDeclaredMethod("computeSignature", HashMap.class);
        sign.setAccessible(true);
        for (String name : pairs.keySet()) {
            HashMap<String, String> changed = new HashMap<>(pairs);
            changed.put(name, changed.get(name) + "0");
            assertNotEquals(name, sig, sign.invoke(params, changed));
        }
    }

    @Test
    public void urlHasSortedQueryForGetOrDebugOnly() {
        // The base ends with a slash and the path starts with one; the expected prefix shows they
        // are joined with a single slash.
        System.setProperty("news.api.url", "http://host/api/");
        SignedParams params = SignedParams.forPath("/news/get");
        // A value with a space must come back as "a b" after encoding and parsing.
        params.putString("news_id", "a b");
        String get = params.buildUrl(Request.Method.GET);
        assertTrue(get, get.startsWith("http://host/api/news/get?"));
        // Uri gives the names in the order they appear, so comparing them with a sorted copy
        // proves the query is sorted.
        List<String> keys = new ArrayList<>(Uri.parse(get).getQueryParameterNames());
        List<String> sorted = new ArrayList<>(keys);
        Collections.sort(sorted);
        assertEquals(sorted, keys);
        assertEquals("a b", Uri.parse(get).getQueryParameter("news_id"));
        // A POST gets the bare URL, without the query.
        assertEquals("http://host/api/news/get", params.buildUrl(Request.Method.POST));
        VolleyManager.init(RuntimeEnvironment.getApplication(), true);
        // With the true flag, a POST URL carries the same query as the GET one.
        assertEquals(get, params.buildUrl(Request.Method.POST));
    }

    /**
     * Records each outcome in calls as either "ok data" or "code message", and toasts only when
     * the flag is on.
     */
    private static ApiCallback<String> callback(boolean toasts, List<String> calls) {
        return new ApiCallback<String>(toasts) {
            @Override
            public void onSuccess(String data) {
                calls.add("ok " + data);
            }

            @Override
            public void onFailure(String code, String message) {
                calls.add(code + " " + message);
            }
        };
    }

    /**
     * The subclass exists only to make parseNetworkResponse public, since Volley declares it
     * protected, so the test can call it.
     */
    private static class Upload extends MultipartRequest<ApiResponse> {
        Upload(MultipartEntity entity) {
            super(Request.Method.POST, SignedParams.forPath("news/upload"), entity, ApiResponse.class,
                    (ResponseListener) callback(false, new ArrayList<>()));
        }

        @Override
        public Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
            return super.parseNetworkResponse(response);
        }
    }

    @Test
    public void multipartRequestSendsItsPartsAndParsesTheAnswer() throws Exception {
        System.setProperty("news.api.url", "http://host/api/");
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("note", new StringBody("hello"));
        Upload upload = new Upload(entity);
        // An upload is a POST, so its URL carries no query.
        assertEquals("http://host/api/news/upload", upload.getUrl());
        // The body must contain the text part added to the entity.
        assertTrue(new String(upload.getBody(), StandardCharsets.UTF_8).contains("hello"));
        ApiResponse answer = upload.parseNetworkResponse(
                new NetworkResponse("{\"errno\":\"0\",\"data\":\"d\"}".getBytes(StandardCharsets.UTF_8))).result;
        assertEquals("d", answer.data);
    }

    @Test
    public void callbackRoutesErrorsAndToastsUnlessOff() {
        List<String> calls = new ArrayList<>();
        ApiResponse<String> answer = new ApiResponse<>();
        answer.errno = "7";
        answer.errmsg = "bad";
        VolleyError http = new VolleyError(new NetworkResponse(503, new byte[0], Collections.emptyMap(), false));
        ApiCallback<String> on = callback(true, calls), off = callback(false, calls);
        // A server error toasts the message with its errno in brackets, e.g. "bad[7]".
        on.onResponse(answer);
        assertEquals("bad[7]", ShadowToast.getTextOfLatestToast());
        on.onErrorResponse(http);
        // An HTTP failure toasts a fixed message with the status code in brackets.
        assertEquals("网络不给力，请稍后重试[503]", ShadowToast.getTextOfLatestToast());
        off.onResponse(answer);
        off.onErrorResponse(http);
        // Only two toasts in total: the callbacks with toasts off showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        answer.errno = "0";
        answer.data = "d";
        on.onResponse(answer);
        // Both paths reach onFailure; with toasts off the HTTP failure gives an empty message,
        // hence "503 ". An errno of "0" goes to onSuccess with the data.
        assertEquals(Arrays.asList("7 bad", "503 网络不给力，请稍后重试", "7 bad", "503 ", "ok d"), calls);
    }

    @Test
    public void prefsDropEmptyValuesAndKeepHistoryUnique() throws Exception {
        AppStart.resetApp();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setCity("上海");
        assertEquals("上海", prefs.getCity());
        prefs.setCity("");
        // An empty city is not kept: getCity then returns its default value.
        assertEquals("北京", prefs.getCity());
        // "a" is added twice and "" once, yet the history must hold only a and b, once each.
        for (String keyword : new String[] {"a", "b", "a", ""}) {
            prefs.addSearchHistory(keyword);
        }
        List<String> keywords = new ArrayList<>();
        for (SearchHistoryList.SearchHistory item : SearchHistoryList.getHistoryList(prefs.getSearchHistory())) {
            keywords.add(item.keyword);
        }
        assertEquals(Arrays.asList("a", "b"), keywords);
        prefs.clearSearchHistory();
        // Clearing leaves no stored history at all, so the getter returns null rather than an
        // empty value.
        assertNull(prefs.getSearchHistory());
    }

    @Test
    public void newsModelRules() {
        ListNews list = new ListNews();
        // Out-of-range reads, including -1 and reads on an empty list, must throw
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(0));
        BaseNews news = new BaseNews();
        news.time = "t";
        list.listNews.add(news);
        assertSame(news, list.get(0));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(-1));
        // With only a time set, the send info is the time alone; once an address is set they are
        // joined by a space.
        assertEquals("t", news.getSendInfo());
        news.address = "p";
        assertEquals("t p", news.getSendInfo());
        assertTrue(news.isPicturesEmpty());
        // A list holding only an empty string and a null still counts as having no pictures; one
        // non-empty entry is enough to change that.
        news.pictures = new ArrayList<>(Arrays.asList("", null));
        assertTrue(news.isPicturesEmpty());
        news.pictures.add("u");
        assertFalse(news.isPicturesEmpty());
    }
}
