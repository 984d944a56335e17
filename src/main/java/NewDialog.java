/*
 * Modal dialog that collects a project name, a file name and an optional description for a new LO
 * file. The projects offered are the subdirectories of user.dir/.Data except "funds", but any name
 * can be typed. On Create, the option pane's property listener checks the entries and hides the
 * dialog only when both names have at least two characters. The caller then reads the three
 * strings from getValidatedText after its modal setVisible call returns.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class NewDialog extends JDialog {

    protected String typedText = "";
    protected String typedText2 = "";
    private String Dpath = "";
    private String[] values;
    private JOptionPane optionPane;
    private String user_login = "";

    /**
     * Returns the live array, not a copy; Cancel leaves it unchanged, so all three slots are null
     * unless an earlier rejected Create filled some.
     */
    public String[] getValidatedText() {
        return values;
    }

    public NewDialog(Frame aFrame) {
        super(aFrame, true);
        setTitle("Create a new LO file");
        values = new String[3];

        String sep = System.getProperty("file.separator");
        String ud = System.getProperty("user.dir");
        Dpath = ud + sep + ".Data";
        // .Data must exist: File.list returns null for a missing directory and the loop below
        // would throw.
        String[] allBanks = new File(Dpath).list();
        int nOfBanks = 0;
        // The first pass only counts directories to size bankList; the second fills it in the same
        // order.
        for (int i = 0; i < allBanks.length; i++) {
            if ((new File(Dpath + sep + allBanks[i])).isDirectory()) {
                if (!allBanks[i].equals("funds")) {
                    nOfBanks++;
                }
            }
        }
        // With no project directory the list offers one default name.
        String[] bankList = new String[1];
        bankList[0] = "MyFirstDataTable";
        if (0 < nOfBanks) {
            bankList = new String[nOfBanks];
        }
        int nLoads = 0;
        for (int i = 0; i < allBanks.length; i++) {
            if ((new File(Dpath + sep + allBanks[i])).isDirectory()) {
                if (!allBanks[i].equals("funds")) {
                    bankList[nLoads] = allBanks[i];
                    nLoads++;
                }
            }
        }

        //Create an array of the text and components to be displayed.
        JComboBox comboName = new JComboBox(bankList);
        comboName.setEditable(true);
        JTextField textName = new JTextField(20);
        JTextArea textField = new JTextArea(5, 20);
        textField.setLineWrap(true);
        textField.setWrapStyleWord(true);
        Object[] array = {"Please select or enter the project name:",
            comboName, "and",
            "enter the file name for the new project:",
            textName,
            "You might also enter a short description here",
            textField};

        //Create an array specifying the number of dialog buttons
        //and their text.
        Object[] options = {"Create", "Cancel"};

        //Create the JOptionPane.
        optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);

        //Make this dialog display it.
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            // Closing the window maps to CLOSED_OPTION, which the listener handles like Cancel.
            public void windowClosing(WindowEvent we) {
                //Instead of directly closing the window,
                //we're going to change the JOptionPane's
                //value property.
                optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
            }
        });

        textName.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Pressing Enter in the file-name field acts as the Create button.
                optionPane.setValue("Create");
            }
        });

        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(
                new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent e) {
                        String prop = e.getPropertyName();

                        // Only value changes while shown matter; other pane properties and events
                        // after hiding are ignored.
                        if (isVisible() && (e.getSource() == optionPane) && (prop.equals("value") || prop.equals("inputValue"))) {
                            Object value = optionPane.getValue();

                            // Resetting the value below fires this listener again with
                            // UNINITIALIZED_VALUE, which must be skipped.
                            if (value == JOptionPane.UNINITIALIZED_VALUE) {
                                //ignore reset
                                return;
                            }

                            if (value.equals("Create")) {
                                // For the editable combo box this is either the typed text or the
                                // chosen entry.
                                values[0] = (String) comboName.getSelectedItem();
                                values[1] = textName.getText();
                                values[2] = textField.getText();
                                //validate the input and return
                                if (values[0].length() < 2) {
                                    // Reached for a project name shorter than two characters, such
                                    // as "A"; the slot is cleared and the pane reset so Create can
                                    // fire again.
                                    JOptionPane.showMessageDialog(NewDialog.this, "Sorry, the bank\n" + values[0] + "\n" + "is not valid.\n" + "Please enter a valid bank name.", "Try again", JOptionPane.ERROR_MESSAGE);
                                    values[0] = null;
                                    //reset so the same button fires again
                                    optionPane.setValue(
                                            JOptionPane.UNINITIALIZED_VALUE);
                                } else if (values[1].length() < 2) {
                                    JOptionPane.showMessageDialog(NewDialog.this, "Sorry, the account number\n" + values[1] + "\n" + "is not valid.\n" + "Please enter a valid account number.", "Try again", JOptionPane.ERROR_MESSAGE);
                                    values[1] = null;
                                    //reset so the same button fires again
                                    optionPane.setValue(
                                            JOptionPane.UNINITIALIZED_VALUE);
                                } else {
                                    // Hiding ends the modal setVisible(true) call in the caller.
                                    setVisible(false);
                                }
                            } else { // user closed dialog or clicked cancel
                                setVisible(false);
                            }
                        }
                    }
                });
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
}
