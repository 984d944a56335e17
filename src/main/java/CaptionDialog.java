/*
 * Shows a modal dialog that asks for one column caption, starting from the given text, and keeps
 * the accepted text for getValidatedText. Both the Enter button and the Return key in the field
 * set the option pane's value to "Enter", and a property listener checks the input. Empty input is
 * refused with an error box and the dialog stays open. Any other value hides the dialog.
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

/*
   This modal dialog takes 1 column caption and awaits the user's
   typed response.
*/

class CaptionDialog extends JDialog {

  /**
   * Holds the accepted caption. It stays "" if Close is chosen first, and is null after an empty
   * entry was refused and not corrected.
   */
  protected String typedText = "";
  private JOptionPane optionPane;

  public String getValidatedText() {
     return typedText;
  }

  public CaptionDialog(Frame aFrame, String caption) {

    super(aFrame, true);

    setTitle("Enter the caption");

    final JTextField textField = new JTextField(20);
    textField.setText(caption);


    Object[] message = {"Enter the new column caption:", textField};

    Object[] options = {"Enter", "Close"};
    optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
                                 JOptionPane.YES_NO_OPTION, null,
                                 options, options[0]);
    setContentPane(optionPane);

    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    // The close box sets CLOSED_OPTION instead of disposing, so the property listener's else
    // branch hides the dialog.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
      }
    });

    textField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        optionPane.setValue("Enter");
      }
    });

    optionPane.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        // Value resets fire this listener too; the visibility check ignores changes made after
        // hiding.
        if (isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
        {

          Object value = optionPane.getValue();
          if ( value == JOptionPane.UNINITIALIZED_VALUE) { return; }

          if (value.equals("Enter")) {

             // enter the caption

             typedText = textField.getText();
             if (typedText.length() < 1) {

                      // caption is too short
                      textField.selectAll();
                      JOptionPane.showMessageDialog(
                      CaptionDialog.this,
                      "Sorry, the caption\n"
                      + textField.getText() + "\n"
                      + "is to short.\n"
                      + "Please enter a caption.",
                      "Try again",
                      JOptionPane.ERROR_MESSAGE);
                      typedText = null;
                      // JOptionPane only fires when the value changes, so this reset lets a second
                      // press of Enter be seen again.
                      optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                      return;
             }

             // all fine
             optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
             // Setting CLOSED_OPTION re-enters this listener with an Integer value, which takes
             // the else branch and hides the dialog.
             optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
             setVisible(false);
             }
             else {
                setVisible(false);
             }
           }
        }
     });
  }
}
