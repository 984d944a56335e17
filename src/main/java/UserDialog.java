/*
 * Shows a modal dialog that asks for the user's full name, checks it, and stores it with a numeric
 * checksum through a FileTracker on the cfg folder under the working directory. A JOptionPane with
 * Enter and Close buttons is the content, and a property-change listener on its value drives
 * everything. Enter validates and saves while leaving the dialog open, and Close or the window's
 * close box hides it.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class UserDialog extends JDialog {

    protected String typedText = "";
    protected String typedText2 = "";
    private String cPath = "";
    private String[] ps = null;
    private FileTracker projects = null;
    private JOptionPane optionPane;

    public String getValidatedText() {
        return typedText;
    }

    public UserDialog(Frame frame) {
        super(frame, true);

        setTitle("Register Your Name");
        final JTextField textField = new JTextField(20);

        Object[] array = {"Please enter Your name:", textField, "...then press Enter."};

        String strMyOwnFileSeparator = System.getProperty("file.separator");
        String userDir = System.getProperty("user.dir");
        String DataPath = userDir;
        cPath = DataPath + strMyOwnFileSeparator + "cfg";

        projects = new FileTracker(cPath, ".reg");
        ps = new String[2];
        ps = projects.readStringArray();

        // Entry 0 of the array read from the tracker pre-fills the field.
        textField.setText(ps[0]);

        //Create an array specifying the number of dialog buttons
        //and their text.
        Object[] options = {"Enter", "Close"};

        //Create the JOptionPane.
        optionPane = new JOptionPane(array,
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION,
                null,
                options,
                options[0]);

        //Make this dialog display it.
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Close-box clicks become a CLOSED_OPTION value, so they pass through the same listener,
        // which hides the dialog for any value other than Enter.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                //Instead of directly closing the window,
                //we're going to change the JOptionPane's
                //value property.
                optionPane.setValue(new Integer(
                        JOptionPane.CLOSED_OPTION));
            }
        });

        //Pressing Enter in the text field acts like the Enter button.
        textField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                optionPane.setValue("Enter");
            }
        });

        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Only value changes from this pane are handled, and only while the dialog is
                // showing; the resets to UNINITIALIZED_VALUE below fire this listener again and
                // are dropped by the check that follows.
                if (isVisible()
                        && (e.getSource() == optionPane)
                        && (prop.equals(JOptionPane.VALUE_PROPERTY)
                        || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = optionPane.getValue();

                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }

                    if (value.equals("Enter")) {
                        typedText = textField.getText().trim();
                        // A name is refused when it is under five characters, has no space, or has
                        // an asterisk after the first character; "Ann Li" passes, "Annabel" does
                        // not.
                        if (typedText.length() < 5 ||
                                0 < typedText.indexOf("*") ||
                                typedText.indexOf(" ") < 0) {
                            textField.selectAll();
                            JOptionPane.showMessageDialog(
                                    null,
                                    "Sorry, the name\n"
                                    + textField.getText()
                                    + "\nis to short.\n"
                                    + "Please enter Your full name.",
                                    "Try again",
                                    JOptionPane.ERROR_MESSAGE);
                            typedText = null;
                            // Resetting the value lets the next Enter register again, because a
                            // property change is not delivered when the new value equals the old
                            // one.
                            optionPane.setValue(
                                    JOptionPane.UNINITIALIZED_VALUE);
                            return;
                        } else {
                            int len = typedText.length();
                            if (24 < len) {
                                len = 24;
                            }
                            long result = 0;
                            long val1 = 0;
                            // checksum over the first 24 characters of the name
                            for(int idx=0; idx<len; ++idx) {
                              // Each term is (255 − the char cast to byte) × (index + 20020101); a
                              // name starting with "A" (byte 65) contributes 190 × 20020101 =
                              // 3803819190 for that letter, and characters above 127 cast to
                              // negative bytes, making their factor exceed 255.
                              val1 = (long)(255-(byte)typedText.charAt(idx));
                              val1 = (idx+20020101)*val1;
                              result += val1;
                            }
                            typedText2 = ""+result+"";
                            JOptionPane.showMessageDialog(
                                    null,
                                    "Ok, if Your name is\n"
                                    + textField.getText()
                                    + "\nYou can close the dialog.\n"
                                    + "Otherwise correct the text You typed.",
                                    "Name entered",
                                    JOptionPane.INFORMATION_MESSAGE);

                            optionPane.setValue(
                                    JOptionPane.UNINITIALIZED_VALUE);

                            // Name and checksum are saved as a two-entry array; typedText is then
                            // cleared and the dialog stays open until Close.
                            String[] ps = new String[2];
                            ps[0] = typedText;
                            ps[1] = typedText2;
                            projects.saveStringArray(ps);

                            typedText = null;
                            return;
                        }

                    } else {
                        setVisible(false);
                    }
                }
            }
        });
    }
}
