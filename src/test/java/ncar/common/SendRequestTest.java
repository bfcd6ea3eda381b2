/*
 * Posts to the stub manager with each SendRequest call: both getRcp requests return the stub's
 * JSON body, while a path the stub answers with 404 gives an empty string.
 */
package ncar.common;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import ncar.stubs.ManagerStub;

import org.junit.Test;

public class SendRequestTest {
    @Test
    public void postsAndGivesTheBodyOnlyFor200() throws Exception {
        HttpServer manager = ManagerStub.start(0, "stubs/datasets.json");
        String url = "http://localhost:" + manager.getAddress().getPort();
        try {
            assertEquals("[\"rcp85\"]", SendRequest.sendPostWithJson(url + "/getRcp", "{\"variable\":\"txx\"}"));
            assertEquals("[\"rcp26\",\"rcp45\"]", SendRequest.sendPostWithParam(url + "/getRcp", "{\"variable\":\"tas\"}"));
            assertEquals("", SendRequest.sendPost(url + "/other"));
        } finally {
            manager.stop(0);
        }
    }
}
