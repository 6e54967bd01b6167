/*
 * Plain data holder for a bot's id, name, figure and motto.
 */
package mirolor.game.rooms.bots;

public final class Bot {
    public int id;
    public String name;
    public String figure;
    public String motto;
}
