/*
 * Per-player team-chat toggle keyed by UUID; an absent entry means off, and a concurrent map lets
 * the async chat listener read it.
 */
package obviria.axteam.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TeamChatManager {

    private final Map<UUID, Boolean> chatToggle = new ConcurrentHashMap<>();

    public void toggleChat(UUID playerId) {
        // The first toggle stores true.
        chatToggle.put(playerId, !chatToggle.getOrDefault(playerId, false));
    }

    public boolean isChatToggled(UUID playerId) {
        return chatToggle.getOrDefault(playerId, false);
    }

    public void disableChat(UUID playerId) {
        chatToggle.remove(playerId);
    }
}
