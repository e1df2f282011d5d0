/*
 * Tests ApiHelper.updateDiamonds against the local diamonds server, whose URL the tests put in the
 * diamonds.url system property. post() turns the asynchronous callback into a string the tests can
 * compare. The cases cover running sums per email, a refused request and a port where nothing
 * listens.
 */
package com.bravomex.qolore_sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import site.UpdateDiamondsServer;

public class ApiHelperTest {

    @BeforeClass
    public static void startSite() throws Exception {
        // Only the first call starts a server, and a URL given on the command line is kept.
        // AppTest calls this before every test, so one server and its balances serve the whole
        // run.
        if (System.getProperty("diamonds.url") == null) {
            // Port 0 lets the system pick a free port; url() reports the one it chose.
            System.setProperty("diamonds.url", new UpdateDiamondsServer(0).url());
        }
    }

    /** Posts through ApiHelper: the body on success, else "error: " and the message. */
    static String post(String email, float increment) throws Exception {
        // The future lets the test block until either callback fires, whatever thread the callback
        // runs on.
        CompletableFuture<String> answer = new CompletableFuture<>();
        ApiHelper.updateDiamonds(email, increment, new ApiHelper.DiamondsCallback() {
            @Override
            public void onSuccess(String response) {
                answer.complete(response);
            }

            @Override
            public void onError(String error) {
                answer.complete("error: " + error);
            }
        });
        // A call that never answers fails the test with a timeout after 10 seconds instead of
        // hanging it.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void incrementsAddUpPerEmail() throws Exception {
        // The server adds per email: 0.1 then 0.2 answers 0.3, and a second email starts from zero
        // and answers 2.0.
        assertEquals("0.1", post("a@fans.example", 0.1f));
        assertEquals("0.3", post("a@fans.example", 0.2f));
        assertEquals("2.0", post("b@fans.example", 2f));
    }

    @Test
    public void refusedPostIsServerError() throws Exception {
        // An empty email gets a 400 from the server, which comes back through onError with this
        // text, not as a network error.
        assertEquals("error: Server Error: Bad Request", post("", 0.1f));
    }

    @Test
    public void nothingListeningIsNetworkError() throws Exception {
        String site = System.getProperty("diamonds.url");
        int port;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("diamonds.url", "http://127.0.0.1:" + port + "/update_diamonds.php");
        // The finally block restores the URL, so later tests still reach the running server.
        try {
            assertTrue(post("a@fans.example", 0.1f).startsWith("error: Network Error: "));
        } finally {
            System.setProperty("diamonds.url", site);
        }
    }
}
