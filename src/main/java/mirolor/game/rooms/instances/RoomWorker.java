package mirolor.game.rooms.instances;

import mirolor.core.Logger;
import mirolor.game.rooms.RoomManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controls the pulses of a set of room instances by running them inside its own thread.
 */
public final class RoomWorker implements Runnable {

    private final int index;
    private final RoomManager mgr;
    /**
     * Removals are queued and applied after each pulse pass, so unassign takes effect on the next
     * loop.
     */
    private final CopyOnWriteArrayList<Integer> toRemove;
    private final ConcurrentHashMap<Integer, RoomInstance> instances;
    private Thread thread;
    private boolean running;

    public RoomWorker(int index, RoomManager mgr) {
        this.index = index;
        this.mgr = mgr;
        this.toRemove = new CopyOnWriteArrayList<>();
        this.instances = new ConcurrentHashMap<>();
    }

    /**
     * Starts the worker's thread if it's not running.
     */
    public void start() {
        if (!running) {
            this.running = true;
            this.thread = new Thread(this, this.toString());
            this.thread.start();
        }
    }

    /**
     * Stops the worker's thread and discards all room instances in its threadpool.
     */
    public void stop() {
        this.running = false;
        // Interrupting wakes the thread from its sleep, so the loop sees running as false without
        // waiting out the interval.
        this.thread.interrupt();
        this.instances.clear();
    }

    /**
     * Assigns a room instance to the worker's thread pool, which will take effect on the next pulse of the worker thread.
     */
    public void assign(RoomInstance instance) {
        // The instance keeps the index of the worker that pulses it.
        instance.setWorkerIndex(this.index);
        // A removal still pending for the same room would otherwise drop this new instance.
        this.toRemove.remove(Integer.valueOf(instance.getInfo().id));
        this.instances.put(instance.getInfo().id, instance);
    }

    /**
     * Removes the reference of a room instance from the worker's thread pool, which will take effect on the next pulse of the worker thread.
     */
    public void unassign(int roomId) {
        this.toRemove.add(roomId);
    }

    @Override
    public void run() {
        while (this.running) {
            long startTime = System.nanoTime();
            for (RoomInstance instance : this.instances.values()) {
                // Each room is guarded separately, so one failing room neither stops the loop nor
                // skips the other rooms.
                try {
                    instance.pulse();
                    if (instance.requiresUnload()) {
                        this.mgr.unloadRoomInstance(instance.getInfo().id);
                    }
                } catch (Exception ex) {
                    Logger.getInstance().error(this, String.format("Error pulsing room instance #%d.", instance.getInfo().id), ex);
                }
            }
            if (!this.toRemove.isEmpty()) {
                // Each id leaves the queue once it is removed, so an id queued meanwhile waits
                // for the next pass.
                for (Integer roomId : this.toRemove) {
                    this.instances.remove(roomId);
                    this.toRemove.remove(roomId);
                }
            }
            long endTime = System.nanoTime();
            double sleepTime = endTime - startTime;

            // Nanoseconds to milliseconds.
            sleepTime /= 1000000;

            // Remaining time of the pulse interval.
            sleepTime = RoomInstance.PULSE_INTERVAL - sleepTime;

            if (sleepTime > 0) {
                try {
                    Thread.sleep((long) sleepTime);
                } catch (InterruptedException e) {
                    // Woken by stop(); the loop condition decides whether to continue.
                }
            }
        }
    }

    public int index() {
        return this.index;
    }

    public RoomManager getMgr() {
        return this.mgr;
    }

    public int load() {
        // Rooms queued for removal still count until the next pass removes them.
        return this.instances.size();
    }

    public boolean running() {
        return this.running;
    }

    public String toString() {
        return new StringBuilder("RoomWorker #").append(this.index).toString();
    }
}
