/*
 * Single-character flags held in an item definition; ItemDefinition uppercases its flags string,
 * tests membership, and takes the first character as the item type.
 */
package mirolor.game.items;

public interface EItemFlags{
	
	public static final char FLOORITEM='S';
	public static final char WALLITEM='I';
	public static final char PASSIVEOBJECT='P';
	public static final char CAN_SIT_ON_TOP='C';
	public static final char CAN_LAY_ON_TOP='B';
	public static final char CAN_STAND_ON_TOP='O';
	public static final char CAN_STACK_ON_TOP='^';
	public static final char ALLOW_1X1_STACK_ONLY='X';
	public static final char SET_TILE_EFFECT='*';
	public static final char NOT_GIFTABLE='_';
	/**
	 * ItemDefinition.parse appends this flag to every definition it builds, so each parsed
	 * definition reports it.
	 */
	public static final char ALLOW_TRADE='T';
	public static final char ALLOW_RECYCLE='R';
	public static final char ALLOW_INVENTORYSTACK='Z';
	public static final char ALLOW_MARKETPLACE='M';
	
}
