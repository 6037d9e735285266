package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Knockout bracket: one column a round, left to right, each name in a box and each pair of boxes
 * joined by lines to the box it feeds. Round r's box i is fed by boxes 2i and 2i + 1 of round
 * r - 1.
 */
public final class BracketView {

    private String[][] rounds;
    private Font font;
    private byte outerPadding;
    private byte innerPadding;
    private short boxWidth;
    private short boxHeight;
    private short[][] centers;
    public short width;
    public short height;

    public BracketView(String[][] rounds, Font font, byte outerPadding, byte innerPadding) {
        this.rounds = rounds;
        this.font = font;
        this.outerPadding = outerPadding;
        this.innerPadding = innerPadding;

        int widest = 0;
        for (int r = 0; r < rounds.length; r++) {
            for (int i = 0; i < rounds[r].length; i++) {
                widest = Math.max(widest, font.stringWidth(rounds[r][i]));
            }
        }
        boxWidth = (short) (widest + 2 * innerPadding);
        boxHeight = (short) (font.getHeight() + 2 * innerPadding);

        // The first round is stacked; every later box is centred between its two feeders.
        centers = new short[rounds.length][];
        for (int r = 0; r < rounds.length; r++) {
            centers[r] = new short[rounds[r].length];
            for (int i = 0; i < rounds[r].length; i++) {
                centers[r][i] = r == 0
                        ? (short) (outerPadding + i * (boxHeight + outerPadding) + boxHeight / 2)
                        : (short) ((centers[r - 1][2 * i] + centers[r - 1][2 * i + 1]) / 2);
            }
        }
        width = (short) (columnX(rounds.length) - outerPadding);
        height = (short) (outerPadding + rounds[0].length * (boxHeight + outerPadding));
    }

    /**
     * Left edge of a round's column; columns are two outer paddings apart to hold the lines.
     */
    private int columnX(int round) {
        return outerPadding + round * (boxWidth + 2 * outerPadding);
    }

    /**
     * (x, y) is the drawing's top-left corner.
     */
    public final void drawContent(Graphics g, short x, short y) {
        g.setFont(font);
        g.setColor(0, 0, 0);
        for (int r = 0; r < rounds.length; r++) {
            int left = x + columnX(r);
            for (int i = 0; i < rounds[r].length; i++) {
                int top = y + centers[r][i] - boxHeight / 2;
                g.drawRect(left, top, boxWidth, boxHeight);
                g.drawString(rounds[r][i], left + innerPadding, top + innerPadding, Graphics.TOP | Graphics.LEFT);
                if (r > 0) {
                    int middle = left - outerPadding;
                    int upper = y + centers[r - 1][2 * i];
                    int lower = y + centers[r - 1][2 * i + 1];
                    g.drawLine(middle - outerPadding, upper, middle, upper);
                    g.drawLine(middle - outerPadding, lower, middle, lower);
                    g.drawLine(middle, upper, middle, lower);
                    g.drawLine(middle, y + centers[r][i], left, y + centers[r][i]);
                }
            }
        }
    }
}
