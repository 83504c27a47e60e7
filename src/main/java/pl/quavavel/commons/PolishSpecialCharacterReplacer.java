/*
 * Replaces the eighteen Polish diacritic letters, in both cases, with their plain base letters, so
 * "Łódź" becomes "Lodz"; all other characters pass through unchanged.
 */
package pl.quavavel.commons;

import java.util.HashMap;

public class PolishSpecialCharacterReplacer extends CharacterReplacer {
	
	public PolishSpecialCharacterReplacer() {
		map = new HashMap<>();
		map.put("ą", 'a');
		map.put("Ą", 'A');
		map.put("ć", 'c');
		map.put("Ć", 'C');
		map.put("ę", 'e');
		map.put("Ę", 'E');
		map.put("ł", 'l');
		map.put("Ł", 'L');
		map.put("Ń", 'N');
		map.put("ń", 'n');
		map.put("ó", 'o');
		map.put("Ó", 'O');
		map.put("ś", 's');
		map.put("Ś", 'S');
		map.put("ź", 'z');
		map.put("Ź", 'Z');
		map.put("ż", 'z');
		map.put("Ż", 'Z');
	}

}
