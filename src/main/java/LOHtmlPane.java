/*
 * Scroll pane holding a read-only HTML editor that starts on help/en/title.html under user.dir and
 * follows activated links. Every link, whether clicked or passed in through linkActivated,
 * switches to the wait cursor and queues a PageLoader on the event thread. The loader shows the
 * page, then queues itself again with url cleared, so the saved cursor is restored after the new
 * page has painted.
 */
import java.awt.Container;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

class LOHtmlPane extends JScrollPane implements HyperlinkListener{
    JEditorPane html;
    public LOHtmlPane() {
        try {
            String sep = System.getProperty("file.separator");
            String ud = System.getProperty("user.dir");
            String iFile = ud + sep + "help" + sep + "en" + sep + "title.html";
            File file = new File(iFile);
            iFile = file.getAbsolutePath();
            String uStr = "file:" + iFile;
            // Built only to check the string: a malformed URL throws here, leaving html null and
            // the viewport empty. A missing start page leaves the pane empty but in place, so
            // later links still load.
            new URL(uStr);
            html = new JEditorPane();
            html.setEditable(false);
            html.addHyperlinkListener(this);
            JViewport vp = getViewport();
            vp.add(html);
            html.setPage(uStr);
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + e);
        } catch (IOException e) {
            System.out.println("IOException: " + e);
        }
    }
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            linkActivated(e.getURL());
        }
    }
    protected void linkActivated(URL u) {
        // The current cursor is kept so the second PageLoader pass can put it back.
        Cursor cursor = html.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        html.setCursor(waitCursor);
        SwingUtilities.invokeLater(new PageLoader(u, cursor));
    }
    class PageLoader implements Runnable {
        URL url;
        Cursor cursor;
        PageLoader(URL u, Cursor c) {
            url = u;
            cursor = c;
        }
        public void run() {
            if (url == null) {
                // restore the original cursor
                html.setCursor(cursor);
                // repaint the parent so the restored cursor shows
                Container parent = html.getParent();
                parent.repaint();
            } else {
                Document doc = html.getDocument();
                try {
                    html.setPage(url);
                } catch (IOException ioe) {
                    // If the page cannot be loaded, the previous document is put back and a beep
                    // signals the failure.
                    html.setDocument(doc);
                    getToolkit().beep();
                } finally {
                    // schedule the cursor to revert after
                    // the paint has happened.
                    url = null;
                    // With url cleared above, this same runnable becomes the cursor-restoring pass
                    // when it runs again.
                    SwingUtilities.invokeLater(this);
                }
            }
        }
    }        
}
