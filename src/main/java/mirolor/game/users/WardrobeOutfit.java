/*
 * Holds one saved wardrobe row: slot number, figure string and gender.
 */
package mirolor.game.users;

public final class WardrobeOutfit
{
	public int slot;
	public String figure;
	public char gender;
}
