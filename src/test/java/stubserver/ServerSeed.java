package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Gives tests the running server's seed content, so a test can change a value and put it back. */
public class ServerSeed {
    public static JSONObject of(ReplacementServer server) {
        return server.seed;
    }
}
