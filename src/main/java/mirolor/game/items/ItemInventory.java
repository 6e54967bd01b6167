package mirolor.game.items;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;
import mirolor.storage.DatabaseResult;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one user's unplaced items keyed by id; LinkedHashMap keeps the database row order for
 * getItems.
 */
public final class ItemInventory{
		
	private final Session session;
	private final Map<Integer,InventoryItem> items;
	
	public ItemInventory(Session session){
		this.session=session;
		items=new LinkedHashMap<>();
	}
	
	public void clear(){
		items.clear();
	}
	
	public void reload(){
	
		clear();
		
		// Loads items with room_id 0, the same state that InventoryItem.update writes.
		DatabaseResult result=ServerInstance.get().getDb().query("SELECT * FROM items WHERE owner_id="+session.getUser().id+" AND room_id=0");
		
		while(result.row()){
		
			InventoryItem item=new InventoryItem();
			item.id=result.getInt("id");
			// This is null when the definition id is not loaded, and the item is then left out.
			item.definition=ItemManager.getInstance().getDefinition(result.getInt("definition_id"));
			item.state=result.getString("state");
			item.data=result.getString("data");
		
			if(item.definition!=null) items.put(item.id,item);
		
		}
		
		result.release();
		
	}
	
	public boolean containsItem(int itemId){
		return items.containsKey(itemId);
	}
	
	public InventoryItem getItem(int itemId){
		return items.get(itemId);
	}
	
	public void addItem(InventoryItem item, boolean save){
	
		// Ownership is written to the database before the item is cached; with save, a new item
		// (id 0) is inserted first.
		if(save) item.create(session.getUser().id);
		item.update(session.getUser().id);
		
		items.put(item.id,item);
		
	}
	
	public void removeItem(int itemId){
		
		// The client is told to drop the item even when the id was not in the cache.
		items.remove(itemId);
		
		// Remove item box
		ServerMessage msg=new ServerMessage(EServerMessage.InventoryRemove);
		msg.appendInt(itemId);
		session.send(msg);
		
	}
	
	public void refresh(){
		session.send(new ServerMessage(EServerMessage.InventoryUpdate));
	}
	
	public final Collection<InventoryItem> getItems(){
		return items.values();
	}
	
}
