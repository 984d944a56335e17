import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/*
 * Keeps a component and updates its tree when the look and feel changes.
 */
public class UISwitchListener implements PropertyChangeListener {

  JComponent componentToSwitch;

  public UISwitchListener(JComponent c){
    componentToSwitch=c;
  }

  public void propertyChange(PropertyChangeEvent e){
    if(e.getPropertyName().equals("lookAndFeel")){
      SwingUtilities.updateComponentTreeUI(componentToSwitch);
    }
  }
}
