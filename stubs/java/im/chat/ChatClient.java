// Stand-in for the outside chat/IM service (driver and customer-service chat).
// It keeps each conversation in memory, one list of sent texts per peer; nothing goes to a server.
package im.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatClient {
    private static final Map<String, List<String>> conversations = new HashMap<>();

    public static synchronized List<String> getMessages(String peer) {
        List<String> list = conversations.get(peer);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(peer, list);
        }
        return list;
    }

    public static synchronized void send(String peer, String text) {
        getMessages(peer).add(text);
    }
}
