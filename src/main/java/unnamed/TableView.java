/*
 * Lays a grid of strings out once in the constructor and paints it on demand. The constructor
 * measures row height, per-column widths and total size from the two fonts and the padding. paint
 * then draws, at a translated origin, the grid lines, a filled header band from row 0, the data
 * rows, a border and a centred title above the header. Vertically, one row-height band holds the
 * title, the next holds the header, and the data rows follow.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Table whose column widths fit the cell text, with a highlighted header row
 * and a centred title above it.
 */
public final class TableView {

    /**
     * Row 0 holds the headers and sets the column count. A row whose first cell is null is neither
     * measured nor drawn.
     */
    private String[][] cells; // cells[row][col]

    private Font rowFont;
    private Font headerFont;
    private byte topPadding;
    private byte cellPadding;
    private byte columns;
    private byte rows;

    private short[] columnWidths;
    private byte rowHeight;
    public short totalWidth;
    public short totalHeight;
    private Graphics graphics;
    private boolean built = false;
    private String title;

    public TableView(String[][] cells, byte topPadding, byte cellPadding, Font rowFont, Font headerFont, String title) {
        this.title = title;
        this.rowFont = rowFont;
        this.headerFont = headerFont;
        this.cells = cells;

        this.rows = (byte) cells.length;
        this.columns = (byte) cells[0].length;
        // Negative top padding is clamped to 0, and cell padding is at least 4, so every column
        // gets at least 4 px of room.
        this.topPadding = topPadding < 0 ? 0 : topPadding;
        this.cellPadding = cellPadding < 4 ? 4 : cellPadding;

        built = true;
        layout();
    }

    /**
     * Order matters: total height needs the row height, and total width needs the column widths.
     * totalWidth is added to from 0, and layout runs only from the constructor.
     */
    private void layout() {
        computeRowHeight();
        computeColumnWidths();
        computeTotalHeight();
        computeTotalWidth();
    }

    /**
     * The origin shift from translate stays on g after paint returns. The grid is drawn first so
     * the header fill covers the lines in its band, and drawRows starts at 1 because drawHeader
     * draws row 0.
     */
    public final void paint(Graphics g, short x, short y) {
        this.graphics = g;
        this.graphics.translate(x, y);

        if (built) {
            drawGrid();
            drawHeader();
            drawRows((byte) 1);
            drawBorder();
            drawTitle();
        } else {
            drawRows((byte) 0);
        }
    }

    /**
     * Rows whose first cell is null are skipped; row 0 is measured in the header font it is drawn
     * in. For example, a widest text of 30 px with padding 4 gives 34.
     */
    private short measureColumn(byte col) {
        short max = 0;
        for (byte row = 0; row < this.rows; ++row) {
            if (this.cells[row][0] != null) {
                short size = (short) (row == 0 ? this.headerFont : this.rowFont).stringWidth(this.cells[row][col]);
                if (size > max) max = size;
            }
        }
        return (short) (max + this.cellPadding);
    }

    private void computeColumnWidths() {
        this.columnWidths = new short[this.columns];
        for (byte col = 0; col < this.columns; ++col) {
            this.columnWidths[col] = this.measureColumn(col);
        }
    }

    private void computeRowHeight() {
        this.rowHeight = (byte) (this.rowFont.getHeight() + this.topPadding);
    }

    private void computeTotalHeight() {
        // Reserves the row count plus two row heights. With 5 rows and 14 px rows (a 12 px font
        // plus 2 px top padding), the height is 98.
        this.totalHeight = (short) (this.rowHeight * this.rows + 2 * this.rowHeight);
    }

    private void computeTotalWidth() {
        for (byte col = 0; col < this.columns; ++col) {
            this.totalWidth += this.columnWidths[col];
        }
    }

    private void drawGrid() {
        this.graphics.setColor(200, 200, 200);
        // Horizontal lines start at the header's top edge and stop above the last reserved band.
        // Vertical lines fall on column boundaries, so widths of 40, 30 and 50 put them at x = 40
        // and x = 70.
        for (short y = this.rowHeight; y < this.totalHeight - this.rowHeight; y += this.rowHeight) {
            this.graphics.drawLine(0, y, this.totalWidth, y);
        }
        short x = this.columnWidths[0];
        for (byte col = 1; col < this.columnWidths.length; ++col) {
            this.graphics.drawLine(x, this.rowHeight, x, this.totalHeight - this.rowHeight);
            x += this.columnWidths[col];
        }
    }

    private void drawBorder() {
        this.graphics.setColor(0, 72, 0);
        this.graphics.drawRect(0, this.rowHeight, this.totalWidth, this.totalHeight - 2 * this.rowHeight);
        this.graphics.drawRect(0, this.rowHeight, this.totalWidth, this.rowHeight);
    }

    private void drawTitle() {
        this.graphics.setColor(0, 0, 0);
        this.graphics.setFont(this.headerFont);
        int width = this.headerFont.stringWidth(this.title);
        // MIDP treats anchor 0 as TOP|LEFT. A 60 px title over a 120 px table starts at x = 30.
        this.graphics.drawString(this.title, this.totalWidth / 2 - width / 2, this.topPadding / 2, 0);
    }

    private void drawRows(byte startRow) {
        short y = (short) (this.rowHeight * 2);
        this.graphics.setFont(this.rowFont);
        this.graphics.setColor(0, 72, 0);

        // A skipped row does not advance y, so there is no blank gap.
        for (byte row = startRow; row < this.rows; ++row) {
            if (this.cells[row][0] != null) {
                short x = 0;
                for (byte col = 0; col < this.columns; ++col) {
                    this.graphics.drawString(this.cells[row][col], x + this.cellPadding / 2, y + this.topPadding / 2, Graphics.TOP | Graphics.LEFT);
                    x += this.columnWidths[col];
                }
                y += this.rowHeight;
            }
        }
    }

    private void drawHeader() {
        this.graphics.setFont(this.headerFont);
        this.graphics.setColor(0, 170, 0);
        this.graphics.fillRect(0, this.rowHeight, this.totalWidth, this.rowHeight);
        this.graphics.setColor(255, 255, 255);
        short x = 0;
        for (byte col = 0; col < this.columns; ++col) {
            // White header text sits on the fill one row height down, inset by half of each
            // padding like the data cells.
            this.graphics.drawString(this.cells[0][col], x + this.cellPadding / 2, this.topPadding / 2 + this.rowHeight, Graphics.TOP | Graphics.LEFT);
            x += this.columnWidths[col];
        }
    }

}
