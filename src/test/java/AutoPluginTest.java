/*
 * End-to-end tests of two ways other code reaches a started LOFrame. The first is the autorun
 * folder: tables dropped into auto/in are answered in auto/out. The second is the plugin
 * interface, which reads project tables and calls the optimizer. Each test sets up a fresh working
 * folder through Gui and restarts the frame there, and tearDown disposes every window. Tables are
 * tab-separated rows of coefficients, a relation symbol and a constant, with a last row holding
 * the objective coefficients and z.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

public class AutoPluginTest {

  @After
  public void tearDown() throws Exception {
    // Disposing all windows keeps a dialog or frame left by one test from matching the title
    // lookups of the next.
    Gui.stop();
  }

  // drops a table into auto/in at once, as a finished file
  static void drop(String name, String table) throws Exception {
    Gui.write("auto/"+name, table);
    // Writing beside auto/in and then moving atomically means the folder never holds a
    // half-written table, and ATOMIC_MOVE throws rather than falling back to a copy.
    Files.move(Gui.file("auto/"+name).toPath(), Gui.file("auto/in/"+name).toPath(), StandardCopyOption.ATOMIC_MOVE);
  }

  // max 3x1+2x2 with x1-x2<=0 written without const: x=(2,2), z=10
  static final String OPEN="1\t1\t<=\t4\n2\t1\t<=\t8\n1\t3\t<=\t9\n1\t-1\t<=\t \n3\t2\t \tz\n";

  @Test
  public void autorunSolvesDroppedTables() throws Exception {
    Gui.fresh();
    // Written before restart, so the new frame finds the file when it starts.
    Gui.write("auto/autorun", "300\n1000");
    Gui.restart();
    // a table refused beside a good one is answered once and leaves auto/in
    drop("short.min", "1\t<=\t4\n");
    // An answer holds one value per line: each variable in order, then z, as in 3.0, 1.0, 11.0.
    drop("plan.max", Gui.read(".Data/demo/max_very_simple.ndb"));
    // Waiting only for a non-empty answer before comparing makes a wrong result fail as an
    // inequality instead of a timeout.
    Gui.waitFor(() -> !Gui.read("auto/out/plan.max").isEmpty());
    assertEquals("3.0\n1.0\n11.0", Gui.read("auto/out/plan.max"));
    assertFalse(Gui.file("auto/in/plan.max").exists());
    drop("cost.min", Gui.read(".Data/demo/min_equation_2nd_function.ndb"));
    Gui.waitFor(() -> Gui.read("auto/out/cost.min").equals("6.0\n4.0\n0.0\n24.0"));
    // The refused table is checked after both good ones, so the test does not depend on the order
    // in which dropped files are handled.
    Gui.waitFor(() -> Gui.read("auto/out/short.min").equals("missing data"));
    assertFalse(Gui.file("auto/in/short.min").exists());
    // a row with an empty const counts with const 0
    drop("open.max", OPEN);
    // From x1+x2<=4 and x1-x2<=0 the optimum is x1=x2=2, so z=3*2+2*2=10.
    Gui.waitFor(() -> Gui.read("auto/out/open.max").equals("2.0\n2.0\n10.0"));
  }

  @Test
  public void pluginOpensAndCallsTheProgram() throws Exception {
    Gui.fresh();
    // Each line is class, title and description, separated by tabs. Both entries name TestPlugin,
    // so the title picked in the dialog is the one the opened plugin must carry.
    Gui.write("plugins/plugin.list", "TestPlugin\tSum up\tAdds the rows\nTestPlugin\tOther\tAnother one");
    LOFrame f=Gui.restart();
    Gui.click(f.ab, "Open plugin");
    JDialog d=Gui.dialog("Open a Plugin");
    Gui.click(d, "Sum up");
    TestPlugin p=Gui.internal(TestPlugin.class);
    assertEquals("Sum up", p.getTitle());

    assertArrayEquals(new String[]{"demo"}, f.getProjectNames());
    assertEquals("x 2", f.getCaptions("demo", "max_very_simple")[0][1]);
    String[][] data=f.getData("demo", "max_very_simple");
    assertEquals("z", data[3][3]);
    double[][] r=new double[4][];
    Gui.write(".Data/mine/open.ndb", OPEN);
    Gui.write(".Data/mine/never.ndb", "1\t1\t>=\t5\n1\t1\t<=\t3\n1\t1\t \tz\n");
    // Every call runs on the event thread in one invokeAndWait, and results go into the array
    // because a lambda cannot assign locals.
    Gui.edt(() -> {
      f.setData("mine", "copy", data);
      r[0]=f.doMaximize("mine", "copy", false);
      r[1]=f.doMinimize("demo", "min_equation_2nd_function", false);
      r[2]=f.doMaximize("mine", "open", false);
      // Its two rows contradict each other, so the expected result is null rather than numbers.
      r[3]=f.doMaximize("mine", "never", false);
    });
    assertArrayEquals(new double[]{3, 1, 11}, r[0], 1e-9);
    assertArrayEquals(new double[]{6, 4, 0, 24}, r[1], 1e-9);
    assertArrayEquals(new double[]{2, 2, 10}, r[2], 1e-9);
    // x1+x2>=5 and x1+x2<=3 have no solution
    assertNull(r[3]);
    // setData also writes a .cnt file: a caption line for each column, then a second line the test
    // expects to read 70 for every column.
    assertEquals("x 1\tx 2\ttype\tconst\n70\t70\t70\t70", Gui.read(".Data/mine/copy.cnt"));
    assertTrue(f.savePluginData("mine", "copy", 3, new String[][]{{"a", "b"}}));
    assertEquals("a", f.readPluginData("mine", "copy", 3)[0][0]);
    // A table that does not exist also gives null, like an infeasible one.
    assertNull(f.doMaximize("mine", "none", false));
    Gui.edt(() -> f.closePlugin(p));
    assertTrue(p.isClosed());
  }
}
