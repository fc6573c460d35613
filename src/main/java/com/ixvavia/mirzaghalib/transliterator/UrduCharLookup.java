/*
 * Maps one lowercase Latin letter, seen with its neighbours, to the Urdu letters it may stand for.
 * A static table gives each letter's default candidates. getUrduCharsFor starts from that table
 * and swaps in another candidate set when the letter is first, last or in the middle of a word, or
 * is an 'h' after certain letters. The caller gets the stored array itself, not a copy, so every
 * call shares these arrays. Characters other than lowercase 'a' to 'z' have no entry and yield
 * null.
 */
package com.ixvavia.mirzaghalib.transliterator;

import java.util.HashMap;
import java.util.Map;

public class UrduCharLookup {
	// Diacritics
	public final static char ZABAR = (char) 0x064E;
	public final static char PESH = (char) 0x064f;
	public final static char ZER = (char) 0x0650;
	/**
	 * The transliterator adds SHADD when the same input letter appears twice in a row.
	 */
	public final static char SHADD = (char) 0x0651;

	// Exceptions
	public final static char NOON_GHUNNA = (char) 0x06BA;
	public final static char HEH_GOAL = (char) 0x06C1;
	public final static char HEH_GOAL_WITH_HAMZA = (char) 0x06C2;
	public final static char HAMZA = (char) 0x0621;
	public final static char ALEF_MADDA = (char) 0x0622;
	public final static char HEH_DO_CHASHMI = (char) 0x06BE;
	public final static char YEH_BARRI = (char) 0x06d2;
	public final static char YEH_CHOTI = (char) 0x06cc;
	public final static char YEH_CHOTI_WITH_HAMZA = (char) 0x0626;

	// Normal Letters
	public final static char ALEF = (char) 0x0627;
	public final static char BEH = (char) 0x0628;
	public final static char PEH = (char) 0x067E;
	public final static char TEH = (char) 0x062A;
	public final static char TTEH = (char) 0x0679;
	public final static char SEH = (char) 0x062B;
	public final static char JEEM = (char) 0x062C;
	public final static char CHEH = (char) 0x0686;
	public final static char KHEH = (char) 0x062E;
	public final static char QAF = (char) 0x0642;
	public final static char FEH = (char) 0x0641;
	public final static char DAAL = (char) 0x062F;
	public final static char DDAAL = (char) 0x0688;
	public final static char ZAAL = (char) 0x0630;
	public final static char RREH = (char) 0x0691;
	public final static char REH = (char) 0x0631;
	public final static char ZEH = (char) 0x0632;
	public final static char ZHEH = (char) 0x0698;
	public final static char SEEN = (char) 0x0633;
	public final static char SHEEN = (char) 0x0634;
	public final static char SAD = (char) 0x0635;
	public final static char ZAD = (char) 0x0636;
	public final static char TAH = (char) 0x0637;
	public final static char ZAH = (char) 0x0638;
	public final static char AIN = (char) 0x0639;
	public final static char GHAIN = (char) 0x063A;
	public final static char KAF = (char) 0x06A9;
	public final static char GAAF = (char) 0x06AF;
	public final static char LAAM = (char) 0x0644;
	public final static char MEEM = (char) 0x0645;
	public final static char NOON = (char) 0x0646;
	public final static char HEH = (char) 0x062D;
	public final static char WAH = (char) 0x0648;


	// variable showing to which char will the given english char will be translated
	private static Map<Character, char[]> ENGLISH_TO_URDU_CHAR_MAP = new HashMap<Character, char[]>();
	static {
		// the Urdu letters each Latin letter stands for in romanized Urdu
		ENGLISH_TO_URDU_CHAR_MAP.put('a', new char[]{ALEF});
		// Keys are only lowercase 'a' to 'z', so input must be lowercased first; each array holds
		// alternative spellings, e.g. 's' gives three candidates.
		ENGLISH_TO_URDU_CHAR_MAP.put('b', new char[]{BEH});
		ENGLISH_TO_URDU_CHAR_MAP.put('c', new char[]{CHEH, KAF, SEEN});
		ENGLISH_TO_URDU_CHAR_MAP.put('d', new char[]{DAAL, DDAAL});
		ENGLISH_TO_URDU_CHAR_MAP.put('e', new char[]{YEH_CHOTI});
		ENGLISH_TO_URDU_CHAR_MAP.put('f', new char[]{FEH});
		ENGLISH_TO_URDU_CHAR_MAP.put('g', new char[]{GAAF});
		ENGLISH_TO_URDU_CHAR_MAP.put('h', new char[]{HEH_GOAL, HEH});
		ENGLISH_TO_URDU_CHAR_MAP.put('i', new char[]{YEH_CHOTI});
		ENGLISH_TO_URDU_CHAR_MAP.put('j', new char[]{JEEM});
		ENGLISH_TO_URDU_CHAR_MAP.put('k', new char[]{KAF, QAF});
		ENGLISH_TO_URDU_CHAR_MAP.put('l', new char[]{LAAM});
		ENGLISH_TO_URDU_CHAR_MAP.put('m', new char[]{MEEM});
		ENGLISH_TO_URDU_CHAR_MAP.put('n', new char[]{NOON});
		ENGLISH_TO_URDU_CHAR_MAP.put('o', new char[]{WAH});
		ENGLISH_TO_URDU_CHAR_MAP.put('p', new char[]{PEH});
		ENGLISH_TO_URDU_CHAR_MAP.put('q', new char[]{QAF});
		ENGLISH_TO_URDU_CHAR_MAP.put('r', new char[]{REH, RREH});
		ENGLISH_TO_URDU_CHAR_MAP.put('s', new char[]{SEEN, SAD, SEH});
		ENGLISH_TO_URDU_CHAR_MAP.put('t', new char[]{TEH, TTEH, TAH});
		ENGLISH_TO_URDU_CHAR_MAP.put('u', new char[]{WAH});
		ENGLISH_TO_URDU_CHAR_MAP.put('v', new char[]{WAH});
		ENGLISH_TO_URDU_CHAR_MAP.put('w', new char[]{WAH});
		ENGLISH_TO_URDU_CHAR_MAP.put('x', new char[]{KAF});
		ENGLISH_TO_URDU_CHAR_MAP.put('y', new char[]{YEH_CHOTI});
		ENGLISH_TO_URDU_CHAR_MAP.put('z', new char[]{ZEH, ZAAL, ZAD, ZAH});
	}

	// lookup table with context
	private final static char[] ALIF_WITH_ALIF_MADDA = new char[]{ALEF, ALEF_MADDA};
	/**
	 * Chosen for an 'a' that ends a word.
	 */
	private final static char[] ALIF_WITH_GOAL_HEH_AND_YEH_CHOTI = new char[]{ALEF, HEH_GOAL, YEH_CHOTI};

	private final static char[] ALIF_AND_AIN = new char[]{ALEF, AIN};

	private final static char[] HEH_WITH_HEH_DO_CHASHMI = new char[] {HEH, HEH_DO_CHASHMI};

	private final static char[] NOON_WITH_NOON_GHUNNA = new char[]{NOON, NOON_GHUNNA};
	private final static char[] CHOTI_YEH_ONLY = new char[]{YEH_CHOTI};
	private final static char[] CHOTI_YEH_AND_CHOTI_YEH_WITH_HAMZA = new char[]{YEH_CHOTI, YEH_CHOTI_WITH_HAMZA};
	private final static char[] CHOTI_YEH_AND_CHOTI_YEH_WITH_HAMZA_AND_ZHEH = new char[]{YEH_CHOTI, YEH_CHOTI_WITH_HAMZA, ZHEH};
	private final static char[] WAH_ONLY = new char[]{WAH};
	/**
	 * Chosen for an 'o' that starts a word, adding ALEF and AIN beside the default WAH.
	 */
	private final static char[] O_AT_START = new char[]{ALEF, AIN, WAH};


	/**
	 * With no neighbours, isFirst and isLast both hold and the first-position rule wins where both
	 * exist: 'a' gives ALEF and ALEF_MADDA, 'e' gives AIN, 'i' and 'u' give ALEF and AIN.
	 */
	public static char[] getUrduCharsFor(char englishChar) {
		return getUrduCharsFor(new CharContext(englishChar));
	}


	public static char[] getUrduCharsFor(CharContext ctx) {
		// The switch below only overrides this default, so letters without a case, and unmapped
		// characters that give null, pass through unchanged.
		char[] urduChars = ENGLISH_TO_URDU_CHAR_MAP.get(ctx.current);

		// A zero neighbour means none, so a word's first letter has prev 0 and its last has next
		// 0; a real NUL next to the letter is read the same way.
		boolean isFirst = (ctx.prev == 0);
		// Needs both neighbours, so a one-letter word counts as first and last but never as
		// middle.
		boolean isMiddle = (ctx.prev != 0 && ctx.next != 0);
		boolean isLast = (ctx.next == 0);

		switch(ctx.current) {
			// An 'a' in mid-word matches no branch and keeps the default ALEF.
			case 'a':
				if(isFirst) {
					urduChars = ALIF_WITH_ALIF_MADDA;
				} else if(isLast) {
					urduChars = ALIF_WITH_GOAL_HEH_AND_YEH_CHOTI;
				}
				break;

			// In 'beta' the 'e' has prev 'b' and next 't', so it is middle and gets YEH_CHOTI or
			// YEH_CHOTI_WITH_HAMZA; a final 'e' gets YEH_BARRI or ZER as two separate options.
			case 'e':
				if(isFirst){
					urduChars = new char[]{AIN};
				}else if(isMiddle) {
					urduChars = CHOTI_YEH_AND_CHOTI_YEH_WITH_HAMZA;
				}else if(isLast) {
					urduChars = new char[]{YEH_BARRI, ZER};
				}
				break;

			// After one of these letters, e.g. 'bh', the 'h' may be HEH or HEH_DO_CHASHMI; after
			// any other letter, including 's', it keeps the default HEH_GOAL or HEH.
			case 'h':
				if(isIn(ctx.prev, 'g', 'k', 'r', 'd', 'c', 'j', 't', 'p', 'b', 'h')) {
					urduChars = HEH_WITH_HEH_DO_CHASHMI;
				}
				break;

			// Middle is tested first, but middle never overlaps first or last; only a one-letter
			// word is both first and last, and there first wins.
			case 'i':
				if(isMiddle){
					urduChars = CHOTI_YEH_AND_CHOTI_YEH_WITH_HAMZA;
				}else if(isFirst){
					urduChars = ALIF_AND_AIN;
				}else if(isLast){
					urduChars = CHOTI_YEH_ONLY;
				}
				break;

			// A final 'n' may also be NOON_GHUNNA.
			case 'n':
				if(isLast) {
					urduChars = NOON_WITH_NOON_GHUNNA;
				}
				break;

			// Only a middle 'y' gains ZHEH as a third option.
			case 'y':
				if(isMiddle) {
					urduChars = CHOTI_YEH_AND_CHOTI_YEH_WITH_HAMZA_AND_ZHEH;
				}
				break;

			case 'o':
				if(isFirst) {
					urduChars = O_AT_START;
				}

				break;
				
			// Any 'u' after the first letter gets WAH_ONLY, the same letter as its default entry.
			case 'u':
				if(isFirst) {
					urduChars = ALIF_AND_AIN;
				} else if(ctx.prev != 0) {
					urduChars = WAH_ONLY;
				}
				break;
		}

		return urduChars;
	}

	/**
	 * Linear scan that stops at the first match; an empty list gives false.
	 */
	private static boolean isIn(char what, char... in) {
		boolean found = false;
		for(char c : in) {
			if(c == what) {
				found = true;
				break;
			}
		}
		return found;
	}
}
