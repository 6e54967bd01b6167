package mirolor.game.rooms.items;

import mirolor.communication.SerializableObject;
import mirolor.game.items.InventoryItem;
import mirolor.game.items.ItemBase;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.wired.triggers.WiredUserTogglesItemTrigger;
import mirolor.sessions.Session;

/**
 * Base of items placed in a room; holds the room link and a pulse countdown that drives timed
 * behaviour.
 */
public abstract class RoomItem extends ItemBase implements SerializableObject
{
    // The room this item is placed in, or null if not placed
    private RoomInstance room;

    /* Pulse timer */
    private int pulseTimer;

    /**
     * Gets the room this item is placed in
     *
     * @return The room instance
     */
    public final RoomInstance getRoom()
    {
        return room;
    }

    /**
     * Sets the room for this item
     *
     * @param newRoom The new room instance, or null to clear
     */
    public final void setRoom(RoomInstance newRoom)
    {
        // With both null nothing happens. Assigning a room while already in one only calls
        // onRoomAdd for the new room.
        if(room != null || newRoom != null) {
            if(newRoom != null) {
                room = newRoom;
                onRoomAdd(newRoom);
            } else {
                // onRoomRemove runs before triggers are dropped and the link is cleared, so
                // handlers can still reach the room.
                onRoomRemove(room);

                room.removeTriggers(id);
                room = null;
            }
        }
    }

    /**
     * Clears the room reference, same as setRoom(null)
     */
    public final void clearRoom()
    {
        setRoom(null);
    }

    /**
     * Triggers when this item is added to a room
     *
     * @param room The room added to
     */
    protected void onRoomAdd(RoomInstance room) { }

    /**
     * Triggers when this item is removed from a room
     *
     * @param room The room removed from
     */
    protected void onRoomRemove(RoomInstance room) { }

    /**
     * Triggers when this item is placed in a room
     *
     * @param room The room placed to
     */
    public boolean onPlace(Session session, RoomInstance room)
    {
        return true;
    }

    /**
     * Triggers when this item is picked up from a room
     *
     * @return If success in picking up item
     */
    public boolean onPickup(Session session)
    {
        return true;
    }

    /**
     * Sets the item state properly and fires state refresh
     *
     * @param state The new state value
     */
    public final void setState(String state)
    {
        // Store first, then push the refresh, then flag for saving, so both see the new value.
        this.state = state;

        this.refreshState();

        this.requireDbUpdate();
    }

    /**
     * Sets temporary state without updating the internal state value
     *
     * @param state The new state value
     */
    public final void setTempState(String state)
    {
        // Shows a state through refreshState but restores the stored value, so later saves and
        // toggles still see the old state.
        String backup = this.state;

        this.state = state;
        this.refreshState();
        this.state = backup;
    }

    public abstract void refreshState();

    /**
     * Toggles the state of this item
     *
     * @param user The user toggling this item, if any
     */
    public final void toggle(RoomUser user, int instruction)
    {
        String previousState = state;
        onToggle(user, instruction);

        // Compared by reference: triggers fire when onToggle assigned a different state object,
        // and only for a user in a placed item.
        if(state != previousState && user != null && getRoom() != null)
            getRoom().executeTriggers(id, user, WiredUserTogglesItemTrigger.class);
    }

    /**
     * Handles a toggle request on this item
     *
     * @param user The user invoking this method, if any
     * @return True if the item successfully toggled
     */
    public boolean onToggle(RoomUser user, int instruction)
    {
        return false;
    }

    /**
     * Returns whether this item will trigger the onPulse methods
     *
     * @return True if the item requires pulse ticks
     */
    public boolean requiresPulse()
    {
        return hasTimeout();
    }

    /**
     * Returns whether this item has an active timeout
     *
     * @return True if is has an active timeout
     */
    protected final boolean hasTimeout()
    {
        if(pulseTimer > 0) {
            return true;
        }

        return false;
    }

    /**
     * Sets the timeout to the given number of pulses
     *
     * @param pulses Number of pulses
     */
    protected final void setTimeout(int pulses)
    {
        pulseTimer = pulses;
    }

    /**
     * Clear the timeout
     */
    protected final void clearTimeout()
    {
        pulseTimer = 0;
    }

    /**
     * Pulses the item, triggering events as necessary
     */
    public final void pulse()
    {
        // onPulse runs before the countdown, so setTimeout(3) fires onTimeout on the third pulse.
        onPulse();

        if(pulseTimer > 0) {
            pulseTimer--;
        }

        // Also true when the timer was already 0 before this pulse. Cleared before onTimeout so
        // that handler can set a new timeout to chain another phase.
        if(pulseTimer == 0) {
            clearTimeout();

            onTimeout();
        }
    }

    /**
     * Triggers on each pulse
     */
    protected void onPulse()
    {
    }

    /**
     * Triggers when the timeout expires
     */
    protected void onTimeout()
    {
    }

    public abstract void update();

    /**
     * Copies only id, definition, state and data; position and room are not carried over.
     */
    public InventoryItem toInventoryItem()
    {
        InventoryItem item = new InventoryItem();
        item.id = this.id;
        item.definition = this.definition;
        item.state = this.state;
        item.data = this.data;

        return item;
    }
}
