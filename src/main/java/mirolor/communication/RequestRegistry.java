/*
 * Maps incoming message ids to handler instances, filled by reload() from the enabled rows of the
 * system_requesthandlers table. Each row's class name becomes a handler class created by
 * reflection. reload clears the map first, so rows that are removed or disabled drop out.
 */
package mirolor.communication;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.core.Registry;
import mirolor.storage.DatabaseResult;

public final class RequestRegistry {
    private static final Registry<Integer, RequestHandler> registry;

    static {
        registry = new Registry<Integer, RequestHandler>();
    }

    public final static Registry<Integer, RequestHandler> get() {
        return registry;
    }

    public static void reload() {
        registry.clear();

        final DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM system_requesthandlers WHERE enabled=1");
        while (result.row()) {
            final int msgId = result.getInt("id");
            // For example, class "Ping" resolves to
            // mirolor.communication.messages.incoming.PingHandler.
            final String className = String.format("mirolor.communication.messages.incoming.%sHandler", result.getString("class"));
            RequestHandler handler;
            try {
                // newInstance needs an accessible no-argument constructor. A missing class, a
                // failed cast or a constructor error is caught and logged, and only that id is
                // skipped while the other rows still load.
                handler = (RequestHandler) Class.forName(className).newInstance();
                registry.register(msgId, handler);
            }
            catch (Exception ex) {
                Logger.getInstance().error("RequestRegistry", String.format("Error registering requesthandler #%d ('%s').", msgId, className), ex);
            }
        }
        result.release();

        Logger.getInstance().info("RequestRegistry", String.format("Loaded %d entries.", registry.count()));
    }
}
