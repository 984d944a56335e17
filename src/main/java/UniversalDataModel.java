/*
 * Backs a Swing JTable with a grid of strings in a two-dimensional array, plus a caption array for
 * the column headers. NUM_COLUMNS and elements are the logical width and row count. Reads outside
 * them give an empty string and writes outside them are ignored, so the array may be larger than
 * what the table shows. Row and column edits rebuild the array by copying into a fresh one, and
 * most of them end by firing a whole-table change so that views reload. Editing the bottom-right
 * cell appends a blank row, and sortTable reorders whole rows by one column, either as numbers or
 * as text.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Most methods are synchronized on the model instance, so another thread cannot swap data or the
 * counts between a bounds check and the access it guards.
 */
class UniversalDataModel extends AbstractTableModel {

    //---- class variables ---------------------------------------------------
    protected int NUM_COLUMNS = 0;
    /**
     * Logical row count reported to the table; data can hold more rows than this, since the
     * constructors and clear keep one blank placeholder row while it is zero.
     */
    protected int elements = 0;
    /**
     * Header texts indexed by column; the field is public, so outside code can replace it without
     * any event being fired.
     */
    public String[] caption_name = null;
    protected String[][] data = null;

    //---- Constructors   ------------------------------------------------------
    public UniversalDataModel() {
        // Zero columns and rows, but a one-cell array and one caption, so addColumn can later
        // write caption_name[0] into an existing slot.
        NUM_COLUMNS = 0;
        elements = 0;
        caption_name = new String[1];
        data = new String[1][1];
        data[0][0] = "";
        caption_name[0] = "No Caption";
    }

    /**
     * Builds param columns captioned "caption 0", "caption 1" and so on, with one blank
     * placeholder row that stays hidden because elements is zero.
     */
    public UniversalDataModel(int param) {
        NUM_COLUMNS = param;
        caption_name = new String[NUM_COLUMNS];
        data = new String[1][NUM_COLUMNS];
        int kolumn = 0;
        while (kolumn < NUM_COLUMNS) {
            data[0][kolumn] = "";
            caption_name[kolumn] = "caption " + kolumn + "";
            kolumn++;
        }
        elements = 0;
    }

    /**
     * The caption array is kept by reference, so later changes to cap show in the headers; cap
     * must have at least param entries.
     */
    public UniversalDataModel(int param, String[] cap) {
        NUM_COLUMNS = param;
        caption_name = cap;
        data = new String[1][NUM_COLUMNS];
        int kolumn = 0;
        while (kolumn < NUM_COLUMNS) {
            data[0][kolumn] = "";
            kolumn++;
        }
        elements = 0;
    }

    //---- Methods     ---------------------------------------------------------
    public synchronized void setData(String[][] a, int r, int c) {
        // Takes a by reference, with r visible rows and c columns; captions are left alone, so
        // caption_name must already hold c entries and a must have at least r rows of c cells.
        data = a;
        elements = r;
        NUM_COLUMNS = c;
        fireTableChanged(new TableModelEvent(this));
    }

    public String getColumnName(int col) {
        String result = "";
        if ((0 <= col) && (col < NUM_COLUMNS)) {
            result = caption_name[col];
        }
        return result;
    }

    /**
     * getValueAt always returns a String, even for row 0 of an empty model, so every column
     * reports String.class and the table treats each cell as text.
     */
    public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        // kan ändra alla celler
        return true;
    }

    public synchronized int getColumnCount() {
        return NUM_COLUMNS;
    }

    public synchronized int getRowCount() {
        return elements;
    }

//---------------------------------------------------------------------------
    public synchronized void setValueAt(Object val, int row, int col) {
        // Writes outside the logical grid are dropped without an event; val must be a String, or
        // the cast throws ClassCastException.
        if (row >= 0 && col >= 0) {
            if (elements > row && NUM_COLUMNS > col) {
                data[row][col] = (String) val;
                // Finishing the bottom-right cell appends a blank row, so there is always an empty
                // row to type into: with 3 rows and 4 columns, editing cell (2,3) grows the model
                // to 4 rows.
                if (row == elements - 1 && col == NUM_COLUMNS - 1) {
                    addRow();
                }
                fireTableCellUpdated(row, col);
            }
        }
    }

    public synchronized Object getValueAt(int row, int col) {
        String result = "";
        if (row >= 0 && col >= 0) {
            if (elements > row && NUM_COLUMNS > col) {
                // Out-of-range positions fall through to the empty string, so getColumnClass and
                // removeColumn can probe row 0 or the last row of an empty model without an
                // exception.
                result = new String(data[row][col]);
            }
        }
        return new String(result);
    }
    //---------------------------------------------------------------------------

    public synchronized void setCaption(String[] captions) {
        // Copies the captions and sets the logical width to their count, but leaves data unchanged
        // and fires no event; each data row must already have captions.length cells before the
        // table reads them.
        caption_name = new String[captions.length];
        for (int k = 0; k < captions.length; k++) {
            caption_name[k] = captions[k];
        }
        NUM_COLUMNS = captions.length;
    }

    public synchronized void setCaption(String caption, int col) {
        // There is no bounds check beyond Java's own: a col outside caption_name throws
        // ArrayIndexOutOfBoundsException.
        caption_name[col] = caption;
        fireTableChanged(new TableModelEvent(this));
    }

    //---------------------------------------------------------------------------
    public synchronized void addColumn(String caption) {

        // data is widened only when rows exist; with zero rows the placeholder keeps its old
        // width, which is never read while elements is zero, and addRow later builds rows at the
        // new width.
        if (0 < elements) {
            // store old data
            String[][] temp = new String[elements][NUM_COLUMNS];
            for (int i = 0; i < elements; i++) {
                for (int j = 0; j < NUM_COLUMNS; j++) {
                    temp[i][j] = data[i][j];
                }
            }
            // create new as data
            data = new String[elements][NUM_COLUMNS + 1];
            for (int i = 0; i < elements; i++) {
                for (int j = 0; j < NUM_COLUMNS; j++) {
                    data[i][j] = temp[i][j];
                }
            }
            // The new last column is filled with empty strings: 3 rows of 2 columns become a 3 by
            // 3 array whose third cell in each row is "".
            for (int i = 0; i < elements; i++) {
                data[i][NUM_COLUMNS] = "";
            }
        }


        // The caption array grows by copying the first NUM_COLUMNS names into an array one longer.
        // At width zero the existing array is reused, which works only because it already has at
        // least one slot, as the default constructor gives.
        if (0 < NUM_COLUMNS) {
            String[] names = new String[NUM_COLUMNS];
            for (int i = 0; i < NUM_COLUMNS; i++) {
                names[i] = caption_name[i];
            }
            caption_name = new String[NUM_COLUMNS + 1];
            for (int i = 0; i < NUM_COLUMNS; i++) {
                caption_name[i] = names[i];
            }
        } else {
            NUM_COLUMNS = 0;
        }

        // The new caption takes the last slot before the width is raised; no event is fired here,
        // so the caller must notify the table.
        caption_name[NUM_COLUMNS] = caption;
        NUM_COLUMNS++;

    }

//---------------------------------------------------------------------------
    public synchronized void removeColumn(int col) {

        if (0 < elements) {
            // store old data
            String[][] temp = new String[elements][NUM_COLUMNS];
            for (int i = 0; i < elements; i++) {
                for (int j = 0; j < NUM_COLUMNS; j++) {
                    temp[i][j] = data[i][j];
                }
            }

            // create new as data
            data = new String[elements][NUM_COLUMNS - 1];
            int newcol = 0;
            for (int i = 0; i < elements; i++) {
                newcol = 0;
                for (int j = 0; j < NUM_COLUMNS; j++) {
                    // Cells are copied left past the removed index through newcol: removing column
                    // 1 from a, b, c leaves a, c.
                    if (j != col) {
                        data[i][newcol] = temp[i][j];
                        newcol++;
                    }
                }
            }
        }


        // Captions are compacted the same way, skipping index col.
        if (0 < NUM_COLUMNS) {
            String[] captions = new String[NUM_COLUMNS];
            for (int i = 0; i < NUM_COLUMNS; i++) {
                captions[i] = caption_name[i];
            }
            caption_name = new String[NUM_COLUMNS - 1];
            int newcol = 0;
            for (int i = 0; i < NUM_COLUMNS; i++) {
                if (i != col) {
                    caption_name[newcol] = captions[i];
                    newcol++;
                }
            }
        } else {
            NUM_COLUMNS = 0;
        }

        // The width drops only after both arrays are rebuilt, because the copy loops above iterate
        // over the old width.
        NUM_COLUMNS--;
        // Fires a cell-updated event for the last row's first cell; with no rows nothing is fired.
        if (0 < elements) fireTableCellUpdated(elements - 1, 0);
        fireTableChanged(new TableModelEvent(this));
    }

    //---------------------------------------------------------------------------
    public synchronized void addRow(String[] row) {

        //------ store old data
        String[][] temp = new String[elements][NUM_COLUMNS];

        // Only elements rows are copied, so a hidden placeholder row is discarded when the array
        // is rebuilt one row longer.
        for (int i = 0; i < elements; i++) {
            for (int j = 0; j < NUM_COLUMNS; j++) {
                temp[i][j] = data[i][j];
            }
        }


        //----- create new data
        elements++;

        // The caller's row array then becomes the last row by reference, not as a copy, so it
        // should hold NUM_COLUMNS strings.
        data = new String[elements][NUM_COLUMNS];

        for (int i = 0; i < elements - 1; i++) {
            for (int j = 0; j < NUM_COLUMNS; j++) {
                data[i][j] = temp[i][j];
            }
        }


        //add rows to data (NUM_COLUMNS fields)
        data[elements - 1] = row;


        // A cell-updated event for column 0 of the new row comes before the whole-table change
        // below.
        fireTableCellUpdated(elements - 1, 0);
        fireTableChanged(new TableModelEvent(this));

    }

    public synchronized void addRow() {
        // Cells are empty strings rather than nulls, because getValueAt copies each cell with new
        // String, which throws NullPointerException on null.
        String[] row = new String[NUM_COLUMNS];
        for (int j = 0; j < NUM_COLUMNS; j++) {
            row[j] = "";
        }
        addRow(row);
    }

    //---------------------------------------------------------------------------
    public synchronized void removeRow(int radDel) {
        //------ store old data
        String[][] temp = new String[elements][NUM_COLUMNS];
        // Later rows shift up one index through to_row, which steps back once when the deleted row
        // is skipped: with 3 rows and radDel 1, rows 0 and 2 land at 0 and 1.
        for (int i = 0; i < elements; i++) {
            for (int j = 0; j < NUM_COLUMNS; j++) {
                temp[i][j] = data[i][j];
            }
        }

        int to_row = -1;
        for (int i = 0; i < elements; i++) {
            to_row++;
            if (i == radDel) {
                to_row--;
            } else {
                for (int j = 0; j < NUM_COLUMNS; j++) {
                    data[to_row][j] = temp[i][j];
                }
            }
        }
        // The array keeps its length and its last row keeps stale cells, hidden because elements
        // now bounds every read; no TableModelEvent is fired here. A radDel outside 0..elements-1
        // copies every row in place, so the decrement just drops the last row.
        elements--;
    }

//---------------------------------------------------------------------------
    public synchronized void clear() {
        // Returns to the state the sized constructors build: no visible rows and one blank
        // placeholder row of the current width; captions are kept and no event is fired.
        elements = 0;
        data = new String[1][NUM_COLUMNS];
        for (int j = 0; j < NUM_COLUMNS; j++) {
            data[0][j] = "";
        }
    }

    public synchronized void sortTable(int kol) {
        // Defaults to descending order.
        sortTable(kol, true);
    }

    public synchronized void sortTable(int kol, boolean descending) {

        // kolla om parameterkolumnen existerar
        if (kol >= 0 && NUM_COLUMNS > kol) {
            // Zero or one row is already in order, so the method returns before firing any event.
            if (elements < 2) {
                return;
            }

            String sTemp = "";
            boolean isNumber = false;

            // kolla om det är tabell med numerisk data
            int i = 0;
            // The first cell in the column that is neither null nor blank decides the mode: if it
            // parses as a float, the whole column is compared as numbers, otherwise as text; later
            // cells are not checked.
            while (i < elements) {
                if (!(data[i][kol] == null) && !data[i][kol].trim().equals("")) {
                    try {
                        Float.valueOf(data[i][kol]).floatValue();
                        isNumber = true;
                    } catch (NumberFormatException e) {
                    }
                    break;
                }
                i++;
            }

            if (descending) {
                if (isNumber) {
                    float value1 = 0.0f;
                    float value2 = 0.0f;
                    // Exchange sort: for each position j, every later row is compared and swapped
                    // into j whenever it should come first. For example, 2, 10, 3 becomes 10, 2, 3
                    // and then 10, 3, 2, whereas comparing as text in descending order would give
                    // 3, 2, 10.
                    for (int j = 0; j < elements; j++) {
                        for (i = j + 1; i < elements; i++) {
                            // Cells that do not parse count as 0.0, so text entries in a numeric
                            // column sort among the zeros.
                            try {
                                value1 = Float.valueOf(data[j][kol]);
                            } catch (NumberFormatException e) {
                                value1 = 0.0f;
                            }
                            try {
                                value2 = Float.valueOf(data[i][kol]);
                            } catch (NumberFormatException e) {
                                value2 = 0.0f;
                            }
                            if ((value1) < (value2)) {
                                // Whole rows are swapped cell by cell, so the other columns stay
                                // with their key. Equal keys can still change order: descending
                                // 1a, 1b, 2 ends as 2, 1b, 1a.
                                for (int k = 0; k < NUM_COLUMNS; k++) {
                                    sTemp = data[j][k];
                                    data[j][k] = data[i][k];
                                    data[i][k] = sTemp;
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < elements; j++) {
                        for (i = j + 1; i < elements; i++) {
                            // Text order is compareTo's order of UTF-16 code units, so it is
                            // case-sensitive: "B" counts as less than "a".
                            if (0 < data[i][kol].compareTo(data[j][kol])) {
                                for (int k = 0; k < NUM_COLUMNS; k++) {
                                    sTemp = data[j][k];
                                    data[j][k] = data[i][k];
                                    data[i][k] = sTemp;
                                }
                            }
                        }
                    }
                }
            } else { //---- Ascending order
                // Mirrors the descending branches with the comparisons reversed, so smaller values
                // move to the top.
                if (isNumber) {
                    float value1 = 0.0f;
                    float value2 = 0.0f;
                    for (int j = 0; j < elements; j++) {
                        for (i = j + 1; i < elements; i++) {
                            try {
                                value1 = Float.valueOf(data[j][kol]);
                            } catch (NumberFormatException e) {
                                value1 = 0.0f;
                            }
                            try {
                                value2 = Float.valueOf(data[i][kol]);
                            } catch (NumberFormatException e) {
                                value2 = 0.0f;
                            }
                            if ((value1) > (value2)) {
                                for (int k = 0; k < NUM_COLUMNS; k++) {
                                    sTemp = data[j][k];
                                    data[j][k] = data[i][k];
                                    data[i][k] = sTemp;
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < elements; j++) {
                        for (i = j + 1; i < elements; i++) {
                            if (data[i][kol].compareTo(data[j][kol]) < 0) {
                                for (int k = 0; k < NUM_COLUMNS; k++) {
                                    sTemp = data[j][k];
                                    data[j][k] = data[i][k];
                                    data[i][k] = sTemp;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return;
        }

        // Only a sort that actually ran reaches this event; an invalid column or a table of fewer
        // than two rows returns silently.
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * These column-model handlers have empty bodies, so events passed to them leave the model
     * unchanged.
     */
    public synchronized void columnAdded(TableColumnModelEvent e) {
    }

    public synchronized void columnRemoved(TableColumnModelEvent e) {
    }

    public synchronized void columnMoved(TableColumnModelEvent e) {
    }

    public synchronized void columnSelectionChanged(ListSelectionEvent e) {
    }

    public synchronized void columnMarginChanged(ChangeEvent e) {
    }
}
