/**
 * Background thread that loops forever: after a first pause of 31.4 s it refreshes, every 1.4 s,
 * the frame's memB bar with the percentage of heap still free and memT with the total heap in MB,
 * and calls System.gc on every 31st pass.
 */
class MemoryWatcher extends Thread {

    private LOFrame af = null;
    private boolean fast = false;
    private int v = 0;
    private int count = 0;

    public MemoryWatcher(LOFrame frame) {
        af = frame;
        v = 0;
    }

    @Override
    public void run() {
        setPriority(2);

        while (true) {
            try {
                sleep(1400);
                if (!fast) {
                    sleep(30000);
                    fast = true;
                }
            } catch (InterruptedException ie) {
                System.out.println("Interrupted Exception");
            }
            // E.g. 30 MB free of 120 MB total gives 25.
            v = (int) (100 * Runtime.getRuntime().freeMemory() / Runtime.getRuntime().totalMemory());
            if ((0 <= v) && (v <= 100)) {
                af.memB.setValue(v);
                af.memB.paintImmediately(0, 0, af.memB.getWidth(), af.memB.getHeight());
            }
            af.memT.setText("of " + (int) (0.5 + (Runtime.getRuntime().totalMemory() / (1024 * 1024))) + " MB");
            af.memT.paintImmediately(0, 0, af.memT.getWidth(), af.memT.getHeight());
            count++;
            // count runs from 1 to 31 before reset, so collection is requested about every 43 s.
            if (30 < count) {
                count = 0;
                System.gc();
                af.pb.paintImmediately(0, 0, af.pb.getWidth(), af.pb.getHeight());
            }
        }
    }
}
