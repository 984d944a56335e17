/*
 * Tests the main LOFrame as a whole. It covers first-start unpacking and restored window bounds,
 * menu items and toolbar buttons, and creating, opening, deleting and reopening tables. It also
 * covers the help window, the About check for a newer release, the status bar, and closing with a
 * save question. Each test starts from a fresh working folder through Gui, and tearDown disposes
 * all windows. Several tests stop and restart the frame in the same folder to check what one run
 * leaves for the next: version, bounds and last-saved table files under cfg.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

public class MainWindowTest {

  @After
  public void tearDown() throws Exception {
    Gui.stop();
  }

  @Test
  public void firstStartUnpacksAndLaterStartRestoresBounds() throws Exception {
    LOFrame f=Gui.start();
    for(String p: new String[]{"help/en/title.html", "help/en/toc.html", "Icons/New.gif", "temp", "plugins", "auto/in", "auto/out",
                               ".Data/demo/max_very_simple.ndb", ".Data/demo/max_multiple_ratios.cat", ".Data/demo/min_equation_2nd_function.dsc"}){
      // The path is the failure message, naming the first file not unpacked.
      assertTrue(p, Gui.file(p).exists());
    }
    List<String> names=new ArrayList<String>();
    for(AbstractButton b: Gui.all(f.ab, AbstractButton.class)) names.add(b.getText().trim());
    // Order is the toolbar's component order, so a reordered or extra button fails here.
    assertEquals("[Close, Open file, New file, Delete file, Export, Import, User name, Register now, About, Help]", names.toString());
    List<String> menus=new ArrayList<String>();
    // getMenu gives null for a menu bar component that is not a JMenu, and those are skipped.
    for(int i=0; i<f.getJMenuBar().getMenuCount(); i++) if(f.getJMenuBar().getMenu(i)!=null) menus.add(f.getJMenuBar().getMenu(i).getText());
    assertEquals("[File, Backup, Register, Help]", menus.toString());
    assertEquals("Ready", f.mb.getText());

    // the display reports the window's first position late: let it come, then set the bounds and wait until they hold
    Robot robot=new Robot();
    // Lets the window's first position arrive before bounds are set, so it cannot overwrite them
    // afterwards.
    robot.waitForIdle();
    Gui.edt(() -> f.setBounds(40, 50, 700, 500));
    robot.waitForIdle();
    Gui.waitFor(() -> new Rectangle(40, 50, 700, 500).equals(f.getBounds()));
    // The restarted frame must come back with the same bounds, so closing has to store them.
    Gui.edt(f::closeEverything);
    Gui.stop();
    assertEquals(new Rectangle(40, 50, 700, 500), Gui.restart().getBounds());

    // a version change unpacks again
    Gui.write("cfg/LO.ver", "2000-01-01");
    assertTrue(Gui.file("help/en/toc.html").delete());
    Gui.stop();
    Gui.restart();
    assertTrue(Gui.file("help/en/toc.html").exists());
  }

  @Test
  public void menuItemsDoWhatTheirButtonsDo() throws Exception {
    LOFrame f=Gui.start();
    // Each row gives menu, item, the title of the dialog it opens, and the button that closes it.
    String[][] items={{"File", "New", "Create a new LO file", "Cancel"}, {"File", "Open", "Open an existing LO data file", "Cancel"},
                      {"File", "Delete", "Delete an existing project file", "Cancel"}, {"Backup", "Create a backup file", "Export an existing project", "Cancel"},
                      {"Backup", "Restore a backup file", "Select a backup file to import", "Cancel"}, {"Register", "User name", "Register Your Name", "Close"},
                      {"Help", "About LO...", "About n-LO", "OK"}};
    for(String[] i: items){
      Gui.pick(f.getJMenuBar(), i[0], i[1]);
      Gui.answer(i[2], i[3]);
    }
    Gui.pick(f.getJMenuBar(), "Help", "Open Help Window");
    Gui.internal(LOHelp.class);
  }

  @Test
  public void newFileMakesProjectAndOpensEditor() throws Exception {
    LOFrame f=Gui.start();
    Gui.click(f.ab, "New file");
    JDialog d=Gui.dialog("Create a new LO file");
    JComboBox<?> project=Gui.all(d, JComboBox.class).get(0);
    JTextField name=null;
    // The project combo box is editable, and its editor is itself a JTextField. The name field is
    // the text field with no JComboBox ancestor.
    for(JTextField t: Gui.all(d, JTextField.class)) if(SwingUtilities.getAncestorOfClass(JComboBox.class, t)==null) name=t;
    JTextField file=name;
    JTextArea description=Gui.all(d, JTextArea.class).get(0);
    Gui.edt(() -> {
      project.setSelectedItem("s");
      file.setText("plan");
      description.setText("weekly plan");
    });
    Gui.click(d, "Create");
    // Project "s" is refused, and the dialog stays open for another project name.
    assertTrue(Gui.answer("Try again", "OK").contains("is not valid"));
    Gui.edt(() -> project.setSelectedItem("shop"));
    Gui.click(d, "Create");
    assertTrue(Gui.internal(LODocumentFrame.class).getTitle().contains("project: shop | file: plan"));
    // The description typed at creation is written to the table's .dsc file.
    assertEquals("weekly plan", Gui.read(".Data/shop/plan.dsc"));
  }

  @Test
  public void openFileShowsTablesWithDescriptions() throws Exception {
    Gui.fresh();
    // The empty project folder must exist before restart so the open dialog lists it.
    assertTrue(Gui.file(".Data/empty").mkdirs());
    LOFrame f=Gui.restart();
    Gui.click(f.ab, "Open file");
    JDialog d=Gui.dialog("Open an existing LO data file");
    Gui.click(d, "Open");
    assertTrue(Gui.answer("Try again", "OK").contains("no\ndata file selected"));
    JTextArea info=Gui.all(d, JTextArea.class).get(0);
    JTree tree=Gui.all(d, JTree.class).get(0);
    Gui.select(tree, "demo", "max_very_simple");
    // Selecting a table shows its .dsc text in the info area.
    assertTrue(info.getText().contains("z = 11"));
    // the root, then an empty project: no table is selected and the root's hint is kept nowhere
    Gui.select(tree);
    Gui.select(tree, "empty");
    Gui.click(d, "Open");
    assertTrue(Gui.answer("Try again", "OK").contains("no\ndata file selected"));
    // Selecting the root and an empty project must not write the info area's text into any table's
    // .dsc.
    assertTrue(Gui.read(".Data/demo/max_very_simple.dsc").contains("z = 11"));
    Gui.select(tree, "demo", "max_very_simple");
    Gui.edt(() -> info.setText("my first table"));
    Gui.click(d, "Open");
    LODocumentFrame e=Gui.internal(LODocumentFrame.class);
    assertEquals("z", e.dataModel.getValueAt(3, 3));
    // Text edited in the info area is saved to the .dsc when the table is opened.
    assertEquals("my first table", Gui.read(".Data/demo/max_very_simple.dsc"));
  }

  @Test
  public void lastSavedTableButtonOpensIt() throws Exception {
    Gui.start();
    Gui.click(Gui.open("demo", "max_multiple_ratios"), "Save");
    Gui.waitFor(() -> Gui.read("cfg/last.op").endsWith("max_multiple_ratios"));
    Gui.stop();
    LOFrame f=Gui.restart();
    // The button text is built from the cfg/last.op the previous run wrote.
    Gui.click(f.ab, "demo...max_");
    assertTrue(Gui.internal(LODocumentFrame.class).getTitle().endsWith("file: max_multiple_ratios"));
  }

  @Test
  public void deleteRemovesTableThenProject() throws Exception {
    LOFrame f=Gui.start();
    Gui.click(f.ab, "Delete file");
    JDialog d=Gui.dialog("Delete an existing project file");
    Gui.select(Gui.all(d, JTree.class).get(0), "demo", "max_very_simple");
    Gui.click(d, "Delete");
    Gui.waitFor(() -> !Gui.file(".Data/demo/max_very_simple.ndb").exists());
    for(String x: new String[]{".cnt", ".cat", ".dsc"}) assertFalse(Gui.file(".Data/demo/max_very_simple"+x).exists());
    assertTrue(Gui.file(".Data/demo/max_multiple_ratios.ndb").exists());

    Gui.click(f.ab, "Delete file");
    JDialog d2=Gui.dialog("Delete an existing project file");
    Gui.select(Gui.all(d2, JTree.class).get(0), "demo");
    Gui.click(d2, "Delete");
    Gui.waitFor(() -> !Gui.file(".Data/demo").exists());
    // without projects the dialog shows the bare root
    Gui.click(f.ab, "Delete file");
    Gui.answer("Delete an existing project file", "Cancel");
  }

  @Test
  public void helpOpensFirstTimePageAndFollowsLinks() throws Exception {
    LOFrame f=Gui.start();
    Gui.click(f.ab, "Help");
    JEditorPane html=Gui.internal(LOHelp.class).htmlPane.html;
    Gui.waitFor(() -> String.valueOf(html.getPage()).endsWith("firstTime.html"));
    // Resolved against the current page, so it points at toc.html in the same help folder.
    URL toc=new URL(html.getPage(), "toc.html");
    Gui.edt(() -> html.fireHyperlinkUpdate(new HyperlinkEvent(html, HyperlinkEvent.EventType.ACTIVATED, toc)));
    // the page is loaded after getPage() names it
    Gui.waitFor(() -> String.valueOf(html.getPage()).endsWith("toc.html") && html.getText().contains("inputWindow.html"));

    // Help from an editor opens the page on the input window, possibly in another LOHelp frame, so
    // all frames are searched.
    Gui.click(Gui.open("demo", "max_very_simple"), "Help");
    Gui.waitFor(() -> {
      for(JInternalFrame h: f.desktop.getAllFrames()){
        if(h instanceof LOHelp && String.valueOf(((LOHelp)h).htmlPane.html.getPage()).endsWith("inputWindow.html")) return true;
      }
      return false;
    });
  }

  @Test
  public void aboutThenReportsNewerVersionFromStandIn() throws Exception {
    int port;
    // A free port is found by binding to 0 and closing again, then handed to the server process.
    try(ServerSocket s=new ServerSocket(0)){
      port=s.getLocalPort();
    }
    File served=Files.createTempDirectory("upd").toFile();
    String listing=new String(Files.readAllBytes(Paths.get(Gui.BASE, "stubs", "date.LO")));
    Files.write(new File(served, "date.LO").toPath(), listing.getBytes());
    // Launches the single-file server source with the java from the running JVM, giving it the
    // port and the folder it serves.
    Process server=new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "stubs/UpdateServer.java", ""+port, served.getPath())
      .directory(new File(Gui.BASE)).redirectErrorStream(true).start();
    BufferedReader out=new BufferedReader(new InputStreamReader(server.getInputStream()));
    try{
      // The server's first output line means it is listening, so the frame starts only after that.
      assertTrue(out.readLine().startsWith("update server stand-in"));
      // The program's HTTP requests go through the local server as a proxy, so it receives them
      // whatever host they name.
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", ""+port);
      LOFrame f=Gui.start();
      Gui.click(f.ab, "About");
      assertTrue(Gui.answer("About n-LO", "OK").contains("UNREGISTERED"));
      assertTrue(Gui.answer("New n-LO available", "OK").contains("Faster simplex iterations"));
      // The server prints each check-in it receives, here with the unregistered user name.
      assertEquals("check-in of user -UNREGISTERED", out.readLine());
      // a listing without END is read up to the end of the reply
      Files.write(new File(served, "date.LO").toPath(), listing.replace("END", "").getBytes());
      Gui.click(f.ab, "About");
      Gui.answer("About n-LO", "OK");
      assertTrue(Gui.answer("New n-LO available", "OK").contains("New help pages"));
    }finally{
      System.clearProperty("http.proxyHost");
      // Runs in finally so the server process does not outlive a failing test.
      server.destroy();
    }
  }

  @Test
  public void statusBarShowsMemoryAndProgress() throws Exception {
    LOFrame f=Gui.start();
    // Starting from 0 means a later 100 can come only from this optimization.
    Gui.edt(() -> f.pb.setValue(0));
    Gui.click(Gui.open("demo", "max_very_simple"), "Optimize");
    Gui.internal(LOResultFrame.class);
    Gui.waitFor(() -> f.pb.getValue()==100 && f.mb.getText().equals("Ready"));
    // the memory watcher's first reading comes after about half a minute
    Gui.waitFor(() -> f.memT.getText().endsWith(" MB"), 40000);
    // The memory bar is expected to hold a reading above zero once the text shows megabytes.
    assertTrue(0<f.memB.getValue());
  }

  /**
   * Static, so the security manager's anonymous class can set it and the test thread can poll it.
   */
  static boolean exited;

  @Test
  public void closeAsksToSaveEachTableThenQuits() throws Exception {
    // Every permission is allowed except exit, which throws, so the program's quit records the
    // call without ending the test JVM.
    System.setSecurityManager(new SecurityManager(){
      public void checkPermission(Permission p){}
      public void checkExit(int status){
        exited=true;
        throw new SecurityException("exit");
      }
    });
    try{
      LOFrame f=Gui.start();
      LODocumentFrame e=Gui.open("demo", "max_very_simple");
      Gui.edt(() -> e.dataModel.setValueAt("5", 0, 3));
      Gui.click(f.ab, "Close");
      Gui.answer("Close with or without saving", "Yes, save it");
      Gui.waitFor(() -> exited);
      // The edited const "5" of row 0 must be saved before quitting.
      assertTrue(Gui.read(".Data/demo/max_very_simple.ndb").startsWith("1\t1\t<=\t5\n"));
      // Closing also writes the bounds file that a restart restores from.
      assertTrue(Gui.file("cfg/bounds.prp").exists());
    }finally{
      // Cleared in finally so later tests run without the exit check.
      System.setSecurityManager(null);
    }
  }
}
