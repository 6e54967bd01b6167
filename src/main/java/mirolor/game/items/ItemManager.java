/*
 * Holds the item definitions loaded from the database and builds room items from stored item rows.
 * reloadDefinitions parses every definitions row into a new map and swaps it in; getDefinition,
 * getDefinitionsByClass and getItemsForRoom read that map, so they find nothing until a reload has
 * run. storeItem inserts a row only for an unsaved item, and the remaining methods query the items
 * table directly.
 */
package mirolor.game.items;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.RoomItem;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ItemManager{

	private Map<Integer,ItemDefinition> definitions=Collections.emptyMap();

	public void reloadDefinitions(){
	
		Map<Integer,ItemDefinition> tmpDefinitions=new HashMap<>();
		
		DatabaseResult result=ServerInstance.get().getDb().query("SELECT * FROM itemdefinitions");
		
		while(result.row()){
		
			ItemDefinition definition=ItemDefinition.parse(result);
			tmpDefinitions.put(definition.id, definition);
			
		}
		
		result.release();
		
		// Swapped in whole, so lookups keep using the old map while parsing runs.
		definitions=Collections.unmodifiableMap(tmpDefinitions);
		
		Logger.getInstance().info("ItemMgr",String.format("Reloaded %d item definitions.",definitions.size()));
	
	}
	
	public ItemDefinition getDefinition(int definitionId){
		return definitions.get(definitionId);
	}
	
	public List<ItemDefinition> getDefinitionsByClass(Class cls){
	
		List<ItemDefinition> definitions=new ArrayList<>();
		
		for(ItemDefinition definition : this.definitions.values()){
			// Compares class identity, so subclasses of cls do not match, and a null cls matches
			// the definitions that have no room class.
			if(definition.getRoomClass()==cls) definitions.add(definition);
		}
		
		return definitions;
		
	}
	
	public Collection<ItemDefinition> getAllDefinitions(){
		return definitions.values();
	}
	
	public void storeItem(ItemBase item, int ownerId){
	
		// Only an item without a positive id is inserted; the generated key becomes its id.
		if(item.id<=0){
		
			item.id=ServerInstance.get().getDb().executeReturnKey("INSERT INTO items(definition_id,owner_id,state,data) VALUES ("+item.definition.id+","+ownerId+",'"+SQLHelper.escape(item.state)+"','"+SQLHelper.escape(item.data)+"')");
			
		}
		
	}
	
	public List<RoomItem> getItemsForRoom(int roomId){
	
		List<RoomItem> items=new ArrayList<>();
		
		DatabaseResult result=ServerInstance.get().getDb().query("SELECT * FROM items WHERE room_id="+roomId);
		
		while(result.row()){
		
			ItemDefinition definition=getDefinition(result.getInt("definition_id"));
			// Rows whose definition is not loaded, or whose definition builds no item, are
			// skipped.
			if(definition!=null){
			
				RoomItem item=definition.createInstance();
				if(item!=null){
				
					item.id=result.getInt("id");
					item.state=result.getString("state");
					item.data=result.getString("data");
					
					if(item instanceof RoomWallItem){
				
						RoomWallItem wallItem=(RoomWallItem)item;
						wallItem.position=result.getString("wallposition");
						
					}
					else{
					
						// Every item that is not a wall item is read as a floor item from the x,
						// y, z and rotation columns.
						RoomFloorItem floorItem=(RoomFloorItem)item;
						floorItem.x=result.getInt("x");
						floorItem.y=result.getInt("y");
						floorItem.z=result.getFloat("z");
						floorItem.rotation=result.getByte("rotation");
						
					}
					
					items.add(item);
					
				}
				
			}
			
		}
		
		result.release();
		
		return items;
	
	}
	
	public int getTeleporterRoomId(int itemId){
		return ServerInstance.get().getDb().queryInt("SELECT room_id FROM items WHERE id="+itemId);
	}
	
	/*
	 * 
	 * Singleton
	 * 
	 */
	
	private static final ItemManager instance=new ItemManager();
	
	public static final ItemManager getInstance(){
		return instance;
	}

}
