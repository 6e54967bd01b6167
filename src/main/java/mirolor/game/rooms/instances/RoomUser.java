/*
 * Handles the per-user side of a room avatar tied to a session. Chat is throttled through a mute
 * deadline stored on the session, which is cleared or re-armed on each accepted message. Each
 * pulse counts down the carried item, moves an idle user to sleep and then kicks them, and steps a
 * warp through its effect phases. Effects come from two slots, one for the room and one for the
 * user's own effect, and the room slot wins.
 */
package mirolor.game.rooms.instances;

import mirolor.communication.EServerMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.room.engine.RoomUserEffectMessageComposer;
import mirolor.game.moderation.chatlog.ChatlogService;
import mirolor.game.users.User;
import mirolor.game.users.effects.EffectInventory;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

/**
 * Specific behavior logic pertaining to an in-room human.
 */
public final class RoomUser extends RoomHuman {

    /**
     * Idle limits are counted in room pulses. A user falls asleep after 5 idle minutes and is
     * kicked after 10 more, 15 in total.
     */
    private static final int maxIdleAwakeTime = GameUtil.secondsToRoomPulses(5 * 60);
    private static final int maxIdleSleepTime = maxIdleAwakeTime + GameUtil.secondsToRoomPulses(10 * 60);
    private Session session;
    public boolean hasRoomOwner, hasRoomRights;
    public int danceId;
    private int roomEffectId;
    private int ownEffectId;
    public int carryItemId, carryItemTimer;
    private int warpPhase;
    private RoomTile warpDestination;
    private long chatLastMessageTime;
    private int chatFastMessageCount;

    public RoomUser(Session session) {
        this.warpPhase = 0;
        this.session = session;
        // Pathfinding for users accepts open and water tiles.
        this.pathfindingAllowedOn = RoomTile.OPEN | RoomTile.WATER;
        EffectInventory effects = session.getEffectInventory();
        // Only a positive effect from the user's inventory is taken as their own effect.
        if (effects != null && effects.getCurrentEffect() > 0) {
            this.ownEffectId = effects.getCurrentEffect();
        }
    }

    public Session getSession() {
        return this.session;
    }

    public User getInfo() {
        return this.session.getUser();
    }

    protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout) {
        this.lookTo(from.getTile(), true);
    }

    public void chat(String text, boolean isShout) {
        long nowTime = System.currentTimeMillis();
        if (this.session.chatTimeoutExpireTime > 0) {
            // Integer division rounds down. With 12,500 ms left the user is told 12 seconds; with
            // under 1,000 ms left the result is 0 and the message goes through.
            int chatTimeoutSeconds = (int) ((this.session.chatTimeoutExpireTime - nowTime) / 1000);
            if (chatTimeoutSeconds > 0) {
                ServerMessage msg = new ServerMessage(EServerMessageAlternate.ROOM_MUTED);
                msg.appendInt(chatTimeoutSeconds);
                this.getSession().send(msg);
                return;
            }
        }
        // chatLastMessageTime starts at 0, so the first message always resets the counter. Each
        // later message sent within 1.5 s of the previous one adds one.
        long timeBetween = nowTime - this.chatLastMessageTime;
        if (timeBetween > 1500) {
            this.chatFastMessageCount = 0;
        } else {
            this.chatFastMessageCount++;
        }
        super.chat(text, isShout);
        ChatlogService.getInstance().log(this.getInfo().id, this.getRoom().getInfo().id, text);
        this.chatLastMessageTime = nowTime;
        // A message that gets through lifts any earlier mute before the flood check re-arms it.
        this.session.chatTimeoutExpireTime = 0;
        // The count reaches 3 on the fourth message in a rapid run (0, 1, 2, 3). It mutes for 30 s
        // only when the user's role rights contain "enable_floodtimeout".
        if (this.chatFastMessageCount >= 3 && this.getSession().getUser().role.rights.contains("enable_floodtimeout")) {
            this.session.chatTimeoutExpireTime = nowTime + 30 * 1000;
        }
    }

    public void pulse() {
        super.pulse();
        // The timer counts down once per pulse from the 240 set in carryItem. At zero,
        // stopCarryItem broadcasts item id 0.
        if (this.carryItemId > 0) {
            this.carryItemTimer--;
            if (this.carryItemTimer <= 0) {
                this.stopCarryItem();
            }
        }
        // Sleep is broadcast once when the threshold is crossed, and unidle reverses it. An asleep
        // user is kicked at the longer limit.
        if (!this.isAsleep) {
            if (this.idleTime > maxIdleAwakeTime) {
                this.isAsleep = true;
                ServerMessage msg = new ServerMessage(EServerMessage.Sleep);
                msg.appendInt(this.avatarId);
                msg.appendBool(true);
                this.getRoom().broadcast(msg);
            }
        } else {
            if (this.idleTime > maxIdleSleepTime) {
                this.getSession().kickFromRoom();
            }
        }
        // Warping
        if (this.warpPhase > 0) {
            // scheduleWarp sets the phase to 4. The next pulses broadcast effect 21 at phase 4,
            // nothing at 3, effect 0 at 2, and nothing at 1, reaching 0 after four pulses.
            if (this.warpPhase == 4) {
                this.getRoom().broadcast(RoomUserEffectMessageComposer.compose(this, 21));
            } else if (this.warpPhase == 3) {

            } else if (this.warpPhase == 2) {
                this.getRoom().broadcast(RoomUserEffectMessageComposer.compose(this, 0));
            }
            this.warpPhase--;
        }
    }

    public void unidle() {
        super.unidle();
        if (this.isAsleep) {
            this.isAsleep = false;
            ServerMessage msg = ServerMessage.create(EServerMessage.Sleep);
            msg.appendInt(this.avatarId);
            msg.appendBool(false);
            this.getRoom().broadcast(msg);
        }
    }

    public void carryItem(int itemId) {
        this.carryItemId = itemId;
        if (itemId > 0) {
            this.carryItemTimer = 240;
        } else {
            this.carryItemTimer = 0;
        }
        ServerMessage msg = new ServerMessage(EServerMessage.CarryObject);
        msg.appendInt(this.avatarId);
        msg.appendInt(this.carryItemId);
        this.getRoom().broadcast(msg);
    }

    public void stopCarryItem() {
        this.carryItem(0);
    }

    /**
     * The broadcast carries getCurrentEffect, not effectId. So setting an own effect while a room
     * effect is active changes nothing that others see.
     */
    public void setEffect(int effectId, boolean isOwn) {
        if (isOwn) {
            this.ownEffectId = effectId;
        } else {
            this.roomEffectId = effectId;
        }
        ServerMessage msg = new ServerMessage(EServerMessageAlternate.ROOM_USER_EFFECT);
        msg.appendInt(this.avatarId);
        msg.appendInt(this.getCurrentEffect());
        msg.appendBool(false);
        this.getRoom().broadcast(msg);
    }

    public int getCurrentEffect() {
        // For example, room effect 0 with own effect 5 gives 5, and room effect 7 gives 7.
        if (this.roomEffectId > 0) {
            return this.roomEffectId;
        }
        return this.ownEffectId;
    }

    public void scheduleWarp(RoomTile dest) {
        this.warpPhase = 4;
        this.warpDestination = dest;
    }

    @Override
    public void serialize(ServerMessage msg) {
        // Fields are written in a fixed order with fixed filler values. Reordering them changes
        // what the receiver reads at each position.
        User user = this.getInfo();
        msg.appendInt(user.id);
        msg.appendStr(user.username);
        msg.appendStr(user.motto);
        msg.appendStr(user.figure);
        msg.appendInt(this.avatarId);
        msg.appendInt(this.tile.x);
        msg.appendInt(this.tile.y);
        msg.appendStr(this.tile.height);
        msg.appendInt(2);
        msg.appendInt(1);
        msg.appendStr(user.gender);
        msg.appendInt(-1);
        msg.appendInt(-1);
        msg.appendInt(-1);
        msg.appendStr("");
        msg.appendInt(0);
    }

    @Override
    public String getAvatarKey() {
        // The key is "u" followed by the user id, for example "u42".
        return new StringBuilder("u").append(this.session.getUser().id).toString();
    }
}
