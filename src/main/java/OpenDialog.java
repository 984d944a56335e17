/*
 * Modal dialog for choosing an existing data file: each subdirectory of user.dir/.Data is a
 * project and each .ndb file in it is a data file, shown as a tree. Selecting a node shows that
 * node's .dsc description in an editable text area, after saving the text of the node selected
 * before. Open is accepted only while a data file is selected; it saves the current description
 * and hides the dialog. getValidatedText then returns the chosen path without its .ndb extension,
 * or null after Cancel or close. While scanning, the constructor also schedules empty project
 * directories and non-.dsc files for deletion at exit.
 */
import java.awt.Dimension;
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

class OpenDialog extends JDialog {

    private String typedText = null;
    private String Dpath = "";
    private String iPath = "";
    private String iFile = "";
    private String sep = "";
    private String ud = "";
    /**
     * fPath is set only when a data-file leaf is selected and is the dialog's result; iPath and
     * iFile name the .dsc file of the current selection.
     */
    private String fPath = null;
    private String[] values = null;
    private String[] options = null;
    private FileTracker projects = null;
    private FileTracker opened = null;
    private FileTracker infoTracker;
    private JOptionPane optionPane;
    private JTextArea textArea = null;

    public OpenDialog(Frame aFrame) {
        super(aFrame, true);
        setTitle("Open an existing LO data file");
        setResizable(false);
        setModal(true);
        values = new String[3];

        sep = System.getProperty("file.separator");
        ud = System.getProperty("user.dir");
        Dpath = ud + sep + ".Data";

        // .Data must exist, since File.list returns null otherwise.
        String[] allBanks = new File(Dpath).list();
        int nOfBanks = 0;

        for (int i = 0; i < allBanks.length; i++) {
            if ((new File(Dpath + sep + allBanks[i])).isDirectory()) {
                String[] allFiles = new File(Dpath + sep + allBanks[i]).list();
                if (allFiles != null) {
                    if (allFiles.length == 0) {
                        System.out.println("   dir is empty: '" + allBanks[i] + "' deleting...");
                        // deleteOnExit acts only at JVM exit; the directory still counts as a
                        // project and appears in the tree now.
                        new File(Dpath + sep + allBanks[i]).deleteOnExit();
                    }
                }
                nOfBanks++;
            }
            // Plain files directly in .Data are kept only when they end in .dsc, since project
            // descriptions are read from there.
            if ((
                    (new File(Dpath + sep + allBanks[i])).isFile()
                    && (!allBanks[i].endsWith(".dsc")))) {
                System.out.println("   delete it: '" + allBanks[i] + "' someone copied nonsense to this dir!");
                new File(Dpath + sep + allBanks[i]).deleteOnExit();
            }
        }

        // Without projects the constructor returns before any content or listeners exist, so the
        // dialog is empty and getValidatedText gives null.
        if (nOfBanks == 0) {
            return;
        }
        String[] projectList = new String[1];

        if (0 < nOfBanks) {
            projectList = new String[nOfBanks];
        }

        // The second pass fills projectList with directory names in the same order as counted.
        int nLoads = 0;
        for (int i = 0; i < allBanks.length; i++) {
            if ((new File(Dpath + sep + allBanks[i])).isDirectory()) {
                projectList[nLoads] = allBanks[i];
                nLoads++;
            }
        }
        // now create a tree hierarchy:
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("LO projects");

        JScrollPane treeView = null;
        JSplitPane splitPane = null;
        DefaultMutableTreeNode bankLnk = null;
        for (int i = 0; i < projectList.length; i++) {
            bankLnk = new DefaultMutableTreeNode(projectList[i]);
            String[] tmp = new File(Dpath + sep + projectList[i]).list();
            for (int jj = 0; jj < tmp.length; jj++) {
                // Only regular files ending in .ndb become children, named up to the first ".ndb":
                // "run1.ndb" shows as "run1".
                if ((new File(Dpath + sep + projectList[i] + sep + tmp[jj])).isFile() && tmp[jj].endsWith(".ndb")) {
                    String persistent = tmp[jj].substring(0, tmp[jj].indexOf(".ndb"));
                    bankLnk.add(new DefaultMutableTreeNode(persistent));
                }
            }
            root.add(bankLnk);
        }
        JTree tree = new JTree(root);
        // Single selection keeps one current node, whose description the text area edits.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent tse) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (node != null) {
                    // A node below a project is handled as a data file; any other node, an
                    // empty project too, as a project or the root.
                    if (node.getLevel() == 2) {
                        showInfoString(tse.getPath(), true);
                    } else {
                        showInfoString(tse.getPath(), false);
                    }
                }
            }
        });
        textArea = new JTextArea(20, 20);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setToolTipText("This is a short info about the project or data file. It can be edited right here...");
        tree.setToolTipText("This is a list of all project that can be expanded to a list of all data files...");
        tree.setMinimumSize(new Dimension(80, 160));
        textArea.setMinimumSize(new Dimension(80, 160));
        treeView = new JScrollPane(tree);
        JScrollPane listScrollPane = new JScrollPane(textArea);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScrollPane, treeView);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(0.5);
        // The tree pane is sized to the text area's preferred size plus a 10-pixel margin each
        // way.
        treeView.setMinimumSize(new Dimension(10 + textArea.getPreferredSize().width, 10 + textArea.getPreferredSize().height));
        treeView.setPreferredSize(treeView.getMinimumSize());
        listScrollPane.setMinimumSize(textArea.getMinimumSize());
        listScrollPane.setPreferredSize(textArea.getPreferredSize());

        //Create an array of the text and components to be displayed.
        Object[] array = {"Please expand a project and select a data file to open:",
            splitPane
        };

        //Create an array specifying the number of dialog buttons
        //and their text.
        Object[] options = {"Open", "Cancel"};

        //Create the JOptionPane.
        optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);

        //Make this dialog display it.
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                //Instead of directly closing the window,
                //we're going to change the JOptionPane's
                //value property.
                optionPane.setValue(new Integer(
                        JOptionPane.CLOSED_OPTION));
            }
        });

        //Register an event handler that reacts to option pane state changes.

        optionPane.addPropertyChangeListener(
                new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent e) {
                        // Unlike a name check, any property change from the pane while shown
                        // re-reads its value; resets are skipped below.
                        if (isVisible() && (e.getSource() == optionPane)) {
                            Object value = optionPane.getValue();

                            if (value == JOptionPane.UNINITIALIZED_VALUE) {
                                //ignore reset
                                return;
                            }

                            if (value.equals("Open")) {
                                if (fPath != null) {
                                    // The description is written to the .dsc of the last selected
                                    // node, and only when the area is not empty.
                                    String textToSave = textArea.getText();
                                    FileTracker saveToFile = new FileTracker(iPath, iFile);
                                    if ((textToSave != null) && (!textToSave.equals(""))) {
                                        saveToFile.saveString(textToSave);
                                    }
                                    setVisible(false);
                                }
                                // Runs only when no data file is selected; after a successful Open
                                // fPath is non-null, so this is skipped.
                                if (fPath == null) {
                                    JOptionPane.showMessageDialog(OpenDialog.this,
                                            "Sorry,\n"
                                            + "there is no\n"
                                            + "data file selected.\n"
                                            + "Please select a file name.",
                                            "Try again",
                                            JOptionPane.ERROR_MESSAGE);
                                    //reset so the same button fires again
                                    optionPane.setValue(
                                            JOptionPane.UNINITIALIZED_VALUE);
                                }
                            } else { // user closed dialog or clicked cancel
                                // Clearing fPath makes Cancel and close report null; the reset
                                // then fires the listener once more, which returns early.
                                fPath = null;
                                //we're done; clear and dismiss the dialog
                                optionPane.setValue(
                                        JOptionPane.UNINITIALIZED_VALUE);
                                setVisible(false);
                            }
                        }
                    }
                });
    }

    public String getValidatedText() {
        return fPath;
    }

    /**
     * Reads the lines of <account>.login in Dpath and returns true when one of them, trimmed,
     * equals user; a null read gives false.
     */
    private boolean isAllowed(String user, String Dpath, String account) {
        FileTracker fTracker = new FileTracker(Dpath, account + ".login");
        String[] allLogin = new String[1];
        allLogin = fTracker.readStringArray();
        if (allLogin == null) {
            return false;
        } else {
            for (int i = 0; i < allLogin.length; i++) {
                if (allLogin[i].trim().equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showInfoString(TreePath path, boolean isFile) {
        // Fewer than two path components means the root is selected: only the hint is shown, and
        // no data file or description file stays selected.
        if (path.getPathCount() < 2) {
            infoTracker = null;
            fPath = null;
            textArea.setText("\nThis is the root of all projects.\n" + "You must select a project,\n" + "expand it and select a data file.\n\n" + "To create a new project or data file\n" + "cancel this dialog\n" + "and select 'New' from the 'File' menu.");
            return;
        }

        // The text of the previously selected node is saved to its .dsc before switching, unless
        // it is empty.
        if (infoTracker != null) {
            String textToSave = textArea.getText();
            if (0 < textToSave.length()) {
                infoTracker.saveString(textToSave);
            }
        }
        // E.g. the file path [LO projects, bankA, run1] gives iPath <user.dir>/.Data/bankA, iFile
        // run1.dsc and fPath <user.dir>/.Data/bankA/run1; the project path [LO projects, bankA]
        // gives iPath <user.dir>/.Data, iFile bankA.dsc and fPath null.
        String parent = path.getPathComponent(path.getPathCount() - 2).toString();
        String selected = path.getPathComponent(path.getPathCount() - 1).toString();

        iPath = Dpath;
        iFile = "";
        if (isFile) {
            iPath = Dpath + sep + parent;
            iFile = selected + ".dsc";
            fPath = Dpath + sep + parent + sep + selected;
        } else {
            iPath = Dpath;
            iFile = selected + ".dsc";
            fPath = null;
        }
        infoTracker = new FileTracker(iPath, iFile);
        // A null read leaves the area blank for a new description.
        String info = infoTracker.readString();
        if (info != null) {
            textArea.setText(info);
        } else {
            textArea.setText("");
        }
    }
}
