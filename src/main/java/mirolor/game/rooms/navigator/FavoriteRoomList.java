package mirolor.game.rooms.navigator;

import mirolor.ServerInstance;
import mirolor.communication.messages.outgoing.navigator.FavoriteChangedMessageComposer;
import mirolor.sessions.Session;
import mirolor.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-session cache of favourite room ids. The user_favoriterooms table changes only through
 * addFavorite and removeFavorite, and reload rebuilds the cache from it.
 */
public class FavoriteRoomList {
	public static final int MAX_FAVS_PER_USER = 30;
	
	private Session session;
	private List<Integer> favorites;
	
	public FavoriteRoomList(Session session) {
		this.session = session;
		favorites = new ArrayList<Integer>();
	}
	
	/**
	 * Loads all the favourite rooms from the database.
	 */
	public void reload() {
		// Clearing first makes reload replace the list instead of appending duplicates.
		favorites.clear();
		
		DatabaseResult result = ServerInstance.get().getDb()
				.query(new StringBuilder("SELECT room_id FROM user_favoriterooms WHERE user_id=")
				.append(session.getUser().id).toString());
		
		while (result.row()) {
			favorites.add(result.getInt("room_id"));
		}
		
		result.release();
	}

	/**
	 * Tries to add the room to favourites.
	 * @param roomId The room to add to favourites.
	 */
	public void addFavorite(int roomId) {
		// A duplicate and a full list of 30 both get the same generic error, so the client cannot
		// tell them apart.
		if (favorites.contains(roomId) || favorites.size() >= MAX_FAVS_PER_USER) {
			session.sendGenericError(-9001);
			return;
		}
		
		// The cache and the client are updated before the database write.
		favorites.add(roomId);
		session.send(FavoriteChangedMessageComposer.compose(roomId, true));
		
		ServerInstance.get().getDb()
			.execute(new StringBuilder("INSERT INTO user_favoriterooms(user_id,room_id) VALUES (")
				.append(session.getUser().id).append(",").append(roomId).append(")").toString());
	}
	
	/**
	 * Removes a room from the user's favourite rooms list.
	 * @param roomId The id of the room to remove.
	 */
	public void removeFavorite(Integer roomId) {
		if (!favorites.contains(roomId)) {
			return;
		}
		
		// roomId is an Integer, so this is remove(Object), which removes by value and not by
		// index.
		favorites.remove(roomId);
		session.send(FavoriteChangedMessageComposer.compose(roomId, false));
		
		ServerInstance.get().getDb()
			.execute(new StringBuilder("DELETE FROM user_favoriterooms WHERE user_id=")
				.append(session.getUser().id).append(" AND room_id=").append(roomId).toString());
	}
	
	/**
	 * @return A list of favorite rooms.
	 */
	public List<Integer> getFavorites() {
		return favorites;
	}
}
