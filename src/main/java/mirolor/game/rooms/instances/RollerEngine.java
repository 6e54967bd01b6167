/*
 * Slides items and avatars along floor items whose sprite contains "queue", at most once every
 * 1880 ms. On each pulse, for every such item whose front tile exists and holds no avatar, the
 * items stacked on it and any avatar standing on it without a goal are broadcast as a slide and
 * moved onto that front tile. A shared list records what has already moved, so something carried
 * onto a later queue item in the same pass is not moved twice; the list is cleared at the end. The
 * floor map is rebuilt once if any item moved.
 */
package mirolor.game.rooms.instances;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

public final class RollerEngine {
    /**
     * Minimum milliseconds between two working pulses; calls that come sooner return without doing
     * anything.
     */
    private static final int INTERVAL_TIME = 1880;

    private final RoomInstance room;
    private long lastTime = System.currentTimeMillis();
    /**
     * One message object is reused for every slide broadcast in a pulse.
     */
    private final ServerMessage msg;
    private final List<Object> moved;

    public RollerEngine(RoomInstance room) {
        this.room = room;
        this.msg = new ServerMessage();
        this.moved = new ArrayList<>();
    }

    public void pulse() {
        if (System.currentTimeMillis() - lastTime < INTERVAL_TIME) {
            return;
        }

        boolean rebuildMap = false;

        for(RoomFloorItem roller : room.getFloorItems()) {
            if(roller.definition.sprite.contains("queue")){
                RoomTile next = roller.getTileInFront();
                // When the front tile also holds a queue item, carried items keep their height
                // instead of dropping.
                boolean nextHasRoller = false;

                if (next != null && !next.hasAvatar) {
                    List<RoomFloorItem> onNext = next.getItems();
                    for (RoomFloorItem item : onNext) {
                        if (item.definition.sprite.contains("queue")) {
                            nextHasRoller = true;
                            break;
                        }
                    }

                    // Items stacked on the roller move onto the tile in front
                    for (RoomFloorItem item : roller.getTile().getItems()) {
                        if (item == roller || moved.contains(item)) {
                            continue;
                        }
                        // Example: an item at z 1.5 on a queue item of height 0.5 lands at 1.0 on
                        // a plain tile, or stays at 1.5 when the next tile also holds a queue
                        // item.
                        float nextZ = nextHasRoller ? item.z : item.z - roller.definition.height;

                        msg.init(EServerMessage.SlideObjectBundle);
                        msg.appendInt(item.x);
                        msg.appendInt(item.y);
                        msg.appendInt(next.x);
                        msg.appendInt(next.y);
                        msg.appendInt(1);
                        msg.appendInt(item.id);
                        msg.appendStr(item.z);
                        msg.appendStr(nextZ);
                        msg.appendInt(roller.id);
                        room.broadcast(msg);

                        item.x = next.x;
                        item.y = next.y;
                        item.z = nextZ;
                        item.requireDbUpdate();

                        moved.add(item);
                        rebuildMap = true;
                    }

                    if (next.isOpen()) {
                        RoomAvatar avatar = room.getAvatarOnTile(roller.getTile());
                        // Only an avatar with no walking goal is slid, and only once per pulse.
                        if (avatar != null && !avatar.hasGoal() && !moved.contains(avatar)) {
                            msg.init(EServerMessage.SlideObjectBundle);
                            msg.appendInt(avatar.tile.x);
                            msg.appendInt(avatar.tile.y);
                            msg.appendInt(next.x);
                            msg.appendInt(next.y);
                            msg.appendInt(0);
                            msg.appendInt(roller.id);
                            msg.appendInt(2);
                            msg.appendInt(avatar.avatarId);
                            msg.appendStr(avatar.tile.height);
                            msg.appendStr(next.height);
                            room.broadcast(msg);
                            roller.getTile().hasAvatar = false;
                            // When walkthrough is allowed, the target tile is not marked as
                            // occupied.
                            if (!room.getInfo().allowWalkthrough) {
                                next.hasAvatar = true;
                            }
                            next.stepOn(avatar);
                            moved.add(avatar);
                        }
                    }
                }

            }
        }

        if (rebuildMap) {
            room.rebuildFloorMap();
        }

        // Clearing the moved list and stamping the time here means the next pulse starts fresh
        // after a full interval.
        msg.reset();
        moved.clear();
        lastTime = System.currentTimeMillis();
    }
}
