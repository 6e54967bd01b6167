/*
 * Sends a client the contents of the room it is loading, in a fixed order: any remaining mute
 * time, guest room decoration, static objects, then items and entry info (or model entry info for
 * public rooms), the room event, the rating, listener content and the avatar list. Only if
 * enterRoom succeeds does it go on to privileges, every avatar's status and each user's dance,
 * carry and effect state. Most messages reuse the one response object.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.room.engine.RoomEventMessageComposer;
import mirolor.events.Event;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.sessions.Session;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class GetRoomContentDataHandler implements RequestHandler {
    /**
     * Fired with just the session after the rating step and before the avatar list, so listeners
     * can push extra room content in between.
     */
    public static final Event onSendRoomContent = new Event("OnSendRoomData");
    /**
     * Fired once per RoomUser, with the session and that user, after the user's dance, carry and
     * effect messages.
     */
    public static final Event onSendUserInfo = new Event("OnSendUserInfo");

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // A session with no room instance gets nothing; every later step relies on instance being
        // set.
        RoomInstance instance = session.getRoomInstance();
        if(instance == null) {
            return;
        }

        Room room = instance.getInfo();
        if(session.chatTimeoutExpireTime > 0) {
            // Milliseconds left are cut to whole seconds: an expiry 4500 ms ahead gives 4, one 800
            // ms ahead gives 0 and no ROOM_MUTED message is sent, as does a past expiry.
            int remainingSeconds = (int) ((session.chatTimeoutExpireTime - System.currentTimeMillis()) / 1000);

            if(remainingSeconds > 0) {
                response.init(EServerMessageAlternate.ROOM_MUTED);
                response.appendInt(remainingSeconds);
                session.send(response);
            }
        }

        // Guest rooms send each decoration property as its own message, and only when its string
        // is non-empty; other rooms send none.
        if(room.isGuestRoom()) {
            if(!room.wallpaper.isEmpty()) {
                response.init(EServerMessage.RoomProperty);
                response.appendStr("wallpaper");
                response.appendStr(room.wallpaper);
                session.send(response);
            }

            if(!room.floor.isEmpty()) {
                response.init(EServerMessage.RoomProperty);
                response.appendStr("floor");
                response.appendStr(room.floor);
                session.send(response);
            }

            if(!room.landscape.isEmpty()) {
                response.init(EServerMessage.RoomProperty);
                response.appendStr("landscape");
                response.appendStr(room.landscape);
                session.send(response);
            }
        }

        //TODO: passive objects!
        List<RoomFloorItem> passiveObjects = Collections.emptyList();
        // passiveObjects is an empty list, so this message carries only a count of 0.
        response.init(EServerMessageAlternate.ROOM_STATIC_OBJECTS);
        response.appendInt(passiveObjects.size());
        for(RoomFloorItem item : passiveObjects) {
            //TODO: serialize
        }

        session.send(response);

        // Send room ID and floor/wall items
        if(!room.isPublicRoom()) {
            // Non-public rooms tell the client whether walls are hidden before listing their
            // items.
            response.init(EServerMessageAlternate.ROOM_WALLS_STATUS);
            response.appendBool(room.hideWalls);
            session.send(response);

            // Floor items go out as message 32 and wall items as 45, each list with its own count.
            Collection<RoomFloorItem> floorItems = instance.getFloorItems();
            response.init(EServerMessage.FloorItems);
            response.appendInt(floorItems.size());
            for(RoomFloorItem item : floorItems) {
                response.appendObject(item);
            }
            session.send(response);

            Collection<RoomWallItem> wallItems = instance.getWallItems();
            response.init(EServerMessage.WallItems);
            response.appendInt(wallItems.size());
            for(RoomWallItem item : wallItems) {
                response.appendObject(item);
            }
            session.send(response);

            // Non-public entry info is true, the room id, and whether the sender's user id equals
            // the owner id.
            response.init(EServerMessage.RoomEntryInfo);
            response.appendBool(true);
            response.appendInt(room.id);
            response.appendBool(room.ownerId == session.getUser().id);
            session.send(response);
        } else {
            // Public rooms send false, the model name and false, with no room id.
            response.init(EServerMessage.RoomEntryInfo);
            response.appendBool(false);
            response.appendStr(room.modelName);
            response.appendBool(false);
            session.send(response);
        }

        // Send current "activity"
        session.send(RoomEventMessageComposer.compose(instance.getEvent()));

        // Was this room rated yet?
        if(room.isGuestRoom()) {
            // The user's rated rooms decide whether the score is shown.
            List<Integer> rated = session.getUser().ratedRooms;
            // A null ratedRooms list means no rating message at all. The score goes only to the
            // owner or to a user whose list holds this room id; anyone else gets -1, so a visitor
            // who has not rated room 12 sees -1.
            if(rated != null) {
                ServerMessage msg = new ServerMessage(EServerMessageAlternate.ROOM_RATING_INFO);
                if(!rated.contains(room.id) && session.getUser().id != room.ownerId) {
                    msg.appendInt(-1);
                } else {
                    msg.appendInt(room.rating);
                }

                session.send(msg);
            }
        }

        // Let listeners add their room content
        onSendRoomContent.fire(session);

        // The avatar collection is fetched once and used both for the Users list and, after entry,
        // for the UserUpdate statuses.
        Collection<RoomAvatar> avatars = instance.getAllAvatars();
        response.init(EServerMessage.Users);
        response.appendInt(avatars.size());
        for(RoomAvatar avatar : avatars) {
            response.appendObject(avatar);
        }

        session.send(response);

        // When enterRoom returns false the client has already received the avatar list but gets no
        // privileges, statuses or per-user states.
        if(!session.enterRoom()) {
            return;
        }

        session.sendRoomPrivileges();

        response.init(EServerMessage.UserUpdate);
        response.appendInt(avatars.size());
        for(RoomAvatar avatar : avatars) {
            avatar.appendStatusString(response);
        }

        session.send(response);

        // Loops over users rather than all avatars, replaying each user's current state so the
        // newcomer sees ongoing dances, carried items and effects.
        for(RoomUser user : instance.getAllUsers()) {
            // Send dance message if avatar is dancing
            if(user.danceId > 0) {
                response.init(EServerMessage.Dance);
                response.appendInt(user.avatarId);
                response.appendInt(user.danceId);
                session.send(response);
            }

            // Send drink message if avatar is drinking
            if(user.carryItemId > 0 && user.carryItemTimer > 0) {
                // A carried item is replayed only while carryItemTimer is still positive; an item
                // id with a timer of 0 is skipped.
                response.init(EServerMessage.CarryObject);
                response.appendInt(user.avatarId);
                response.appendInt(user.carryItemId);
                session.send(response);
            }

            // Send effect message if avatar has an effect
            if(user.getCurrentEffect() > 0) {
                response.init(EServerMessageAlternate.ROOM_USER_EFFECT);
                response.appendInt(user.avatarId);
                response.appendInt(user.getCurrentEffect());
                response.appendBool(false);
                session.send(response);
            }

            // Let listeners send extra user info
            onSendUserInfo.fire(session, user);
        }
    }
}
