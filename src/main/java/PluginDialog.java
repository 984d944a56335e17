import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
* Dialog to choose a plugin to open.
*/
class PluginDialog extends JDialog implements ActionListener {
	
private String ud = "";
private String sep = "";
private JButton[] pb = null;
private JButton cb = null;
private String[][] pa = null;
private int i = -1;
private LOFrame mf = null;

/**
* Creates a Dialog with one button for each plugin of the
* <class>String[][] pa</class> plugin-array.
* @param frame
* @param pa Plugin array [no.,name,tooltip]
*/
public PluginDialog(Frame frame, String[][] pa) {
	super(frame, true);
	setTitle("Open a Plugin");
	mf = (LOFrame)frame;
	this.pa=pa;
	sep = System.getProperty("file.separator");
	ud = System.getProperty("user.dir");
	// Create the panel length depending on amount of plugins...
	Panel panel = new Panel();
	panel.setLayout(new BorderLayout());
	Panel panel1 = new Panel();
	if (pa.length <4) panel1.setLayout(new GridLayout(3,0));
	else panel1.setLayout(new GridLayout(0,4));
	// and create one button by found plugin
	pb = new JButton[pa.length];
	ImageIcon[] ii = new ImageIcon[pa.length];
	for (i=0;i<pa.length;i++) {
		if ((new File(ud+sep+"Icons"+sep+pa[i][0]+".gif")).exists()) {
			ii[i] = new ImageIcon(ud+sep+"Icons"+sep+pa[i][0]+".gif");
			} else {
			// use default icon for all plugins...
			ii[i] = new ImageIcon(ud+sep+"Icons"+sep+"Filter.gif");
			}
		pb[i] = new JButton(pa[i][1], ii[i]);
		String tipString = "<html><p>"+pa[i][2]+"</p></html>";
		pb[i].setToolTipText(tipString);
		pb[i].addActionListener(this);
		panel1.add(pb[i]);
		}
	// add them to the panel
	panel.add(panel1);
	// create a panel for cancel button
	Panel panel2 = new Panel();
	panel2.setLayout(new BorderLayout());
	ImageIcon icon = new ImageIcon(ud+sep+"Icons"+sep+"Cancel.gif");
	cb = new JButton("Cancel", icon);
	cb.setToolTipText("<html><p>"+"Cancel opening a plugin"+"</p></html>");
	cb.addActionListener(this);
	panel2.add(cb);
	panel.add(panel2, BorderLayout.SOUTH);
	// and auto show the panel at the end
	setContentPane(panel);
	// Handle window closing correctly.
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we) {
		setVisible(false);
		}
	});
	}
public void actionPerformed(ActionEvent event) {
	Object object = event.getSource();
	if (object == cb) {
		setVisible(false);
		return;
		}
	for (int i=0;i<pa.length;i++) {
		if(object == pb[i]) {
			mf.openPlugin (pa[i][0],pa[i][1]);
			break;
			}
		}
	setVisible(false);
	}
}
