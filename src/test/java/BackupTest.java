/*
 * Tests the Export and Import buttons, which pack chosen tables into a .lot zip archive and read
 * them back. backup() first steps the export dialog through its refusals, then exports one table
 * to a temporary file. restore() imports that file through the file chooser. The tests check the
 * archive's entries and listing, check that export refuses a table whose .cnt is gone, and check
 * that import asks before overwriting only when the file on disk is newer than the archived one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Test;

public class BackupTest {

  @After
  public void tearDown() throws Exception {
    Gui.stop();
  }

  // backs up max_very_simple through Export
  static File backup() throws Exception {
    File lot=new File(Files.createTempDirectory("lot").toFile(), "b.lot");
    Gui.click(Gui.frame.ab, "Export");
    JDialog d=Gui.dialog("Export an existing project");
    JTree tree=Gui.all(d, JTree.class).get(0);
    Gui.selectLater(tree, "demo");
    // selectLater is used because the refusal opens a modal message that would block an
    // invokeAndWait until answered.
    assertTrue(Gui.answer("Try again", "OK").contains("You cannot select entire projects"));
    // the refused project stays out of the export, and the root is refused alike
    Gui.click(d, "Export");
    // The message text holds a line break, as Gui.text joins multi-part messages with newlines.
    assertTrue(Gui.answer("Try again", "OK").contains("no\nproject file selected"));
    Gui.selectLater(tree);
    assertTrue(Gui.answer("Try again", "OK").contains("You cannot select entire projects"));
    Gui.select(tree, "demo", "max_very_simple");
    Gui.click(d, "Export");
    Gui.choose("Enter a file name as backup target", lot);
    // Both are needed: the file can appear before the status returns to Ready, and Ready shows
    // before anything is written.
    Gui.waitFor(() -> Gui.frame.mb.getText().equals("Ready") && lot.exists());
    return lot;
  }

  static void restore(File lot){
    Gui.click(Gui.frame.ab, "Import");
    Gui.choose("Select a backup file to import", lot);
  }

  @Test
  public void exportWritesTablesAndListIntoLot() throws Exception {
    Gui.start();
    List<String> names=new ArrayList<String>();
    File lot=backup();
    try(ZipFile z=new ZipFile(lot)){
      for(ZipEntry e: Collections.list(z.entries())) names.add(e.getName());
      String list=new String(z.getInputStream(z.getEntry("export.li")).readAllBytes());
      // export.li names each table as project/table with its .ndb last-modified time after a tab,
      // and ends with a listing line. Import compares against these times.
      assertEquals("demo/max_very_simple\t"+Gui.file(".Data/demo/max_very_simple.ndb").lastModified()+"\nlisting\t0", list);
    }
    // Entry order is the four files of the table, .ndb, .cnt, .cat and .dsc, followed by the
    // listing last.
    assertEquals("[demo/max_very_simple.ndb, demo/max_very_simple.cnt, demo/max_very_simple.cat, demo/max_very_simple.dsc, export.li]", names.toString());

    // a table without its .cnt makes no silent, incomplete backup
    assertTrue(Gui.file(".Data/demo/max_very_simple.cnt").delete());
    Gui.click(Gui.frame.ab, "Export");
    JDialog d=Gui.dialog("Export an existing project");
    Gui.select(Gui.all(d, JTree.class).get(0), "demo", "max_very_simple");
    Gui.click(d, "Export");
    Gui.choose("Enter a file name as backup target", new File(lot.getParentFile(), "c.lot"));
    assertTrue(Gui.answer("Error", "OK").contains("is incomplete"));
  }

  @Test
  public void restoreAsksBeforeReplacingNewerTableOnly() throws Exception {
    Gui.start();
    File lot=backup();
    File table=Gui.file(".Data/demo/max_very_simple.ndb");
    String saved=Gui.read(".Data/demo/max_very_simple.ndb");

    Gui.write(".Data/demo/max_very_simple.ndb", "9\t9\t<=\t9\n3\t2\t \tz\n");
    // A minute in the future makes the file on disk newer than the time stored in the archive,
    // which is what triggers the question.
    table.setLastModified(System.currentTimeMillis()+60000);
    restore(lot);
    // Answering No must leave the edited table untouched, checked once the status is Ready again.
    assertTrue(Gui.answer("Warning!", "No").contains("is older than the file on Your system"));
    Gui.waitFor(() -> Gui.frame.mb.getText().equals("Ready"));
    assertEquals("9\t9\t<=\t9\n3\t2\t \tz\n", Gui.read(".Data/demo/max_very_simple.ndb"));

    restore(lot);
    Gui.answer("Warning!", "Yes, replace");
    Gui.waitFor(() -> Gui.read(".Data/demo/max_very_simple.ndb").equals(saved));

    // an older table is replaced without a question
    Gui.write(".Data/demo/max_very_simple.ndb", "8\t8\t<=\t8\n3\t2\t \tz\n");
    // A time near the epoch is older than the archived time, so import replaces the table
    // silently. Deleting the .cnt shows that the companion files are restored too.
    table.setLastModified(1000000L);
    Gui.file(".Data/demo/max_very_simple.cnt").delete();
    restore(lot);
    Gui.waitFor(() -> Gui.read(".Data/demo/max_very_simple.ndb").equals(saved) && Gui.file(".Data/demo/max_very_simple.cnt").exists());
  }
}
