package com.evnolia.studyversion.view;

/**
 * A tile of the board, made for the cell at line x, column y.
 */
public class Tile {

	private final int value;

	public Tile(int x, int y, int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
