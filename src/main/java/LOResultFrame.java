/*
 * Internal results window built like the help window but titled "Optimum", with the opt.gif icon
 * and a wider frame; its LOHtmlPane shows the help title page until activateURL loads another
 * page.
 */
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public class LOResultFrame extends JInternalFrame {
    public LOHtmlPane htmlPane; 
    
    public LOResultFrame() {
        super("Optimum", true, true, true, true);
        String sep = System.getProperty("file.separator");
        String ud = System.getProperty("user.dir");
        String iFile = ud + sep + "Icons" + sep + "opt.gif";
        this.setFrameIcon(new ImageIcon(iFile));
           this.setBounds(20, 20, 800, 525);

            //Create a html pane.
            htmlPane = new LOHtmlPane();
            this.setContentPane(htmlPane);

    }
    public void activateURL(URL u){
        htmlPane.linkActivated(u);
    }
}
