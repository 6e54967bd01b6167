package mirolor.game.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SecurityUtilTest {

	@Test
	public void filterStrDropsControlBytesAndLineBreaksOnlyWhenAsked() {
		String text = " a\u0001b\u0002c\td\r\ne ";
		assertEquals(" abcde ", SecurityUtil.filterStr(text));
		assertEquals(" abcd\r\ne ", SecurityUtil.filterStr(text, false));
		assertEquals("", SecurityUtil.filterStr(null));
	}

	@Test
	public void wallPositionIsRebuiltOrRefused() {
		assertEquals(":w=3,5 l=4,-2 r", SecurityUtil.validateWallPosition(":w=03,5 l=4,-2 r"));
		assertNull(SecurityUtil.validateWallPosition(":w=3,5 l=4,2 x"));
		assertNull(SecurityUtil.validateWallPosition(":w=3,5 l=4,2 l\u0002;DROP"));
	}
}
