/*
 * Maps each character of a string through a map keyed by one-character strings and keeps
 * characters that have no entry; apply delegates to replace, so the replacer works as a Function.
 */
package pl.quavavel.commons;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class CharacterReplacer implements Function<String, String> {

	protected Map<String, Character> map;
	
	protected CharacterReplacer() {
	}
	
	public CharacterReplacer(Map<String, Character> map) {
		this.map = Objects.requireNonNull(map);
	}

	public String replace(String in) {
		if (in == null) {
			return null;
		}
		char[] chars = in.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Keys are looked up as one-character strings, so a key longer than one character
			// never matches.
			Character character = map.get(""+chars[i]);
			if (character != null) {
				chars[i] = character.charValue();
			}
		}
		return new String(chars);
	}
	
	@Override
	public String apply(String s) {
		return replace(s);
	}

}
