/*
 * Checks ApiInterface.GetBannerApps through ApiClient against one queued MockWebServer reply.
 * execute() runs synchronously, so no looper pumping is needed. takeRequest exposes the posted
 * path and form body, and the parsed AllAppResponse exposes the strip colour and app fields.
 */
package com.belvinex.mobmatrixappwall.rest;

import static org.junit.Assert.assertEquals;

import com.belvinex.mobmatrixappwall.model.AllAppResponse;
import com.belvinex.mobmatrixappwall.urls.MyUrls;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void bannerAppsPostsTheWallNameAndParsesTheReply() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"AppWallStrip\":[{\"name\":\"banner\",\"strip_color\":\"00FF00\"}],"
                + "\"Apps\":[{\"id\":\"3\",\"app_name\":\"Chess\",\"app_icon\":\"http://h/i.png\",\"app_url\":\"market://c\"}]}"));
        server.start();
        // Must be set before createService, which reads BASE_URL when called.
        MyUrls.BASE_URL = server.url("/").toString();

        AllAppResponse reply = ApiClient.createService(ApiInterface.class).GetBannerApps("banner", "com.host.app").execute().body();

        RecordedRequest request = server.takeRequest();
        assertEquals("/appwall", request.getPath());
        // The two arguments are posted as form fields, wall name first and package second.
        assertEquals("appwallname=banner&packagename=com.host.app", request.getBody().readUtf8());
        assertEquals("00FF00", reply.getAppWallStrip().get(0).getStrip_color());
        assertEquals("market://c", reply.getApps().get(0).getApp_url());
        assertEquals("3", reply.getApps().get(0).getId());
        server.shutdown();
    }
}
