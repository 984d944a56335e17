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
import javax.swing.WindowConstants;

/**
* Dialog to type in <code>registrationData</code> to get a
* <code>registrationKey</code>.
*/
class RegDialog extends JDialog {

/**
* the typedd text
*/
protected String typedText = "";
/**
* the typedd text
*/
protected String typedText2 = "";
private String cPath = "";
private String[] registrationData = null;
private FileTracker registrationTracker = null;
	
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
* Creates a Dialog to register the program.
* @param frame The parent frame
*/
public RegDialog(Frame frame) {
	super(frame, true);
	setTitle("Register the program");
	String sep = System.getProperty("file.separator");
	String ud = System.getProperty("user.dir");
	String osn = System.getProperty("os.name");
	cPath = ud + sep + "cfg";
	registrationTracker = new FileTracker (cPath, ".reg");
	registrationData = new String[2];						// 2 entrys for name,regkey
	registrationData = registrationTracker.readStringArray();
	if (registrationData [0].length() < 4)	registrationData [0] =
		"YOUR NAME HERE";
	int nameLenght = registrationData [0].length();
	if (nameLenght > 24) nameLenght = 24;
	long regNumber = 0;
	for (int i=0; i< nameLenght; i++) regNumber = regNumber +
		(long)(255 - (byte)registrationData [0].charAt(i))*(i+20060216);
	registrationData [1] = "" + regNumber + "";
	FileTracker ft = new FileTracker	(ud + sep, "registerCode.txt");
	ft.saveString("Against the following information You can get Your\n" +
					"registration key:\n\n" +
					registrationData [0] + "\n" + registrationData [1] + "\n" +
					osn + "\n\n" +
					"Please email this file to:\n" +
					"info@registration.example\n" +
					"and use the Subject: 'n-LO'");
	// Create an array of the text and components to be displayed.
	JTextField textField = new JTextField(20);
	Object[] array = {"This program will be registered to:", registrationData [0],
						   "Against this name and the key code", registrationData [1],
						   "(See even the file registerCode.txt)",
						   "You will receive Your registration key,\n" +
						   "which You enter here:", textField};
	// Create an array specifying the number of dialog buttons
	// and their text.
	Object[] options = {"Enter", "Close"};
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
	 // Register an event handler that puts the text into the option pane.
	 textField.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			  optionPane.setValue("Enter");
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
				  if (value.equals("Enter")) {
					  typedText = textField.getText();
					  if (typedText.length() < 6) {
						  textField.selectAll();
						  JOptionPane.showMessageDialog(
							  null,
							  "Sorry, the number\n" + textField.getText() + "\n" +
							  "is to short.\n" + "Please enter the correct number.",
							  "Try again",
							  JOptionPane.ERROR_MESSAGE);
						  typedText = null;
						  // reset the value so the same button fires again
						  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					  } else {
						  registrationData [1] = typedText;
						  registrationTracker.saveStringArray(registrationData);
						  textField.selectAll();
						  JOptionPane.showMessageDialog(
							  null,
							  "Ok, if the registration number\n" + textField.getText() + "\n" +
							  "is correctly set,\n" + "You can close this dialog.\n" +
							  "After the next programstart\n all functions " + 
							  "are available.",
							  "Registartion number entered",
							  JOptionPane.INFORMATION_MESSAGE);
						  typedText = null;
						  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
						  }
					  } else {
					  //user has canceled
					  setVisible(false);
				  }
			  }
		  }
	 });
  }
}
