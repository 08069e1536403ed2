package stubserver;

/** Lets the Me-tab tests put content in the server's store that other tabs' screens would put there. */
public class MineStore {
    /** Marks seed content as the user's favourite, as the collect buttons do. */
    public static void favour(ReplacementServer server, int userId, String videoId) {
        synchronized (server) {
            ReplacementServer.set(server.favourites, userId).add(videoId);
        }
    }
}
