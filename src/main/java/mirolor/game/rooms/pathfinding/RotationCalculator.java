/*
 * Turns the position of one grid point relative to another into a direction code from 0 to 7, with
 * diagonal moves taking odd codes and straight moves even codes; both methods give the same code
 * for every input pair, including 0 when the two points coincide.
 */
package mirolor.game.rooms.pathfinding;

public final class RotationCalculator
{
	public static final byte calculateDirection(int x, int y, int tileX, int tileY)
    {
		byte result = 0;

        // Diagonal cases are tested before the single-axis ones, so from (5,5) toward tile (6,4)
        // the result is 1, not 2.
        if (x > tileX && y > tileY)
        {
            result = 7;
        }
        else if (x < tileX && y < tileY)
        {
            result = 3;
        }
        else if (x > tileX && y < tileY)
        {
            result = 5;
        }
        else if (x < tileX && y > tileY)
        {
            result = 1;
        }
        else if (x > tileX)
        {
            result = 6;
        }
        else if (x < tileX)
        {
            result = 2;
        }
        else if (y < tileY)
        {
            result = 4;
        }
        else if (y > tileY)
        {
            result = 0;
        }

        return result;
    }
    
    public static final byte calcAvatarMoveDirection(int x, int y, int x2, int y2)
    {
        byte num = 0;

        // Branches on x first, then y; equal points fall into the else and give 0.
        if (x == x2)
        {
            if (y < y2)
            {
                num = 4;
            }
            else
            {
                num = 0;
            }
        }
        else if (x > x2)
        {
            if (y == y2)
            {
                num = 6;
            }
            else if (y < y2)
            {
                num = 5;
            }
            else
            {
                num = 7;
            }
        }
        else if (x < x2)
        {
            if (y == y2)
            {
                num = 2;
            }
            else if (y < y2)
            {
                num = 3;
            }
            else
            {
                num = 1;
            }
        }

        return num;
    }
}
