package mirolor.game.util;

public final class FigureValidator {
	/**
	 * Parses the specified string as a valid Habbo figure.
	 * @param figure
	 * @return true if valid, false if invalid.
	 */
	public static boolean figureIsValid(String figure) {
		if(figure == null || figure.length() == 0) return false;
		boolean hasHead = false;
		
		try {
			// A figure is dot-separated sets of "id-type-color". For example,
			// "hd-180-1.ch-210-66.lg-270-82.sh-290-80" passes.
			String[] sets = figure.split("\\.");
			
			if(sets.length < 4) {
				return false;
			}
			
			for(String set : sets) {
				String[] parts = set.split("-");
				// Dash parts beyond the third are ignored.
				if(parts.length < 3) {
					return false;
				}
				
				String partId = parts[0];
				int type = Integer.parseInt(parts[1]);
				int color = Integer.parseInt(parts[2]);
				
				if(
					partId.length() != 2 ||
					type <= 0 ||
					color < 0) {
					return false;
				}
				
				if(!hasHead && partId.equals("hd")) {
					hasHead = true;
				}
			}
		} catch(Exception ex) {
			// Non-numeric type or colour values land here via parseInt.
			return false;
		}
		
		return hasHead; // we should've found the head.
	}
}
