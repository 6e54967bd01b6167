package mirolor.core;

import mirolor.ServerInstance;

public final class StatsMonitor extends Thread {

	public static final int UPDATE_INTERVAL_SECONDS = 30;

	// General class data.
	private ServerInstance instance;
	private volatile long updateIntervalSeconds;
	private int peakOnlineUsers;

	public StatsMonitor(ServerInstance instance) {
		this.setName("StatsMonitor");
		// Lowest priority, so updates may lag while other threads are busy.
		this.setPriority(Thread.MIN_PRIORITY);

		this.instance = instance;
		this.updateIntervalSeconds = UPDATE_INTERVAL_SECONDS;
		return;
	}

    /**
     * Sets the monitor update interval in seconds.
     *
     * @param seconds Monitor update interval.
     */
    public void setUpdateInterval(int seconds) {
        // The loop reads the new value at its next sleep.
        updateIntervalSeconds = seconds;
        return;
    }

    /**
     * Reloads the "stored" peakOnlineUsers value from the database.
     */
    public void reloadPeakOnlineUsers() {
        // Without this, the peak starts at 0 and the first update overwrites the stored peak with
        // the current count.
        peakOnlineUsers = ServerInstance.get().getDb().queryInt("SELECT onlineusers_peak FROM system_monitor");
        return;
    }

    /**
     * Resets the online state of users and rooms in the database.
     */
    public void resetStatistics() {
        // Marks every user offline and every room empty.
        instance.getDb().execute("UPDATE users SET online=0");
        instance.getDb().execute("UPDATE rooms SET users_now=0");
        return;
    }

    public void updateFromSnapshot() {
        long memUsage = instance.getMemoryUsage();
        int dbConns = instance.getDb().getConnMgr().count();

        // Only authenticated sessions count as online.
        int onlineUsers = instance.getSessionMgr().authedSessions();
        int roomInstances = instance.getGameMgr().getRoomMgr().getAllRoomInstances().size();

        // The peak only rises and is written back on every update.
        if (onlineUsers > peakOnlineUsers) {
            peakOnlineUsers = onlineUsers;
        }

        // Update monitoring table.
        ServerInstance.get().getDb().execute("UPDATE system_monitor SET"
                + " onlineusers=" + onlineUsers
                + ",onlineusers_peak=" + peakOnlineUsers
                + ",roominstances=" + roomInstances
                + ",memusage=" + memUsage
                + ",dbconnections=" + dbConns);
        return;
    }

    @Override
    public void run() {
        // Main thread spin.
        while (!interrupted()) {
            // Wait for sync or update interval.
            try {
                // The interval is in seconds, so 30 gives 30000 ms. The long field keeps the
                // product from overflowing int.
                Thread.sleep(updateIntervalSeconds * 1000);
            } catch (InterruptedException e) {
                // Keep the interrupt so the loop ends after this update.
                Thread.currentThread().interrupt();
            }

            // Also runs after an interrupt, so one last snapshot is written before the loop ends.
            updateFromSnapshot();

            // Sessions that did not answer the previous ping are ended.
            instance.getSessionMgr().runLatencyTest();
        }
        return;
    }
}
