package mirolor.game.items;

import mirolor.core.Logger;
import mirolor.game.rooms.items.RoomItem;
import mirolor.game.rooms.items.floor.GenericFloorItem;
import mirolor.game.rooms.items.wall.GenericWallItem;
import mirolor.storage.DatabaseResult;

public final class ItemDefinition{

	public int id;
	public String sprite;
	public int displayId;
	public int inventoryType;
	public String color;
	public byte length;
	public byte width;
	public float height;
	private char[] flags;
	private Class<? extends RoomItem> roomClass;
	/** The class column as stored, e.g. "Teleporter", "PostIt" or "Decoration"; null when empty. */
	public String className;
	public String data;
	public String name;
	public String description;
	
	public char getType(){
		// Flags always hold at least the appended 'T', so index 0 exists; an empty flags column
		// gives 't'.
		return Character.toLowerCase(flags[0]);
	}
	
	public boolean is(char flag){
		// This is a linear scan over the upper-cased flags, so a lower-case argument never
		// matches.
		for(int i=0; i<flags.length; i++) if(flags[i]==flag) return true;
		return false;
	}
	
	public static ItemDefinition parse(DatabaseResult result){
		ItemDefinition def=new ItemDefinition();
		def.id=result.getInt("id");
		def.sprite=result.getString("sprite");
		def.displayId=result.getInt("sprite_id");
		def.inventoryType=result.getInt("inventorytype");
		def.color=result.getString("color");
		def.length=result.getByte("length");
		def.width=result.getByte("width");
		def.height=result.getFloat("height");
		// Every definition gets ALLOW_TRADE appended, for example "sc" becomes "SCT".
		def.flags=(new StringBuilder(String.valueOf(result.getString("flags")))).append(EItemFlags.ALLOW_TRADE).toString().toUpperCase().toCharArray();
		def.name=result.getString("name");
		def.description=result.getString("description");
		def.data=result.getString("data");
		// This runs after id and sprite are set, because the warning message uses them.
		def.loadRoomClass(result.getString("class"));
		return def;
	}
	
	/**
	 * The packages of the room item classes, under mirolor.game. A wall item looks among the wall
	 * classes first, since SwitchStateItem is both a floor and a wall class.
	 */
	private static final String[] ROOM_CLASS_PACKAGES={"rooms.items.floor","rooms.items.wall","rooms.items.wired.triggers",
		"rooms.items.wired.conditions","rooms.items.wired.actions","rooms.items.wired.addons","items.impl"};
	
	/**
	 * The name is a class's simple name, with or without its "Item" suffix ("Dice" gives DiceItem).
	 * A missing or blank name leaves roomClass null, and an unknown name logs a warning and also
	 * leaves it null.
	 */
	private void loadRoomClass(String name){
		roomClass=null;
		className=(name!=null && !name.isEmpty()) ? name : null;
		if(className!=null){
			for(int i=0; i<ROOM_CLASS_PACKAGES.length && roomClass==null; i++){
				String pkg=ROOM_CLASS_PACKAGES[(is(EItemFlags.WALLITEM) && i<2) ? 1-i : i];
				for(String candidate : new String[]{name,name+"Item"}){
					try{
						roomClass=(Class<? extends RoomItem>)Class.forName(String.format("mirolor.game.%s.%s",pkg,candidate));
						break;
					}
					catch(Exception ex){
						// Not in this package.
					}
				}
			}
			if(roomClass==null){
				Logger.getInstance().warning("ItemDefinition",String.format("Definition #%d ('%s') refers to the missing room class '%s', class ignored.",id,sprite,name));
			}
		}
	}
	
	/**
	 * The new item is unsaved: its id stays 0 until ItemBase.create or ItemManager.storeItem
	 * inserts it.
	 */
	public InventoryItem newItem(){
		InventoryItem item=new InventoryItem();
		item.definition=this;
		return item;
	}
	
	/**
	 * Builds an item of roomClass, or else the generic wall or floor type; it returns null when
	 * there is no class and neither flag is set.
	 */
	public RoomItem createInstance(){
		RoomItem item=null;
		if(roomClass!=null){
			try{
				item=roomClass.newInstance();
			}
			catch(Exception ex){
				Logger.getInstance().error("ItemDefinition",String.format("Could not create an item of class '%s'.",roomClass.getName()),ex);
			}
		}
		else if(is(EItemFlags.WALLITEM)) item=new GenericWallItem();
		else if(is(EItemFlags.FLOORITEM)) item=new GenericFloorItem();
		if(item!=null) item.definition=this;
		return item;
	}
	
	public Class<? extends RoomItem> getRoomClass(){
		return roomClass;
	}
	
}
