/*
 * Tests the table editor window: adding and removing rows and columns, editing captions, clipboard
 * copy, cut and paste, optimizing, and saving. Each test opens a demo table with Gui.open, then
 * works on its UniversalDataModel directly or through the editor's buttons, found by text, action
 * command or tooltip. A click runs its action later on the event thread, so each effect is awaited
 * with Gui.waitFor or a dialog lookup instead of being read at once. Column layout is the
 * variables, then type, then const: max_very_simple starts as x1, x2, type, const with four rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

public class EditorTest {

  @After
  public void tearDown() throws Exception {
    Gui.stop();
  }

  @Test
  public void editRowsColumnsAndCaptions() throws Exception {
    Gui.start();
    LODocumentFrame e=Gui.open("demo", "max_very_simple");
    UniversalDataModel m=e.dataModel;
    Gui.click(e, "addRow");
    // A new row gets "<=" in the type column, which is index 2 while there are two variables.
    Gui.waitFor(() -> m.getRowCount()==5);
    assertEquals("<=", m.getValueAt(4, 2));
    Gui.edt(() -> e.table.changeSelection(0, 0, false, false));
    Gui.click(e, "<b>selected</b> row");
    Gui.waitFor(() -> m.getRowCount()==4);
    // Row 0 is gone, so the old row 1 moved up; its x2 value "2" is now at (0, 1).
    assertEquals("2", m.getValueAt(0, 1));

    Gui.click(e, "addCol");
    // A new variable column is inserted before type. x 3 lands at index 2, type moves to 3 and
    // const to 4, as the next asserts show.
    Gui.waitFor(() -> m.getColumnCount()==5);
    assertEquals(4, m.getRowCount());
    assertEquals("x 3", e.table.getColumnModel().getColumn(2).getHeaderValue());
    assertEquals("<=", m.getValueAt(0, 3));
    assertEquals("6", m.getValueAt(0, 4));

    Gui.click(e, "delCol");
    // The first delCol without a column selected only raises a message. The column is selected
    // after it is answered.
    Gui.answer("Delete a column", "OK");
    Gui.edt(() -> e.table.setColumnSelectionInterval(1, 1));
    Gui.click(e, "delCol");
    Gui.waitFor(() -> m.getColumnCount()==4);
    assertEquals("x 3", e.table.getColumnModel().getColumn(1).getHeaderValue());
    // After x 2 is removed, x 3 sits at index 1, and its cells hold the blank " " a new column was
    // filled with.
    assertEquals(" ", m.getValueAt(0, 1));

    JTableHeader h=e.table.getTableHeader();
    // A click at (5, 5) on the header falls on column 0. It is queued with later because the
    // caption dialog is modal.
    Gui.later(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    JDialog d=Gui.dialog("Enter the caption");
    JTextField caption=Gui.all(d, JTextField.class).get(0);
    Gui.edt(() -> caption.setText(""));
    Gui.click(d, "Enter");
    // An empty caption is refused and the dialog stays open for a second try.
    assertTrue(Gui.answer("Try again", "OK").contains("Please enter a caption"));
    Gui.edt(() -> caption.setText("apples"));
    Gui.click(d, "Enter");
    Gui.waitFor(() -> "apples".equals(e.table.getColumnModel().getColumn(0).getHeaderValue()));

    // down to one column, which still takes a new row
    for(int n=3; 0<n; n--){
      Gui.click(e, "delCol");
      Gui.answer("Delete a column", "OK");
      Gui.edt(() -> e.table.setColumnSelectionInterval(0, 0));
      Gui.click(e, "delCol");
      // Copied into a local because the lambda needs an effectively final value.
      int left=n;
      Gui.waitFor(() -> m.getColumnCount()==left);
    }
    assertEquals(4, m.getRowCount());
    Gui.click(e, "addRow");
    Gui.waitFor(() -> m.getRowCount()==5);
  }

  @Test
  public void clipboardCopyCutAndPaste() throws Exception {
    Gui.start();
    LODocumentFrame e=Gui.open("demo", "max_very_simple");
    UniversalDataModel m=e.dataModel;
    Clipboard cb=Toolkit.getDefaultToolkit().getSystemClipboard();
    Gui.edt(() -> e.table.changeSelection(1, 3, false, false));
    Gui.click(e, "Export data to <b>clipboard");
    // An empty invokeAndWait returns only after the queued copy action has run, so the clipboard
    // holds its result.
    Gui.edt(() -> {});
    // Cell (1, 3) is the const of row 1.
    assertEquals("6", cb.getData(DataFlavor.stringFlavor));
    Gui.edt(() -> e.table.changeSelection(0, 3, false, false));
    Gui.click(e, "Cut data");
    Gui.edt(() -> {});
    assertEquals("4", cb.getData(DataFlavor.stringFlavor));
    // Cut leaves the cell blank, " ", rather than empty.
    assertEquals(" ", m.getValueAt(0, 3));

    // a block with a closing line break, appended from column 0 whatever cell is selected
    Gui.edt(() -> {
      cb.setContents(new StringSelection("7\t<=\t9\n8\t>=\t1\n"), null);
      e.table.changeSelection(0, 3, false, false);
    });
    Gui.click(e, "Import data via the");
    // No appends: the trailing line break adds no third row, so rows go from 4 to 6 and the column
    // count stays 4.
    assertTrue(Gui.answer("Import from Clipboard to DataTable", "No").contains("2 rows and 3 columns"));
    Gui.waitFor(() -> m.getRowCount()==6);
    assertEquals(4, m.getColumnCount());
    assertEquals("const", e.table.getColumnModel().getColumn(3).getHeaderValue());
    assertEquals("8", m.getValueAt(5, 0));
    // Appended rows fill from column 0 whatever cell is selected, so the third value of "8 >= 1"
    // lands in column 2.
    assertEquals("1", m.getValueAt(5, 2));
    // a block without one and with a short row, replacing from the selected cell and growing the table
    Gui.edt(() -> {
      cb.setContents(new StringSelection("5\t6\n7"), null);
      e.table.changeSelection(5, 3, false, false);
    });
    Gui.click(e, "Import data via the");
    // Yes writes from the selected cell (5, 3). The two values of the first line need columns 3
    // and 4, so a column is added.
    assertTrue(Gui.answer("Import from Clipboard to DataTable", "Yes").contains("2 rows and 2 columns"));
    Gui.waitFor(() -> m.getColumnCount()==5);
    assertEquals("6", e.table.getValueAt(5, 4));
    for(int r=0; r<m.getRowCount(); r++){
      // The short second line must not leave any cell null.
      for(int c=0; c<m.getColumnCount(); c++) assertNotNull(m.getValueAt(r, c));
    }
  }

  @Test
  public void optimizeMaximizesMinimizesAndChecksTheTable() throws Exception {
    LOFrame f=Gui.start();
    // without the help title page the result window still loads the result
    assertTrue(Gui.file("help/en/title.html").delete());
    LODocumentFrame e=Gui.open("demo", "max_multiple_ratios");
    Gui.edt(() -> e.dataModel.setValueAt("=<", 0, 2));
    Gui.click(e, "Optimize");
    // Answering Yes lets the editor replace the wrong symbol; the next asserts expect "<=" and a
    // finished result.
    assertTrue(Gui.answer("Wrong symbol detected", "Yes").contains("row 1 is =<"));
    LOResultFrame w=Gui.internal(LOResultFrame.class);
    Gui.waitFor(() -> String.valueOf(w.htmlPane.html.getPage()).endsWith("max_multiple_ratios.html"));
    assertEquals("<=", e.dataModel.getValueAt(0, 2));
    String page=Gui.result("max_multiple_ratios");
    // Gui.result strips tags, so values are matched as plain text; the page is passed as the
    // message to show it on failure.
    assertTrue(page, page.contains("Linear Maximum Optimization") && page.contains("x1=4.0") && page.contains("x2=0.0") && page.contains("zmax=12.0"));

    // a row with an empty const, x1-x2<=0, counts with const 0: x=(2,2), z=10
    Gui.click(e, "addRow");
    Gui.waitFor(() -> e.dataModel.getRowCount()==5);
    Gui.edt(() -> {
      e.dataModel.setValueAt("1", 4, 0);
      e.dataModel.setValueAt("-1", 4, 1);
    });
    Gui.click(e, "Optimize");
    Gui.waitFor(() -> Gui.result("max_multiple_ratios").contains("zmax=10.0"));
    page=Gui.result("max_multiple_ratios");
    assertTrue(page, page.contains("x1=2.0") && page.contains("x2=2.0"));

    LODocumentFrame n=Gui.open("demo", "min_equation_2nd_function");
    // With genDocBox cleared, the stripped result still has to carry every value, expected here
    // run together with no separators.
    Gui.edt(() -> n.genDocBox.setSelected(false));
    Gui.click(n, "Optimize");
    Gui.waitFor(() -> Gui.result("min_equation_2nd_function").contains("The optimization results are:x1=6.0x2=4.0x3=0.0zmin=24.0"));

    // an unregistered program refuses over 6 rows
    for(int i=0; i<3; i++) Gui.click(e, "addRow");
    // Five rows plus three more makes eight, over the six rows allowed unregistered.
    Gui.click(e, "Optimize");
    assertTrue(Gui.answer("UNREGISTERED program!", "OK").contains("The registered program has no restrictions"));

    Gui.edt(() -> {
      // Removing five of the eight rows leaves too little for the optimizer, which reports missing
      // data in the status bar.
      for(int i=0; i<5; i++) e.dataModel.removeRow(0);
    });
    Gui.click(e, "Optimize");
    Gui.waitFor(() -> f.mb.getText().equals("Missing data!!! Try again."));
  }

  @Test
  public void saveWritesTheTableFilesAndRenamesLastTableButton() throws Exception {
    Gui.fresh();
    // last.op holds the project folder's path, then the table name on a second line; the frame
    // shortens them into the button text.
    Gui.write("cfg/last.op", Gui.file(".Data/demo").getPath()+"\nmax_very_simple");
    LOFrame f=Gui.restart();
    LODocumentFrame e=Gui.open("demo", "min_equation_2nd_function");
    Gui.edt(() -> {
      e.dataModel.setValueAt("0", 0, 1);
      // The expected .ndb below writes these edits as a blank in column 1 and a const of 0 in row
      // 0.
      e.dataModel.setValueAt("", 0, 4);
      e.rbMax.setSelected(true);
      e.genDocBox.setSelected(false);
    });
    Gui.click(e, "Save");
    // The button text changes once the save has finished, so waiting on it orders the file checks
    // that follow.
    Gui.waitFor(() -> Gui.button(f.ab, "Open the lastly saved").getText().equals("demo...min_ "));
    assertEquals("1\t \t1\t=\t0\n1\t \t \t<=\t6\n \t1\t \t>=\t2\n2\t3\t4\t \tz\n", Gui.read(".Data/demo/min_equation_2nd_function.ndb"));
    assertTrue(Gui.read(".Data/demo/min_equation_2nd_function.cnt").startsWith("x 1\tx 2\tx 3\ttype\tconst\n"));
    // The .cat file holds two lines, expected as true then false after maximize is chosen and
    // genDocBox is cleared.
    assertEquals("true\nfalse", Gui.read(".Data/demo/min_equation_2nd_function.cat"));
    assertTrue(Gui.read(".Data/demo/min_equation_2nd_function.dsc").contains("z = 24"));
    assertEquals(Gui.file(".Data/demo").getPath()+"\nmin_equation_2nd_function", Gui.read("cfg/last.op"));
    // Saving also closes the editor.
    Gui.waitFor(() -> !e.isShowing());
  }
}
