/*
 * Plain record of one help topic, linked to its category by categoryId.
 */
package mirolor.game.help;

public final class HelpTopic{

	public int id;
	public int categoryId;
	public String title;
	public String text;
	
}
