import javax.swing.JInternalFrame;

/*
 * A plugin as a user adds one: an internal frame named in plugins/plugin.list.
 */
public class TestPlugin extends JInternalFrame {
  public TestPlugin(){
    super("", true, true);
    setSize(200, 100);
  }
}
