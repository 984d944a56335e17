/*
 * Test helpers that run the program in a temporary working folder and act on its Swing windows
 * from the JUnit thread. dir and frame are static and shared by every helper: fresh sets dir,
 * restart replaces frame, and file, read and write resolve against dir. A click, pick, file choice
 * or selectLater is queued with invokeLater, so a modal dialog it opens cannot block the test. The
 * test then finds that dialog by title with a polling wait and answers it. fresh must run before
 * any other helper, or dir is null.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/*
 * Drives the program as a user does: a real LOFrame in a fresh working folder that holds the built
 * LO.jar, its buttons clicked and its modal dialogs answered from the test thread.
 */
class Gui {
  /**
   * Read when the class loads, before restart points user.dir at the working folder, so it keeps
   * naming the project folder.
   */
  static final String BASE=System.getProperty("basedir", System.getProperty("user.dir"));
  static File dir;
  static LOFrame frame;

  static void fresh() throws IOException {
    dir=Files.createTempDirectory("nlo").toFile();
    // The built jar must already exist under target, or the copy throws.
    Files.copy(Paths.get(BASE, "target", "LO.jar"), new File(dir, "LO.jar").toPath());
  }

  static LOFrame start() throws Exception {
    fresh();
    return restart();
  }

  static LOFrame restart() throws Exception {
    // The frame is built after user.dir names the working folder, so a restart without fresh
    // reuses the files the last run left.
    System.setProperty("user.dir", dir.getPath());
    SwingUtilities.invokeAndWait(() -> {
      frame=new LOFrame();
      frame.setVisible(true);
    });
    return frame;
  }

  static void stop() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Window.getWindows includes hidden ones, so every dialog and frame created so far is
      // disposed.
      for(Window w: Window.getWindows()) w.dispose();
    });
  }

  static File file(String path){
    return new File(dir, path);
  }

  // a file of the working folder, "" while it is missing
  static String read(String path){
    try{
      return new String(Files.readAllBytes(file(path).toPath()));
    }catch(IOException e){
      // Any IOException reads as "", so waits can poll a file that does not exist yet.
      return "";
    }
  }

  static void write(String path, String s) throws IOException {
    // Missing parent folders are created first, as in auto/ or .Data/mine/.
    file(path).getParentFile().mkdirs();
    Files.write(file(path).toPath(), s.getBytes());
  }

  static void later(Runnable r){
    SwingUtilities.invokeLater(r);
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static void waitFor(BooleanSupplier c){
    waitFor(c, 20000);
  }

  static void waitFor(BooleanSupplier c, long ms){
    long end=System.currentTimeMillis()+ms;
    while(!c.getAsBoolean()){
      // Thrown as AssertionError so JUnit reports a timeout as a test failure.
      if(end<System.currentTimeMillis()) throw new AssertionError("timed out");
      // An interrupt is ignored and polling continues until the deadline.
      try{ Thread.sleep(50); }catch(InterruptedException ie){}
    }
  }

  // the showing dialog with this title
  static JDialog dialog(String title){
    // A one-slot array lets the lambda hand back the dialog it found.
    JDialog[] d=new JDialog[1];
    waitFor(() -> {
      for(Window w: Window.getWindows()){
        // isShowing skips disposed dialogs that still carry the same title.
        if(w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())){
          d[0]=(JDialog)w;
          return true;
        }
      }
      return false;
    });
    return d[0];
  }

  // the text of an option pane's message
  static String text(JDialog d){
    List<JOptionPane> panes=all(d, JOptionPane.class);
    if(panes.isEmpty()) return "";
    Object m=panes.get(0).getMessage();
    // A message may be an array of parts. These are joined with newlines, which is why tests match
    // texts such as "no\ndata file selected".
    if(m instanceof Object[]) return String.join("\n", java.util.Arrays.stream((Object[])m).map(String::valueOf).toArray(String[]::new));
    return String.valueOf(m);
  }

  // answers a dialog and returns its text
  static String answer(String title, String button){
    JDialog d=dialog(title);
    String s=text(d);
    click(d, button);
    // Waiting until the dialog closes keeps the next answer from finding the same dialog again.
    waitFor(() -> !d.isShowing());
    return s;
  }

  static <T> List<T> all(Component c, Class<T> type){
    List<T> l=new ArrayList<T>();
    if(type.isInstance(c)) l.add(type.cast(c));
    if(c instanceof Container){
      for(Component k: ((Container)c).getComponents()) l.addAll(all(k, type));
    }
    return l;
  }

  // a button by its text, action command or tooltip
  static AbstractButton button(Component c, String name){
    for(AbstractButton b: all(c, AbstractButton.class)){
      // Menus are AbstractButtons too, and a menu titled like a button, such as Help, would
      // otherwise be matched first.
      if(b instanceof JMenu) continue;
      String tip=b.getToolTipText();
      // A null text becomes "null". A tooltip matches on a substring, as in "Export data to
      // <b>clipboard".
      if(name.equals(String.valueOf(b.getText()).trim()) || name.equals(b.getActionCommand()) || (tip!=null && tip.contains(name))) return b;
    }
    throw new AssertionError("no button "+name);
  }

  // a menu's item, clicked as the user picks it
  static void pick(JMenuBar bar, String menu, String item){
    for(int i=0; i<bar.getMenuCount(); i++){
      JMenu m=bar.getMenu(i);
      if(m!=null && m.getText().equals(menu)){
        for(int k=0; k<m.getItemCount(); k++){
          JMenuItem it=m.getItem(k);
          if(it!=null && it.getText().equals(item)){
            // Queued, because the item may open a modal dialog.
            later(it::doClick);
            return;
          }
        }
      }
    }
    throw new AssertionError("no menu item "+menu+" > "+item);
  }

  static void click(Component c, String name){
    AbstractButton b=button(c, name);
    later(b::doClick);
  }

  // the front internal frame of this type in the main window
  static <T extends JInternalFrame> T internal(Class<T> type){
    List<T> l=new ArrayList<T>();
    waitFor(() -> {
      // Returns the result of add, which is always true, so the wait ends with the first showing
      // frame of the type.
      for(JInternalFrame f: frame.desktop.getAllFrames()) if(type.isInstance(f) && f.isShowing()) return l.add(type.cast(f));
      return false;
    });
    return l.get(0);
  }

  static TreePath path(JTree tree, String... names){
    TreeModel m=tree.getModel();
    Object node=m.getRoot();
    TreePath p=new TreePath(node);
    for(String n: names){
      for(int i=0; i<m.getChildCount(node); i++){
        // Children are matched by toString, and each name descends one level from the last match.
        if(m.getChild(node, i).toString().equals(n)) node=m.getChild(node, i);
      }
      p=p.pathByAddingChild(node);
    }
    return p;
  }

  static void select(JTree tree, String... names) throws Exception {
    edt(() -> tree.setSelectionPath(path(tree, names)));
  }

  // selects without waiting, for a selection that opens a message
  static void selectLater(JTree tree, String... names){
    later(() -> tree.setSelectionPath(path(tree, names)));
  }

  // opens a table with Open file
  static LODocumentFrame open(String project, String table) throws Exception {
    click(frame.ab, "Open file");
    JDialog d=dialog("Open an existing LO data file");
    select(all(d, JTree.class).get(0), project, table);
    click(d, "Open");
    List<LODocumentFrame> l=new ArrayList<LODocumentFrame>();
    waitFor(() -> {
      // Editors are told apart by the title ending "file: " plus the table name.
      for(JInternalFrame f: frame.desktop.getAllFrames()) if(f.isShowing() && f.getTitle().endsWith("file: "+table)) return l.add((LODocumentFrame)f);
      return false;
    });
    return l.get(0);
  }

  // the result page of the optimizer without its tags
  static String result(String name){
    // Every tag is removed, so values can be matched as continuous text.
    return read("temp/"+name+".html").replaceAll("<[^>]+>", "");
  }

  static void choose(String title, File f){
    JFileChooser fc=all(dialog(title), JFileChooser.class).get(0);
    // Setting and approving in one queued task lets the modal chooser close with that file.
    later(() -> {
      fc.setSelectedFile(f);
      fc.approveSelection();
    });
  }
}
