package mirolor.util;

import mirolor.ServerInstance;

/**
 * The Flash socket policy file, sent to a client whose first byte is '<'.
 */
public final class CrossdomainPolicy {

    /**
     * Allows any domain to connect to the game port. Ends with the NUL byte the Flash player expects.
     */
    public static String getXml() {
        int port = ServerInstance.get().getProperties().getInt("net.portnumber", 1337);
        return "<?xml version=\"1.0\"?>\r\n"
                + "<!DOCTYPE cross-domain-policy SYSTEM \"/xml/dtds/cross-domain-policy.dtd\">\r\n"
                + "<cross-domain-policy>\r\n"
                + "<allow-access-from domain=\"*\" to-ports=\"" + port + "\" />\r\n"
                + "</cross-domain-policy>\0";
    }
}
