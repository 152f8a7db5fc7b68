package com.evnolia.studyversion.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnolia.studyversion.Card;
import com.evnolia.studyversion.R;
import com.evnolia.studyversion.preference.DiyPreference;
import com.evnolia.studyversion.tools.Configuration;
import com.evnolia.studyversion.tools.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The whole game screen: the score line, new game and undo, and Utils.LINES x Utils.LINES Cards.
 * A swipe moves the tiles; a move that changes the board sends "soundida", undo sends "undo".
 */
public class GameView extends LinearLayout {

	public static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

	public static class Grid {
		/** field[i] is line i; null is an empty cell. */
		public Tile[][] field;
	}

	/**
	 * The rules and the state, which MainActivity reads and writes directly.
	 */
	public static class Game {
		public Grid grid = new Grid();
		public long score;
		public long highScore;
		public boolean won;
		public boolean lose;
		/** The state before the last move that changed the board; empty until the first move. */
		public Bundle bundle = new Bundle();
		private final Random random = new Random();

		Game(int lines) {
			grid.field = new Tile[lines][lines];
			newGame();
		}

		/** Two tiles on an empty board; the best score stays. */
		public void newGame() {
			for (Tile[] line : grid.field) {
				Arrays.fill(line, null);
			}
			score = 0;
			won = false;
			lose = false;
			bundle = new Bundle();
			addTile();
			addTile();
		}

		/**
		 * Slides every tile towards one side; two equal tiles that meet merge once into their sum,
		 * which the score gains. Only a move that changed the board adds a tile. Returns whether it
		 * did.
		 */
		public boolean move(int direction) {
			Tile[][] field = grid.field;
			int n = field.length;
			Bundle before = snapshot();
			boolean moved = false;
			for (int k = 0; k < n; k++) {
				// The line's values, read from the side the tiles move to.
				int[] merged = new int[n];
				int count = 0;
				boolean open = false;
				for (int m = 0; m < n; m++) {
					Tile tile = field[row(direction, k, m, n)][column(direction, k, m, n)];
					if (tile == null) {
						continue;
					}
					if (open && merged[count - 1] == tile.getValue()) {
						merged[count - 1] *= 2;
						score += merged[count - 1];
						won |= merged[count - 1] == 2048;
						open = false;
					} else {
						merged[count++] = tile.getValue();
						open = true;
					}
				}
				for (int m = 0; m < n; m++) {
					int i = row(direction, k, m, n), j = column(direction, k, m, n);
					if ((field[i][j] == null ? 0 : field[i][j].getValue()) != merged[m]) {
						moved = true;
						field[i][j] = merged[m] == 0 ? null : new Tile(i, j, merged[m]);
					}
				}
			}
			if (moved) {
				bundle = before;
				highScore = Math.max(highScore, score);
				addTile();
				lose = !canMove();
			}
			return moved;
		}

		private static int row(int direction, int k, int m, int n) {
			return direction == LEFT || direction == RIGHT ? k : direction == UP ? m : n - 1 - m;
		}

		private static int column(int direction, int k, int m, int n) {
			return direction == UP || direction == DOWN ? k : direction == LEFT ? m : n - 1 - m;
		}

		private Bundle snapshot() {
			Bundle state = new Bundle();
			for (int i = 0; i < grid.field.length; i++) {
				int[] line = new int[grid.field[i].length];
				for (int j = 0; j < line.length; j++) {
					line[j] = grid.field[i][j] == null ? 0 : grid.field[i][j].getValue();
				}
				state.putIntArray(String.valueOf(i), line);
			}
			state.putLong("score", score);
			state.putLong("high score", highScore);
			state.putBoolean("won", won);
			state.putBoolean("lose", lose);
			return state;
		}

		/** A 2, or one time in ten a 4, on a random empty cell. */
		private void addTile() {
			List<int[]> empty = new ArrayList<int[]>();
			for (int i = 0; i < grid.field.length; i++) {
				for (int j = 0; j < grid.field[i].length; j++) {
					if (grid.field[i][j] == null) {
						empty.add(new int[] {i, j});
					}
				}
			}
			if (!empty.isEmpty()) {
				int[] cell = empty.get(random.nextInt(empty.size()));
				grid.field[cell[0]][cell[1]] = new Tile(cell[0], cell[1], random.nextInt(10) == 0 ? 4 : 2);
			}
		}

		private boolean canMove() {
			Tile[][] field = grid.field;
			for (int i = 0; i < field.length; i++) {
				for (int j = 0; j < field.length; j++) {
					if (field[i][j] == null
							|| j + 1 < field.length && field[i][j + 1] != null && field[i][j + 1].getValue() == field[i][j].getValue()
							|| i + 1 < field.length && field[i + 1][j] != null && field[i + 1][j].getValue() == field[i][j].getValue()) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public final Game game;
	private final Card[][] cards;
	private final TextView scoreView;
	private final TextView bestView;
	private final TextView stateView;
	private float startX, startY;

	/**
	 * MainActivity writes restored and undone states straight into game, so the board looks at
	 * game again while it is shown.
	 */
	private final Runnable watcher = new Runnable() {
		public void run() {
			refresh();
			postDelayed(this, 100);
		}
	};

	/**
	 * model 0 shows the numbers, 1 the 学霸 labels and 2 the saved DIY labels.
	 */
	public GameView(Context context, int model) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffbbada0);
		Configuration.items = labels(model);
		game = new Game(Utils.LINES);

		LinearLayout top = new LinearLayout(context);
		top.setBaselineAligned(false);
		scoreView = new TextView(context);
		bestView = new TextView(context);
		top.addView(scoreView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		top.addView(bestView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button newGame = new Button(context);
		newGame.setText(R.string.newgame);
		newGame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				game.newGame();
				refresh();
			}
		});
		top.addView(newGame);
		Button undo = new Button(context);
		undo.setText("撤销");
		undo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getContext().sendBroadcast(new Intent("com.evnolia.studyversion.undo"));
			}
		});
		top.addView(undo);
		addView(top);
		stateView = new TextView(context);
		addView(stateView);
		for (TextView text : new TextView[] {scoreView, bestView, stateView}) {
			text.setTextColor(0xffffffff);
			text.setTextSize(16);
		}

		// Square: as high as it is wide.
		LinearLayout board = new LinearLayout(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}
		};
		board.setOrientation(VERTICAL);
		// Each Card keeps a gap to its left and top only.
		board.setPadding(0, 0, 10, 10);
		cards = new Card[Utils.LINES][Utils.LINES];
		for (int i = 0; i < cards.length; i++) {
			LinearLayout line = new LinearLayout(context);
			board.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			for (int j = 0; j < cards.length; j++) {
				cards[i][j] = new Card(context);
				line.addView(cards[i][j], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
		}
		addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refresh();
	}

	/** Configuration.items[log2(v) - 1] is the label of v. */
	private static String[] labels(int model) {
		Map<String, String> map = model == 1 ? DiyPreference.findDiyInit() : model == 2 ? DiyPreference.findDiy() : null;
		String[] items = new String[17];
		for (int k = 0; k < items.length; k++) {
			String value = String.valueOf(2 << k);
			items[k] = map == null ? value : map.get(value);
		}
		return items;
	}

	/** Shows game: only what changed is set again. */
	private void refresh() {
		for (int i = 0; i < cards.length; i++) {
			for (int j = 0; j < cards.length; j++) {
				Tile tile = game.grid.field[i][j];
				int value = tile == null ? 0 : tile.getValue();
				if (cards[i][j].getNum() != value) {
					cards[i][j].setNum(value);
				}
			}
		}
		show(scoreView, getContext().getString(R.string.score) + ": " + game.score);
		show(bestView, getContext().getString(R.string.bestscore) + ": " + game.highScore);
		show(stateView, game.lose ? "游戏结束" : game.won ? "你赢了！" : "");
	}

	private static void show(TextView view, String text) {
		if (!text.contentEquals(view.getText())) {
			view.setText(text);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(watcher);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(watcher);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - startX, dy = event.getY() - startY;
			if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 5) {
				swipe(dx < 0 ? LEFT : RIGHT);
			} else if (Math.abs(dy) > 5) {
				swipe(dy < 0 ? UP : DOWN);
			}
			break;
		}
		return true;
	}

	private void swipe(int direction) {
		if (game.move(direction)) {
			getContext().sendBroadcast(new Intent("com.evnolia.studyversion.soundida"));
			refresh();
		}
	}
}
