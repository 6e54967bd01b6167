/*
 * Buffers chat lines in memory, writes them to the chatlog table in batches, and reads stored
 * lines back per room. Callers add entries through log, which only appends to a list under that
 * list's own lock. When the service runs as a thread, run wakes every ten seconds and calls
 * processQueue, which sends the whole list as one JDBC batch. The two query methods read only from
 * the database, so queued lines that are not yet flushed are not in their results.
 */
package mirolor.game.moderation.chatlog;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.storage.DatabaseConnection;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChatlogService extends Thread {
	
	/**
	 * Guarded by synchronizing on the list itself; log and processQueue both take that lock.
	 */
	private List<ChatlogEntry> queue;
	
	public ChatlogService() {
		this.setName("ChatlogService");
		this.queue = new ArrayList<ChatlogEntry>();
	}
	
	/**
	 * Queues a line spoken now by a user in a room.
	 */
	public void log(int userId, int roomId, String text) {
		// Entries built here leave username null; it is filled only when rows are read back
		// through the join with users.
		ChatlogEntry entry = new ChatlogEntry();
		entry.userId = userId;
		entry.roomId = roomId;
		entry.timestamp = new Date();
		entry.text = text;
		log(entry);
	}
	
	public void log(ChatlogEntry chatlog) {
		synchronized(this.queue) {
			this.queue.add(chatlog);
		}
	}
	
	public void processQueue() {
		// The lock is held for the whole write, so log calls from other threads wait until the
		// batch finishes.
		synchronized(this.queue) {
			if(this.queue.isEmpty()) {
				return;
			}
			
			DatabaseConnection conn = ServerInstance.get().getDb().getConnMgr().getConnection();
			// Without a connection the entries stay queued for the next pass.
			if(conn == null) {
				return;
			}
			
			// The statement is closed on both paths; the queue is emptied only once the batch is
			// written, so a failed batch is tried again on the next pass.
			try (PreparedStatement query = conn.getInnerConnection().prepareStatement("INSERT INTO chatlog(user_id,room_id,timestamp,text) VALUES (?,?,?,?)")) {
				for(ChatlogEntry entry : this.queue) {
					query.setInt(1, entry.userId);
					query.setInt(2, entry.roomId);
					query.setTimestamp(3, new Timestamp(entry.timestamp.getTime()));
					query.setString(4, entry.text);
					query.addBatch();
				}
				query.executeBatch();
				this.queue.clear();
			}
			catch(SQLException ex) {
				Logger.getInstance().error("ChatlogService", "Error bulk inserting chatlog queue!", ex);
			}
			finally {
				ServerInstance.get().getDb().getConnMgr().releaseConnection(conn);
			}
		}
	}
	
	public List<ChatlogEntry> getChatlogsForRoom(int roomId, int maxAmount) {
		List<ChatlogEntry> entries = new ArrayList<ChatlogEntry>();
		// Newest lines first by row id, at most maxAmount rows.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT c.*,u.username FROM chatlog c JOIN users u ON u.id=c.user_id WHERE c.room_id=" + roomId + " ORDER BY id DESC LIMIT " + maxAmount);
		while(result.row()) {
			entries.add(ChatlogEntry.parse(result));
		}
		result.release();
		return entries;
	}
	
	public List<ChatlogEntry> getChatlogsForRoom(int roomId, long timeFrom, long timeTo) {
		List<ChatlogEntry> entries = new ArrayList<ChatlogEntry>();
		// Both bounds are inclusive, and lines come back newest first by timestamp.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT c.*,u.username FROM chatlog c JOIN users u ON u.id=c.user_id WHERE c.room_id=" + roomId + " AND c.timestamp >= '" + SQLHelper.formatDate(timeFrom) + "' AND c.timestamp <= '" + SQLHelper.formatDate(timeTo) + "' ORDER BY c.timestamp DESC");
		while(result.row()) {
			entries.add(ChatlogEntry.parse(result));
		}
		result.release();
		return entries;
	}
	
	public void run() {
		while(true) {
			try {
				// An interrupt only cuts the wait short; the loop still flushes and carries on.
				Thread.sleep(10000);
			}
			catch(InterruptedException ex) {
				
			}
			
			this.processQueue();
		}
	}
	
	
	// Instance
	
	private static final ChatlogService instance = new ChatlogService();
	
	public static final ChatlogService getInstance() {
		return instance;
	}
	
}
