/*
 * Builds a system notification with server uptime, online session count, loaded room instances,
 * operating system, CPU cores, non-daemon thread count and JVM memory use. Uptime is the time
 * since the instance's start time, split into days, hours, minutes and seconds by dividing by each
 * unit and subtracting what that unit consumed.
 */
package mirolor.game.chatcommands.core;

import mirolor.ServerInstance;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.ThreadMXBean;

public class StatsCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        Runtime runtime = Runtime.getRuntime();
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        
        ServerInstance instance = ServerInstance.get();
        long uptimeMillis = System.currentTimeMillis() - instance.getStartTime();
        
        // Server uptime
        long uptimeDays = uptimeMillis / (1000 * 60 * 60 * 24);
        // Removing the whole days leaves the remainder for the smaller units; e.g. 90061000 ms
        // gives 1 day, leaving 3661000 ms, which gives 1 hour, 1 minute and 1 second.
        uptimeMillis -= uptimeDays * 86400000;
        
        long uptimeHours = uptimeMillis / (1000 * 60 * 60);
        uptimeMillis -= uptimeHours * 3600000;
        
        long uptimeMinutes = uptimeMillis / (1000 * 60);
        uptimeMillis -= uptimeMinutes * 60000;
        
        long uptimeSeconds = uptimeMillis / 1000;
        
        // Build the notif
        StringBuilder notif = new StringBuilder();
        
        notif.append(instance.versionString()); notif.append("\r");
        notif.append(String.format("Server uptime is %d day(s), %d hour(s), %d minute(s) and %d second(s).\r", uptimeDays, uptimeHours, uptimeMinutes, uptimeSeconds));
        notif.append(String.format("There are %d user(s) online, and your session ID is #%d.\r", instance.getSessionMgr().authedSessions(), session.id));
        notif.append(String.format("There are %d room instance(s) loaded.\r\r", instance.getGameMgr().getRoomMgr().getAllRoomInstances().size()));
        notif.append(String.format("OS: %s %s (%s)\r", os.getName(), os.getArch(), os.getVersion()));
        // Active server threads are the live thread count minus daemon threads.
        notif.append(String.format("CPU cores: %d (active server threads: %d)\r", runtime.availableProcessors(), threads.getThreadCount() - threads.getDaemonThreadCount()));
        // The figure from getMemoryUsage is shown as is, labelled in kilobytes.
        notif.append(String.format("JVM memory usage: %d kilobytes\r\r", instance.getMemoryUsage()));
        notif.append("Type :about for more server information.");
        
        session.sendSystemNotif(notif.toString());
    }
}
