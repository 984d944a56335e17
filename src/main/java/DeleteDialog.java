/*
 * Shows a modal dialog with a tree of the project directories under the working directory's
 * ".Data" folder, each expanded to its ".ndb" files, next to an editable description text area.
 * Selecting a node runs showInfoString, which saves the previous description, loads the node's
 * ".dsc" text and sets filePath. Pressing Delete with a selection saves the description and hides
 * the dialog, leaving filePath for getValidatedText. Cancel or the close box clears filePath
 * first. The dialog itself removes no file.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class DeleteDialog extends JDialog {

  private String typedText = null;
  private String dataPath = "";
  private String infoPath = "";
  private String infoFile = "";
  private String separator = "";
  private String userDir = "";

  private String filePath = null;
  private String[] projectPaths = null;
  private String[] optionLabels = null;
  private FileTracker projects = null;
  private FileTracker opened = null;
  private FileTracker infoTracker;

  private JOptionPane optionPane;
  private JTextArea textArea = null;

  /**
   * Returns the selected path without the ".ndb" extension, or null after Cancel, the close box,
   * or when nothing was chosen.
   */
  public String getValidatedText() {
     return filePath;
  }

  /**
   * Reads "<fileStr>.login" in dirPath and returns true if any line, trimmed, equals user. A
   * missing file gives false.
   */
  private boolean isAllowed(String user, String dirPath, String fileStr) {
    // returns true if the user is listed as allowed

    // open the .login file
    FileTracker ft = new FileTracker(dirPath, fileStr+"."+"login");
    String[] sa = new String[1];
    sa = ft.readStringArray();
    if (sa == null) { return false; }

    // search for the parameter name
    for (int i = 0; i < sa.length; i++)
    {
       if (sa[i].trim().equals(user)) { return true; }
    }

    // the name was not found
    return false;
  }

  private void showInfoString(TreePath chosenPath, boolean isLeaf) {

      // A path of fewer than two components is the root, so filePath is cleared and Delete reports
      // that nothing is selected.
      if (chosenPath.getPathCount() < 2) {
           infoTracker = null;
           filePath = null;

           textArea.setText(
               "\nThis is the root of all projects.\n"+
               "You must select a project,\n"+
               "expand it and select a project file.\n\n"+
               "To create a new project or file\n"+
               "cancel this dialog\n"+
               "and select 'New' from the 'File' menu."
                 );

      return;
      }

     // Writes the text for the previously selected node to its ".dsc" file before switching. Empty
     // text is not written, so an existing description is kept.
     if (infoTracker != null) {
      if (0 < textArea.getText().length()) {
         infoTracker.saveString(textArea.getText());
      }
     }

     String parentNodeLabel = chosenPath.
                            getPathComponent(chosenPath.getPathCount()-2).
                            toString();
     String fileNodeLabel = chosenPath.
                            getPathComponent(chosenPath.getPathCount()-1).
                            toString();
     infoPath = dataPath;
     infoFile = "";
     // With project "alpha" and file "run1", filePath becomes dataPath/alpha/run1 and the text is
     // read from dataPath/alpha/run1.dsc. A project node itself gives dataPath/alpha and
     // dataPath/alpha.dsc.
     if (isLeaf) {
           infoPath += separator + parentNodeLabel;
           infoFile = fileNodeLabel + ".dsc";
           filePath = dataPath + separator + parentNodeLabel + separator + fileNodeLabel;
     }
     else {
           infoPath = dataPath;
           infoFile = fileNodeLabel + ".dsc";
           filePath = dataPath + separator + fileNodeLabel;
     }

     infoTracker = new FileTracker(infoPath, infoFile);
     // FileTracker.readString returns "" for a missing file, so a new node shows an empty text
     // area.
     String str = infoTracker.readString();
     if (str != null) {
        textArea.setText(str);
     } else {
        textArea.setText("");
     }
  }


  public DeleteDialog(Frame aFrame) {

    // figure out the available project files
    // and show them in a tree.

    super(aFrame, true);

    setTitle("Delete an existing project file");
    setResizable(false);
    setModal(true);

    String[] fileList = new String[3];
    String[] caList;
    String[] fileNames;
    String str = "";
    projectPaths = fileList;


    // figure out the data path
    separator = System.getProperty("file.separator");
    userDir = System.getProperty("user.dir");
    dataPath = userDir + separator + ".Data";

    // get the list of project directories
    fileNames = new File(dataPath).list();
    if (fileNames == null) { fileNames = new String[0]; }

    // figure out the number of project directories
    int nDirs = 0;
    // The first pass only counts directories to size dirNames. Both passes must skip "funds" in
    // the same way, or the second pass overruns the array.
    for (int i = 0; i < fileNames.length; i++) {
       if (new File(dataPath + separator +
              fileNames[i]).isDirectory())
       {
             // skip the funds directory
             if (fileNames[i].equals("funds")) { continue; }
             nDirs++;
       }
    }
    // no project directories found -> no file selected
    if (nDirs == 0) { filePath = null; }

      // With no project directories the array stays empty and the tree holds only the root.
      String[] dirNames = new String[0];
    if (0 < nDirs) {
       dirNames = new String[nDirs];
    }

    // fill the list of dirs with the names of all dirs.
    int cnt = 0;
    for (int i = 0; i < fileNames.length; i++) {
       if (new File(dataPath + separator +
              fileNames[i]).isDirectory())
       {
             // skip the funds directory
             if (fileNames[i].equals("funds")) { continue; }

             dirNames[cnt] = fileNames[i];
             cnt++;
       }
    }

    DefaultMutableTreeNode top =
               new DefaultMutableTreeNode("Analyze Projects");
    // create a DMTN for the top Node.  This will be root of
    // the tree.
        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode leaf = null;

    // fill in each node and leaf
    for (int i = 0; i < dirNames.length; i++) {

          // create a directory node
          category = new DefaultMutableTreeNode(dirNames[i]);


          // get the list of project files
          caList = new File(dataPath + separator +
              dirNames[i]).list();

          // skip all files that are not ".ndb"-files
          for (int j = 0; j < caList.length; j++) {
             // Only regular files ending in ".ndb" become leaves. The name is cut at the first
             // ".ndb", so "run1.ndb" shows as "run1".
             if (new File(dataPath + separator +
                dirNames[i] + separator +
                caList[j]).isFile() &&
                caList[j].endsWith(".ndb"))
             {
                // extract the file name and add it to the upper node
                str = caList[j].
                        substring(0,caList[j].indexOf(".ndb"));

                leaf = new DefaultMutableTreeNode(str);
                category.add(leaf);
             }
          }

          top.add(category);
    }


    //create a tree that allows one selection at a time.
    final JTree tree = new JTree(top);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    //Listen for when the selection changes.
    tree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                             tree.getLastSelectedPathComponent();

          // The node is null when the selection is cleared.
          if (node == null) { return; }

          node.getUserObject();
          // Level 0 is the root and level 1 a project, so level 2 is a project file.
          if (node.getLevel() == 2) {
               showInfoString(e.getPath(), true);
          } else {
               showInfoString(e.getPath(), false);
          }
        }
    });


    textArea = new JTextArea(20, 20);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setToolTipText("This is a short info about the project or project file. "+
            "It can be edited right here...");
    tree.setToolTipText("This is a list of all projects that can "+
            "be expanded to a list of all project files...");


    JScrollPane treePane = new JScrollPane(tree);
    JScrollPane textPane = new JScrollPane(textArea);

    // The description is on the left and the tree on the right.
    JSplitPane splitPane =
            new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                  textPane, treePane);
    splitPane.setOneTouchExpandable(true);
    splitPane.setDividerLocation(0.5);

    //Provide minimum sizes for the two components in the split pane
    treePane.setMinimumSize(textArea.getMinimumSize());
    treePane.setPreferredSize(textArea.getPreferredSize());

    Object[] message = {"Please expand a project and select "+
                           "a project file to delete:", splitPane};

    Object[] options = {"Delete", "Cancel"};
    optionPane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,
                                 JOptionPane.YES_NO_OPTION, null,
                                 options, options[0]);
    setContentPane(optionPane);

    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    // The close box sets CLOSED_OPTION so the listener's Cancel branch clears filePath and hides
    // the dialog.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
      }
    });

    optionPane.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        e.getPropertyName();
        // There is no property-name filter, so every change from the pane while visible re-reads
        // the value. Resets to UNINITIALIZED_VALUE return at once.
        if (isVisible() && (e.getSource() == optionPane))
        {

          Object value = optionPane.getValue();
          if (value == JOptionPane.UNINITIALIZED_VALUE) {
               return;
          }
          if (value.equals("Delete")) {

               // Nothing or only the root is selected. The value is reset so the Delete button
               // fires again on the next press.
               if (filePath == null) {
                       JOptionPane.showMessageDialog(
                       DeleteDialog.this,
                       "Sorry,\nthere is no\n" +
                       "project file selected.\n" +
                       "Please select a file name.",
                       "Try again",
                       JOptionPane.ERROR_MESSAGE);
                       optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
               } else {

                         // get the text from the text area
                         String str = textArea.getText();

                         // create a FileTracker object and
                         // save the text.
                         FileTracker infoTracker =
                                new FileTracker(infoPath, infoFile);
                         if (str != null) {
                            if (!str.equals("")) {
                               infoTracker.saveString(str);
                            }
                         }
                         setVisible(false);
               }
          }
          else {

             // Cancel is pushed, return null
             filePath = null;
             // The reset lets the dialog react again if it is shown a second time.
             optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
             setVisible(false);
          }
        }
      }
    });
  }
}
