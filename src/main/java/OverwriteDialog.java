import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
* Dialog asking whether an older import file should replace the file on the system.
*/
class OverwriteDialog extends JDialog {
 
/**
* the typedd text
*/
protected String typedText = "";

/**
 * Getting the <code>typedText</code>.
 * 
 * @return the typedText
 */
public String getValidatedText() {
	return typedText;
	}
private JOptionPane optionPane;

/**
* Creates a Dialog asking to replace the file <code>projectName</code>.
* @param frame
* @param projectName
*/
public OverwriteDialog(Frame frame, String projectName) {
	super(frame, true);
	setTitle("Warning!");
	// Create an array of the message strings and the Yes, No buttons
	// as JOptionPane buttons
	String msgString1 = "The import file " + projectName + "\n is older than the file on Your system!";
	String msgString2 = "Do You want to replace the file?";
	Object[] array = {msgString1, msgString2};
	Object[] options = {"Yes, replace", "No"};
	// Create the JOptionPane.
	optionPane = new JOptionPane(array,
											JOptionPane.QUESTION_MESSAGE,
											JOptionPane.YES_NO_OPTION,
											null,
											options,
											options[0]);
	// Make this dialog display it.
	setContentPane(optionPane);
	// Handle window closing correctly.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we) {
		/*
		* Instead of directly closing the window,
		* we're going to change the JOptionPane's
		* value property.
		*/
		optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
		}
	});
	// Register an event handler that reacts to option pane state changes.
	optionPane.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			if (isVisible()
					&& (e.getSource() == optionPane)
					&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
							prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
				Object value = optionPane.getValue();
				if (value == JOptionPane.UNINITIALIZED_VALUE) {
					//ignore reset
					return;
					}
				if (value.equals("Yes, replace")) {
					typedText = "yes";
					setVisible(false);
					} else {
					setVisible(false);
					}
				}
			}
		});
	}
}
