package uk.solveza.spreadce;

import java.util.ArrayList;

/** Data holder for a format's text and kind, with a method
 * that classifies the format
*/

class FormatSpec {
	/**Format text*/
	String text = null;
	/**Kind of format*/
	int kind = 0;
	final ArrayList entries = new ArrayList();
	
	/**Method used to get the category of the format
	 * @return category code of the format
	 */
	int getType() {

		if (kind == 2) {
			return 1;
		}
		else if (kind == 3) {
			return 2;
		}
		else if (kind == 1) {
			return 4;
		}
		else if (text.charAt(0) == '\u0003'
				|| (text.charAt(0) == '\u0002'
				&& text.length() == 1) ) {
			return 3;
		}
		
		else {
			// Formats containing '[' get their own category
			int formatLength = text.length();
			for (int i = 0; i < formatLength; ++i) {
				if (text.charAt(i) == '[') {
					return 5;
				}
			}
			return 6;
		}
	}
		
}
