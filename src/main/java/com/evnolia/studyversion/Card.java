/*
 * Draws one square tile of a number-merging board as a FrameLayout that stacks a faint full-size
 * background View under a bold, centred TextView. setNum stores the value and picks both the label
 * colour and its text from Configuration.items, so the tile shows whatever that table holds rather
 * than the digits. getNum, equals and clone all work from that stored value.
 */
package com.evnolia.studyversion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnolia.studyversion.tools.Configuration;
import com.evnolia.studyversion.tools.Utils;

public class Card extends FrameLayout {

    /**
     * Tile value, where 0 means empty; only 0 and the powers of two from 2 to 131072 have a
     * matching case in setNum.
     */
    private int num = 0;

    private View background;
    private TextView label;

    public Card(Context context) {
        super(context);

        background = new View(getContext());
        // -1 for width and height is MATCH_PARENT, so the background fills the card, and the 10 px
        // left and top margins leave a gap between neighbouring cards.
        LayoutParams lp = new LayoutParams(-1, -1);
        lp.setMargins(10, 10, 0, 0);

        background.setBackgroundColor(0x33FFFFFF);

        addView(background, lp);

        label = new TextView(getContext());
        // Reads the shared Utils.TABSIZE, which the menu screen sets to 28, 20 or 18 by board size
        // before the board opens.
        label.setTextSize(Utils.TABSIZE);
        label.setTextColor(0xFF696969);
        label.getPaint().setFakeBoldText(true);
        label.setGravity(Gravity.CENTER);

        LayoutParams lp1 = new LayoutParams(-1, -1);
        lp1.setMargins(10, 10, 0, 0);
        addView(label, lp1);

        // Runs last because setNum writes to label; with 0 the new card starts blank with a
        // transparent label.
        setNum(0);

    }
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        if (num <= 0) {
            label.setText("");
        }
        // Each case uses index log2(num) - 1, e.g. 8 = 2^3 gives items[2]; a value without a case
        // keeps the previous text and colour, and a negative value clears the text but keeps the
        // colour.
        switch (num) {
            case 0:
                label.setBackgroundColor(0x00000000);
                break;
            case 2:
                label.setBackgroundColor(0xffeee4da);
                label.setText(Configuration.items[0]);
                break;
            case 4:
                label.setBackgroundColor(0xffede0c8);
                label.setText(Configuration.items[1]);
                break;
            case 8:
                label.setBackgroundColor(0xfff2b179);
                label.setText(Configuration.items[2]);
                break;
            case 16:
                label.setBackgroundColor(0xfff59563);
                label.setText(Configuration.items[3]);
                break;
            case 32:
                label.setBackgroundColor(0xfff67c5f);
                label.setText(Configuration.items[4]);
                break;
            case 64:
                label.setBackgroundColor(0xfff65e3b);
                label.setText(Configuration.items[5]);
                break;
            case 128:
                label.setBackgroundColor(0xffedcf72);
                label.setText(Configuration.items[6]);
                break;
            case 256:
                label.setBackgroundColor(0xffedcc61);
                label.setText(Configuration.items[7]);
                break;
            case 512:
                label.setBackgroundColor(0xffedc850);
                label.setText(Configuration.items[8]);
                break;
            case 1024:
                label.setBackgroundColor(0xffedc53f);
                label.setText(Configuration.items[9]);
                break;
            case 2048:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[10]);
                break;
            case 4096:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[11]);
                break;
            case 8192:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[12]);
                break;
            case 16384:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[13]);
                break;
            case 32768:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[14]);
                break;
            case 65536:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[15]);
                break;
            case 131072:
                label.setBackgroundColor(0xffedc22e);
                label.setText(Configuration.items[16]);
                break;
        }
    }

    /**
     * Compares stored values only, so two distinct cards both holding 16 are equal.
     */
    public boolean equals(Card other){
    	return getNum()==other.getNum();
    }
	@Override
	protected Card clone(){
		// The copy is a fresh view with no parent, so the caller must add it to a layout.
		Card c = new Card(getContext());
		c.setNum(getNum());
		return c;
	}

	public TextView getLabel() {
		return label;
	}
	
}
