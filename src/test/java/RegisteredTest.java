/*
 * Drives the program's GUI through the Gui helper to check what registering a user name changes:
 * the refusals in the name dialog, the file cfg/.reg, the menu after a restart, the About text and
 * the help page. The two other tests first reach a registered program through the same dialog.
 * They then check the paged HTML output for a large table and an HTML copy of a result. Each test
 * starts the GUI and tearDown stops it, so registered() stops and restarts the program itself
 * before it returns the new frame.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class RegisteredTest {

  @After
  public void tearDown() throws Exception {
    Gui.stop();
  }

  // enters a name in UserDialog, returns what the refusals said
  static String enterName(String... names){
    Gui.click(Gui.frame.ab, "User name");
    JDialog d=Gui.dialog("Register Your Name");
    JTextField field=Gui.all(d, JTextField.class).get(0);
    String said="";
    for(String n: names){
      Gui.later(() -> field.setText(n));
      Gui.click(d, "Enter");
      // The expected title is chosen per name: no space or fewer than 5 characters means "Try
      // again". For example, "Annabel" has no space, while "Ann Li" has a space and 6 characters,
      // so it gives "Name entered".
      JDialog m=Gui.dialog(n.indexOf(' ')<0 || n.length()<5 ? "Try again" : "Name entered");
      said+=Gui.answer(m.getTitle(), "OK");
    }
    Gui.click(d, "Close");
    // Returns only after the dialog has closed, so callers never meet it still on screen.
    Gui.waitFor(() -> !d.isShowing());
    return said;
  }

  // a registered program, reached as a user reaches it
  static LOFrame registered() throws Exception {
    Gui.start();
    enterName("Ann Li");
    Gui.stop();
    return Gui.restart();
  }

  @Test
  public void fullUserNameRegistersFromNextStart() throws Exception {
    LOFrame f=Gui.start();
    String said=enterName("Ann", "Annabel", "Ann Li");
    assertTrue(said, said.contains("the name\nAnn\nis to short") && said.contains("the name\nAnnabel\nis to short") && said.contains("Ok, if Your name is\nAnn Li"));
    assertTrue(Gui.read("cfg/.reg").startsWith("Ann Li\n"));
    Gui.stop();
    LOFrame g=Gui.restart();
    // Once a name is registered, no button may offer "User name" again.
    for(AbstractButton b: Gui.all(g.ab, AbstractButton.class)) assertFalse(b.getText().startsWith("User name"));
    Gui.click(g.ab, "About");
    assertTrue(Gui.answer("About n-LO", "OK").contains("Registered to<br>Ann Li"));
    Gui.click(g.ab, "Help");
    JEditorPane html=Gui.internal(LOHelp.class).htmlPane.html;
    Gui.waitFor(() -> String.valueOf(html.getPage()).endsWith("toc.html"));
  }

  @Test
  public void largeTableDocumentationIsPaged() throws Exception {
    registered();
    // x1 ... x13 each at most 1, their sum at most 20: 15 rows of 14 numbers
    String t="", c="", w="";
    for(int i=1; i<=13; i++){
      c+="x "+i+"\t";
      w+="40\t";
    }
    Gui.write(".Data/big/table.cnt", c+"type\tconst\n"+w+"40\t40");
    for(int i=0; i<15; i++){
      // Rows 0 to 12 put a 1 only in column i; rows 13 and 14 put a 1 in every column.
      for(int j=0; j<13; j++) t+=(i==j || 13<=i ? "1" : " ")+"\t";
      // Rows 0 to 12 end "<= 1" and row 13 ends "<= 20". Row 14 has a blank constant and type z,
      // so it is the objective. Thirteen ones summed gives zmax=13.
      t+=(i<14 ? "<=\t"+(i<13 ? "1" : "20") : " \tz")+"\n";
    }
    Gui.write(".Data/big/table.ndb", t);
    Gui.click(Gui.open("big", "table"), "Optimize");
    JEditorPane html=Gui.internal(LOResultFrame.class).htmlPane.html;
    Gui.waitFor(() -> String.valueOf(html.getPage()).endsWith("table_0.html"));
    assertTrue(Gui.read("temp/table_0.html").contains("Continued on <a href=\"table_1.html\">page 1</a>"));
    File[] pages=Gui.file("temp").listFiles((dir, name) -> name.startsWith("table_"));
    // With 3 page files, the last is table_2 and must refer back to page 1.
    String last=Gui.result("table_"+(pages.length-1));
    assertTrue(last, last.contains("Continued from page "+(pages.length-2)) && last.contains("zmax=13.0"));
  }

  @Test
  public void saveResultsWritesHtmlCopy() throws Exception {
    registered();
    LODocumentFrame e=Gui.open("demo", "max_very_simple");
    File target=new File(Files.createTempDirectory("res").toFile(), "result.html");
    Gui.click(e, "genHTML");
    Gui.choose("Select a target for the result file", target);
    Gui.waitFor(() -> Gui.file("cfg/exportD.prp").exists());
    Gui.click(e, "Optimize");
    Gui.waitFor(() -> target.exists());
    // Tags are stripped so the values run together as plain text: x=(3,1), z=11.
    assertTrue(new String(Files.readAllBytes(target.toPath())).replaceAll("<[^>]+>", "").contains("x1=3.0x2=1.0zmax=11.0"));
  }
}
