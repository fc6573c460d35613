/*
 * Holds one input character with its neighbours; a zero char stands for no neighbour, and the
 * one-argument constructor leaves both neighbours zero.
 */
package com.ixvavia.mirzaghalib.transliterator;

public class CharContext {
	public char prev = 0;
	public char current = 0;
	public char next = 0;
	public CharContext(char prev, char current, char next) {
		super();
		this.prev = prev;
		this.current = current;
		this.next = next;
	}
	
	public CharContext(char current) {
		this.current = current;
	}
	@Override
	public String toString() {
		return "Context [prev=" + prev + ", current=" + current + ", next="
				+ next + "]";
	}
}
