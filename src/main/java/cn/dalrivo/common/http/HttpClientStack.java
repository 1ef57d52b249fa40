/*
 * Gives Volley an HTTP stack backed by a new Apache DefaultHttpClient, whose redirect handling is
 * set by the constructor flag.
 */
package cn.dalrivo.common.http;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Volley stack over Apache's DefaultHttpClient.
 */
public class HttpClientStack extends com.android.volley.toolbox.HttpClientStack {

    /**
     * followRedirects: whether the client follows HTTP redirects itself.
     */
    public HttpClientStack(boolean followRedirects) {
        // createClient is static because no instance member can be used before the super
        // constructor has run.
        super(createClient(followRedirects));
    }

    private static DefaultHttpClient createClient(boolean followRedirects) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpClientParams.setRedirecting(client.getParams(), followRedirects);
        return client;
    }
}
