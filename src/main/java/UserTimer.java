/**
 * Waits two minutes at the lowest priority, then asks the LOFrame for its register dialog if
 * setUser(true) was called, otherwise for its user dialog.
 */
class UserTimer extends Thread {

    private LOFrame frame = null;
    private boolean registered = false;

    public UserTimer(LOFrame f) {
        frame = f;
    }

    protected void setUser(boolean ar) {
        registered = ar;
    }

    public void run() {
        setPriority(MIN_PRIORITY);
        try {
            sleep(120000);
        } catch(InterruptedException ie) {System.out.println("Interrupted Exception");};
        if(registered) {
           frame.openRegisterDialog();
        } else {
           frame.openUserDialog();
        }
    }
}
