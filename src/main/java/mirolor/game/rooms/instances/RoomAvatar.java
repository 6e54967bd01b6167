/*
 * Base state for anything standing in a room: its tile, head and body rotation, status flags,
 * walking goal and path, and an idle counter. Most changes only set requiresUpdate; updatePosition
 * with the instant flag instead broadcasts the status at once and clears that flag. Pulse and
 * unidle fire an event first and change idleTime only when the event returns true. Chat broadcasts
 * the text, then passes it to every other avatar in the room through the subclass hook
 * onChatFromAvatar.
 */
package mirolor.game.rooms.instances;

import mirolor.communication.EServerMessage;
import mirolor.communication.SerializableObject;
import mirolor.communication.ServerMessage;
import mirolor.core.DynamicObject;
import mirolor.events.Event;
import mirolor.game.items.pets.RoomPet;
import mirolor.game.rooms.pathfinding.PathfinderNode;
import mirolor.game.rooms.pathfinding.RotationCalculator;
import mirolor.game.util.ChatUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RoomAvatar extends DynamicObject implements SerializableObject {
    public static final Event onPulse = new Event("RoomAvatar.OnPulse");
    public static final Event onUnidle = new Event("RoomAvatar.OnUnidle");

    public int avatarId;
    private RoomInstance room;
    private boolean invalidated;
    public byte headRotation;
    public byte bodyRotation;
    public RoomTile tile;
    /**
     * Maps a status key to an optional value; a null value is written as the bare key.
     */
    public final HashMap<String, String> statuses;
    public boolean requiresUpdate;
    public int idleTime;
    public RoomTile goal;
    public RoomTile next;
    private boolean moveLock;
    public boolean overrideNextTile;
    public List<PathfinderNode> path;
    public boolean executePathfinder;
    public byte pathfindingAllowedOn;

    public RoomAvatar() {
        this.statuses = new HashMap<>();
        this.path = Collections.emptyList();
        clearMovement();
    }

    public RoomInstance getRoom() {
        return room;
    }

    public void setRoom(RoomInstance room) {
        this.room = room;
    }

    public void invalidate() {
        invalidated = true;
    }

    public final boolean invalidated() {
        return invalidated;
    }

    public void pulse() {
        if (onPulse.fire(this)) {
            this.idleTime++;
        }
    }

    public void unidle() {
        if (onUnidle.fire(this)) {
            this.idleTime = 0;
        }
    }

    public boolean at(RoomTile tile) {
        return this.tile == tile;
    }

    public RoomTile getTile() {
        return this.tile;
    }

    public void setGoal(RoomTile goal) {
        unidle();
        // Any earlier goal and path are dropped first, so a null goal simply stops movement.
        clearMovement();

        if (goal != null) {
            this.goal = goal;
            this.executePathfinder = true;
            this.requiresUpdate = true;
        }
    }

    public final boolean hasGoal() {
        return this.goal != null;
    }

    public void clearMovement() {
        this.goal = null;
        this.path.clear();
    }

    public boolean canMove() {
        return !this.moveLock;
    }

    public void lockMovement() {
        this.moveLock = true;
        // Locking also drops the current goal and path, so the avatar stops where it is.
        clearMovement();
    }

    public void unlockMovement() {
        this.moveLock = false;
    }

    public void lookTo(RoomTile tile, boolean lockBody) {
        // The avatar does not turn while walking, when the target is its own tile, or while it has
        // the lay status.
        if (hasGoal() || tile.equals(getTile()) || this.statuses.containsKey("lay")) {
            return;
        }

        byte rotation = RotationCalculator.calculateDirection(this.tile.x, this.tile.y, tile.x, tile.y);
        // diff is the body direction minus the target direction; its sign picks which way the head
        // turns.
        int diff = bodyRotation - rotation;
        headRotation = bodyRotation;

        if (lockBody || this.statuses.containsKey("sit")) {
            // Body stays put; only the head turns one step toward the target
            if (bodyRotation == 2 || bodyRotation == 4) {
                if (diff > 0) {
                    headRotation = (byte) (bodyRotation - 1);
                } else if (diff < 0) {
                    headRotation = (byte) (bodyRotation + 1);
                }
            } else if (bodyRotation == 0 || bodyRotation == 6) {
                if (diff > 0) {
                    headRotation = (byte) (bodyRotation - 1);
                } else if (diff < 0) {
                    headRotation = (byte) (bodyRotation + 1);
                }
            }
        } else {
            // Targets within one step of the body turn only the head; farther targets turn both.
            // Example: body 2 and target 5 give diff -3, so both become 5.
            if (diff > -2 && diff < 2) {
                headRotation = rotation;
            } else {
                headRotation = rotation;
                bodyRotation = rotation;
            }
        }

        unidle();
        this.requiresUpdate = true;
    }

    public void chat(String text, boolean isShout) {
        // Shouts and normal chat differ only in message type; both carry the avatar id, the text
        // and a gesture derived from the text.
        ServerMessage msg = new ServerMessage(isShout ? EServerMessage.Shout : EServerMessage.Chat);
        msg.appendInt(avatarId);
        msg.appendStr(text);
        msg.appendInt(ChatUtil.getChatGesture(text));
        this.room.broadcast(msg);

        unidle();

        for (RoomAvatar avatar : this.room.getAllAvatars()) {
            // The speaker is skipped, so an avatar never receives its own chat.
            if (avatar.avatarId != this.avatarId) {
                avatar.onChatFromAvatar(this, text, isShout);
            }
        }
    }

    protected abstract void onChatFromAvatar(RoomAvatar from, String text, boolean isShout);

    public final void addStatus(String key) {
        addStatus(key, null);
    }

    public final void addStatus(String key, String value) {
        this.statuses.put(key, value);
        this.requiresUpdate = true;
    }

    public final void removeStatus(String key) {
        this.statuses.remove(key);
        this.requiresUpdate = true;
    }

    public void removeNonMoveStatuses() {
        removeStatus("sit");
        removeStatus("lay");
    }

    public void refresh(boolean instant) {
        updatePosition(this.tile, instant);
    }

    public void updatePosition(RoomTile to, boolean instantStatusUpdate) {
        // The avatar steps off its current tile before stepping onto the target. Because refresh
        // passes the current tile, it steps off and back onto the same one. This method does not
        // assign tile itself.
        RoomTile from = this.tile;
        from.stepOff(this);
        to.stepOn(this);

        if (!instantStatusUpdate) {
            this.requiresUpdate = true;
        } else {
            ServerMessage msg = new ServerMessage(EServerMessage.UserUpdate);
            msg.appendInt(1);
            appendStatusString(msg);
            this.room.broadcast(msg);
            this.requiresUpdate = false;
        }
    }

    public final void appendStatusString(ServerMessage msg) {
        msg.appendInt(avatarId);
        msg.appendInt(tile.x);
        msg.appendInt(tile.y);
        msg.appendStr(tile.height);
        msg.appendInt(headRotation);
        msg.appendInt(bodyRotation);

        // Each status is written as "key/" or "key value/"; for example, sit with the value 1.0
        // gives "sit 1.0/".
        for (Map.Entry<String, String> status : this.statuses.entrySet()) {
            msg.append(status.getKey());
            if (status.getValue() != null) {
                msg.append(' ');
                msg.append(status.getValue());
            }
            msg.append('/');
        }

        // Pets on water tiles also get "swm".
        if ((this instanceof RoomPet) && tile.is(RoomTile.WATER)) {
            msg.append("swm");
            msg.append('/');
        }
        msg.appendStr('/');
    }


    /**
     * Key that tells this avatar apart from others; bots build it as "b" followed by their id.
     */
    public abstract String getAvatarKey();
}
