/*
 * Plain holder for one help category and the topics filed under it.
 */
package mirolor.game.help;

import java.util.List;

public final class HelpCategory{
	
	public int id;
	public String name;
	public List<HelpTopic> topics;
	
}
