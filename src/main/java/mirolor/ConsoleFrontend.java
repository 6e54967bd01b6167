/*
 * Runs the server from a terminal. It creates the process-wide ServerInstance from
 * mirolor.properties and starts it. It then reads console lines in a loop until the instance is no
 * longer alive, handing each line to executeCommand. An exception thrown by a command is logged
 * and the loop carries on. When the loop ends, or startup fails, it waits for a key and exits with
 * status 0 or 1.
 */
package mirolor;

import mirolor.core.Console;
import mirolor.core.Logger;
import mirolor.net.codec.Base64Encoding;
import mirolor.net.codec.WireEncoding;

public final class ConsoleFrontend
{
    public static void main(String[] args)
    {
        // Exit status stays 0 after a normal shutdown and becomes 1 only when start() returns
        // false.
        int code = 0;

        //Init logger...
        Logger.getInstance().setOutputFile("mirolor.log");

        //Instantiate our main server control class.
        ServerInstance instance = ServerInstance.create("mirolor.properties");

        //Start server.
        if (instance.start())
        {
            //Await 'shutdown' command.
            while (instance.alive())
            {
                // Blocks until a line is typed. alive() is checked only between lines, so a stop
                // triggered elsewhere is noticed only after the next line is read; a null line is
                // skipped.
                String line = Console.readLine();
                try
                {
                    if (line != null)
                        executeCommand(instance, line);
                }
                catch (Exception ex)
                {
                    // Catches errors such as a non-numeric shutdown timeout or "debug" with no
                    // argument, and logs the raw line so the console keeps accepting commands.
                    Logger.getInstance().error("ConsoleFrontend", String.format("Error executing command line '%s'.", line), ex);
                }
            }
        }
        else
        {
            Logger.getInstance().info("mirolor", "Startup failed.");
            code = 1;
        }

        // Reached both after shutdown and after failed startup; System.exit then ends the JVM with
        // the chosen code, which also runs any registered shutdown hooks.
        System.out.println("Press a key to exit.");
        Console.readKey();
        System.exit(code);
    }

    /**
     * Only the first word picks the command, and it is lowercased, so "STATS" works. Arguments are
     * split again per command and compared case-sensitively, so "debug ON" sets the Info level.
     * Commands run only after start() succeeded, so the getters used here are already set.
     */
    private static void executeCommand(ServerInstance instance, String line)
    {
        String cmd = line.split(" ", 2)[0].toLowerCase();

        if (cmd.equals("reloadprops"))
        {
            instance.reloadProperties();
        }
        else if (cmd.equals("reloadblacklist"))
        {
            instance.getGameServer().reloadBlacklist();
        }
        else if (cmd.equals("shutdown"))
        {
            // A limit of 3 keeps the notification text whole: "shutdown 30 back soon" gives
            // ["shutdown", "30", "back soon"].
            String[] args = line.split(" ", 3);

            if (args.length > 1)
            {
                int timeoutSeconds = Integer.parseInt(args[1]);
                // The notice goes out before the wait, so users have the full timeout to see it.
                if (args.length == 3)
                {
                    instance.getSessionMgr().sendNotifToAll(String.format(
                        "mirolor is shutting down!\r\r" +
                        "%s\r\r" +
                        "You will be disconnected soon....", args[2]));
                }

                Logger.getInstance().info("ConsoleFrontend", String.format("Entering shutdown sequence in %d seconds...", timeoutSeconds));
                // Sleeps on the console thread, so no other command is read meanwhile; an
                // interrupt only cuts the wait short and the stop still follows.
                try { Thread.sleep(timeoutSeconds * 1000); } catch (InterruptedException ex) { }
            }

            // With no arguments the stop is immediate. stop() clears alive, which ends the main
            // loop as soon as this method returns.
            instance.stop("ConsoleFrontend command 'shutdown' sent");
        }
        else if (cmd.equals("stats"))
        {
            // Each larger unit is subtracted before the next is computed: 90061000 ms gives 1 day,
            // 1 hour, 1 minute and 1 second.
            long uptime = System.currentTimeMillis() - instance.getStartTime();
            long days = uptime / 86400000;
            long hours = (uptime - (days * 86400000)) / 3600000;
            long minutes = (uptime - (days * 86400000) - (hours * 3600000)) / 60000;
            long seconds = (uptime - (days * 86400000) - (hours * 3600000) - (minutes * 60000)) / 1000;
            System.out.println(String.format("mirolor uptime: %d day(s), %d hour(s), %d minute(s) and %d second(s).", days, hours, minutes, seconds));
            //getMemoryUsage() already returns kilobytes.
            System.out.println(String.format("JVM memory usage: %d kilobytes.", instance.getMemoryUsage()));
            System.out.println(String.format("Open database connections: %d.", instance.getDb().getConnMgr().count()));
            System.out.println(String.format("I have %d authenticated session(s) and I run %d room instance(s).", instance.getSessionMgr().authedSessions(), instance.getGameMgr().getRoomMgr().getAllRoomInstances().size()));
        }
        else if (cmd.equals("debug"))
        {
            // Splits without a limit and takes the second word; any word other than "on" selects
            // the Info level.
            String args = line.split(" ")[1];
            Logger.getInstance().setMinImportance(args.equals("on") ? Logger.ELogLevel.Debug : Logger.ELogLevel.Info);
        }
        else if (cmd.equals("memclean"))
        {
            // Only a request to the JVM, so the log line does not confirm that memory was freed.
            Runtime.getRuntime().gc();
            Logger.getInstance().info("ConsoleFrontend", "JVM GC executed.");
        }
        else if (cmd.equals("encode"))
        {
            String[] args = line.split(" ", 3);
            if (args.length >= 3)
            {
                // Parsed before the format name is checked, so a non-numeric value throws even for
                // an unknown format; an unknown format with a valid number prints nothing.
                int i = Integer.parseInt(args[2]);
                if (args[1].equals("wire"))
                {
                    System.out.println("WireEncoding.encodeInt(" + i + ") = " + new String(WireEncoding.encodeInt(i)));
                }
                else if (args[1].equals("base64"))
                {
                    // Passes a length of 2, the same value ClientMessage.TYPE_LENGTH gives for
                    // message headers.
                    System.out.println("Base64Encoding.encodeInt(" + i + ") = " + new String(Base64Encoding.encodeInt(i, 2)));
                }
            }
        }
        else if (cmd.equals("decode"))
        {
            String[] args = line.split(" ", 3);
            if (args.length >= 3)
            {
                if (args[1].equals("wire"))
                {
                    // Element 0 of the result is the value; element 1, the count of bytes
                    // consumed, is not used here.
                    System.out.println("WireEncoding.decodeInt(" + args[2] + ") = " + WireEncoding.decodeInt(args[2].getBytes())[0]);
                }
                else if (args[1].equals("base64"))
                {
                    System.out.println("Base64Encoding.decodeInt(" + args[2] + ") = " + Base64Encoding.decodeInt(args[2].getBytes()));
                }
            }
        }
        else if (cmd.equals("help"))
        {
            System.out.println("The following commands are available: ");
            System.out.println("- reloadprops - Reloads the mirolor.properties file");
            System.out.println("- reloadblacklist - Reloads the IP blacklist");
            System.out.println("- shutdown [timeout] [notif] - Gracefully shutdowns the server, after waiting for an optional [timeout] and [notif]ying online users");
            System.out.println("- stats - Shows various system stats");
            System.out.println("- memclean - Runs the JVM garbagecollector");
            System.out.println("- encode %base64|wire %integer - Base64 / Wire encodes %integer and prints the result as a string");
            System.out.println("- decode %base64|wire %string - Base64 / Wire decodes %string and prints the result as an integer");
        }
        else
        {
            // Echoes only the lowercased first word, not the whole line.
            Logger.getInstance().info("ConsoleFrontend", String.format("Unknown command '%s', type 'help' for a list of commands.", cmd));
        }
    }
}
