/*
 * Internal help window with a fixed title, the Help.gif icon from user.dir/Icons, position and
 * size, and an LOHtmlPane as content; activateURL hands a link to that pane, which loads it later
 * on the event thread.
 */
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public class LOHelp extends JInternalFrame {
    public LOHtmlPane htmlPane; 
    
    public LOHelp() {
        super("Help", true, true, true, true);
        String sep = System.getProperty("file.separator");
        String ud = System.getProperty("user.dir");
        String iFile = ud + sep + "Icons" + sep + "Help.gif";
        this.setFrameIcon(new ImageIcon(iFile));
           this.setBounds(375, 20, 525, 525);

            //Create a html pane.
            htmlPane = new LOHtmlPane();
            this.setContentPane(htmlPane);

    }
    public void activateURL(URL u){
        htmlPane.linkActivated(u);
    }
}
